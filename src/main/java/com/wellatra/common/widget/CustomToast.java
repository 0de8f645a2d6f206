/*
 * Shows a toast whose view is a white, padded TextView on a semi-transparent black rounded
 * background, at the chosen gravity.
 */
package com.wellatra.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatra.common.utils.DisplayUtils;

/**
 * 深色圆角背景、白字的提示
 */
public class CustomToast {

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     * @param gravity  显示位置，如 Gravity.CENTER
     */
    public static void show(Context context, String text, int duration, int gravity) {
        if (context == null || text == null) {
            return;
        }
        // Everything is built on the application context so no activity is kept alive by the
        // toast.
        Context app = context.getApplicationContext();
        TextView tv = new TextView(app);
        int padH = DisplayUtils.dp2px(app, 16), padV = DisplayUtils.dp2px(app, 10);
        tv.setPadding(padH, padV, padH, padV);
        tv.setTextColor(Color.WHITE);
        // setTextSize with a single argument takes sp.
        tv.setTextSize(14);
        tv.setText(text);
        GradientDrawable bg = new GradientDrawable();
        // ARGB black with alpha 0xCC, so the background stays partly see-through.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DisplayUtils.dp2px(app, 6));
        tv.setBackground(bg);
        Toast toast = new Toast(app);
        toast.setView(tv);
        toast.setDuration(duration);
        // Offsets are 0, so the toast sits exactly where the gravity puts it.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
