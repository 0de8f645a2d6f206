/*
 * Stores and reads single primitive or String values in one private SharedPreferences file,
 * through a static Application set by init. Every static method reaches the file via getSp, so
 * init must run on some instance before any of them, or app is null. put picks the typed editor
 * call from the runtime class of the value and commits synchronously; get picks the typed getter
 * from the runtime class of the default. The file name matches the one SpUserUtils uses, so both
 * classes see the same keys.
 */
package com.wellatra.takeaway.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private final static String NAME = "SP_FILE_USER";
    /**
     * Shared by all instances and all static calls; set only by init.
     */
    private static Application app;

    public void init(Application application) {
        app = application;
    }

    private static SharedPreferences getSp() {
        return app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 不同模块使用独立的sp文件
     */
    public static SharedPreferences getSp(String sp_File_name) {
        return app.getSharedPreferences(sp_File_name, Context.MODE_PRIVATE);
    }

    /**
     * A value of any other type, or null, adds nothing to the editor, yet commit still runs and
     * its result is returned.
     */
    public static boolean put(String key, Object object) {
        SharedPreferences.Editor editor = getSp().edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, ((Integer) object).intValue());
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) object).booleanValue());
        } else if (object instanceof Long) {
            editor.putLong(key, ((Long) object).longValue());
        } else if (object instanceof Float) {
            editor.putFloat(key, ((Float) object).floatValue());
        }

        // commit writes synchronously and reports success, unlike the apply used in clearSp.
        return editor.commit();
    }

    /**
     * The default decides the type read: get("k", 0) reads an int, get("k", 0L) a long. A null
     * default or an unsupported type returns null without touching the file.
     */
    public static <T> T get(String key, T defaultObject) {
        if (defaultObject instanceof String) {
            return (T)getSp().getString(key, (String)defaultObject);
        } else if (defaultObject instanceof Integer) {
            return (T)Integer.valueOf(getSp().getInt(key, ((Integer)defaultObject).intValue()));
        } else if (defaultObject instanceof Boolean) {
            return (T)Boolean.valueOf(getSp().getBoolean(key, ((Boolean)defaultObject).booleanValue()));
        } else if (defaultObject instanceof Long) {
            return (T)Long.valueOf(getSp().getLong(key, ((Long)defaultObject).longValue()));
        } else if (defaultObject instanceof Float) {
            return (T)Float.valueOf(getSp().getFloat(key, ((Float)defaultObject).floatValue()));
        }
        return null;
    }

    /**
     * 清空sp
     */
    public static void clearSp() {
        // apply queues the write in the background and gives no result.
        getSp().edit().clear().apply();
    }
}
