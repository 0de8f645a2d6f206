package com.alibaba.weex.util;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of the track table (SQLiteHelper): an event a page recorded.
 */
public class Track {
    public long id;
    public String page;
    public String event;
    public String params;
    public long time;

    /** The row under the cursor; columns the query did not select stay unset. */
    static Track fromCursor(Cursor cursor) {
        Track track = new Track();
        int i;
        if ((i = cursor.getColumnIndex("id")) >= 0) track.id = cursor.getLong(i);
        if ((i = cursor.getColumnIndex("page")) >= 0) track.page = cursor.getString(i);
        if ((i = cursor.getColumnIndex("event")) >= 0) track.event = cursor.getString(i);
        if ((i = cursor.getColumnIndex("params")) >= 0) track.params = cursor.getString(i);
        if ((i = cursor.getColumnIndex("time")) >= 0) track.time = cursor.getLong(i);
        return track;
    }

    public Map<String, Object> migrationToMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("page", page);
        map.put("event", event);
        map.put("params", params);
        map.put("time", time);
        return map;
    }
}
