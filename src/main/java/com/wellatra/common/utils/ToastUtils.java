/*
 * Shows a short system toast and ignores a null context or text.
 */
package com.wellatra.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        // The application context is used so the toast does not hold on to an activity.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
