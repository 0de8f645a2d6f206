package com.alibaba.weex.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taobao.weex.utils.WXLogUtils;
import com.wellatra.takeaway.TakeawayApplication;

import java.util.ArrayList;

/**
 * The app's track database: one table, track, of the events the pages record. The Weex pages
 * read it with their own SQL.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    private static SQLiteHelper helper;

    private SQLiteHelper(Context context) {
        super(context, "track.db", null, 1);
    }

    public static synchronized SQLiteHelper sharedSQLDBHelper() {
        if (helper == null) {
            helper = new SQLiteHelper(TakeawayApplication.getInstance());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE track (id INTEGER PRIMARY KEY AUTOINCREMENT, page TEXT, event TEXT, "
                + "params TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The rows sql selects from the track table; none when the query fails. */
    public ArrayList<Track> queryTrack(String sql) {
        ArrayList<Track> tracks = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                tracks.add(Track.fromCursor(cursor));
            }
        } catch (SQLException e) {
            WXLogUtils.e("queryTrack " + sql + ": " + e);
        }
        return tracks;
    }
}
