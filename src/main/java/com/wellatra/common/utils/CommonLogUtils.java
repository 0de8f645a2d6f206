/*
 * Wraps android.util.Log so that output is produced only while isOpenLog is true, and drops calls
 * whose message or throwable is null.
 */
package com.wellatra.common.utils;

import android.util.Log;

/**
 * log 管理工具类
 *
 */
public class CommonLogUtils {

    /**
     * Read once at class initialization, so the value stays fixed for the process.
     */
    private static boolean isOpenLog = CommonUtils.isApkDebugable();

    public static void e(String tag, String msg) {
        if (isOpenLog) {
            if (msg != null) {
                Log.e(tag, msg);
            }
        }
    }

    public static void e(String tag, Throwable e) {
        if (isOpenLog) {
            if (e != null) {
                Log.e(tag, e.getMessage(), e);
            }
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (isOpenLog) {
            // Here a null throwable suppresses the line even when msg is set.
            if (e != null) {
                Log.e(tag, msg, e);
            }
        }
    }

    public static void w(String tag, String msg) {
        if (isOpenLog) {
            if (msg != null) {
                Log.w(tag, msg);
            }
        }
    }

    public static void w(String tag, Throwable e) {
        if (isOpenLog) {
            if (e != null) {
                // The throwable form of w logs at error level, and its message is the throwable's
                // getMessage, which may be null.
                Log.e(tag, e.getMessage(), e);
            }
        }
    }

    public static void i(String tag, String msg) {
        if (isOpenLog) {
            if (msg != null) {
                Log.i(tag, msg);
            }
        }
    }

    public static void d(String tag, String msg) {
        if (isOpenLog) {
            if (msg != null) {
                Log.d(tag, msg);
            }
        }
    }
}
