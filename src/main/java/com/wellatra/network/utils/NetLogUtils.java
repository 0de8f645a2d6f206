package com.wellatra.network.utils;

import android.util.Log;

import com.wellatra.common.utils.LogUtils;

/**
 * Logs of the network module, written only while the app's log switch is on.
 */
public class NetLogUtils {

    public static void d(String tag, String msg) {
        if (LogUtils.isOpenLog() && msg != null) {
            Log.d(tag, msg);
        }
    }
}
