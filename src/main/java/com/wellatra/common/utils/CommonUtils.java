/*
 * Reads facts about the app and device that the app reports or checks. Each method is independent;
 * the ones that can fail return an empty string or false rather than throwing.
 */
package com.wellatra.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

/**
 * 设备与应用信息
 */
public class CommonUtils {

    /**
     * 应用版本名，如 3.2.16；取不到时为空串
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package with no version name gives an empty string instead of null.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // Any failure of the package lookup also ends in an empty string.
            return "";
        }
    }

    /**
     * 系统版本，如 10
     */
    public static String getAndroidSDKVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 机型，如 Xiaomi MI 8
     */
    public static String getPhoneInfo() {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 设备标识 (ANDROID_ID)
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null from the settings provider becomes an empty string.
        return id == null ? "" : id;
    }

    /**
     * View 在屏幕上的坐标 {x, y}
     */
    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * 当前应用是否为可调试包；应用尚未创建时为 false
     */
    public static boolean isApkDebugable() {
        try {
            // Reads the current Application through reflection on ActivityThread, so no Context
            // has to be passed in.
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            // True only when the app exists and its ApplicationInfo has the debuggable flag set;
            // reflection errors fall into the catch and give false.
            return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
