/*
 * Switches the colour of the status bar icons between dark and light by changing the
 * light-status-bar flag on the decor view.
 */
package com.wellatra.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏图标颜色
 */
public class StatusBarUtils {

    /**
     * 亮色状态栏：深色图标文字 (6.0 起)
     */
    public static void statusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // OR adds only this flag and keeps the other system UI flags already set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 暗色状态栏：浅色图标文字
     */
    public static void statusBarDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // AND with the inverse clears only this flag; before Android 6.0 both methods do
            // nothing.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
