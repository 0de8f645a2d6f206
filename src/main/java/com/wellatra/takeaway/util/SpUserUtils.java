/*
 * Reads and writes String and long values in the private preferences file SP_FILE_USER, opening it
 * from whatever Context the caller passes on each call. Writes use commit, so each put blocks
 * until saved; clearSpFileCache empties the whole file and returns whether that succeeded.
 */
package com.wellatra.takeaway.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUserUtils {

    /**
     * Key name only; this class stores nothing under it itself.
     */
    public static final String SP_KEY_CACHE_USER_BUSINESS_PERMISSION = "SP_CACHE_USER_BUSINESS_PERMISSION";

    private static final String SP_FILE_USER = "SP_FILE_USER";

    public static void putString(Context context, String key, String value){
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(Context context, String key){
        // A null context yields "" instead of a read; the other methods have no such check.
        if(null != context){
            SharedPreferences sp = context.getSharedPreferences(SP_FILE_USER, Context.MODE_PRIVATE);
            // A missing key also gives "", so callers can't tell it from a stored empty string.
            return sp.getString(key, "");
        } else {
            return "";
        }
    }

    public static void putLong(Context context, String key, long value){
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_USER, Context.MODE_PRIVATE);
        // A missing key reads as 0.
        return sp.getLong(key, 0);
    }

    /**
     * 清除用户文件缓存
     */
    public static boolean clearSpFileCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_USER, Context.MODE_PRIVATE);
        return sp.edit().clear().commit();
    }
}
