/*
 * Builds a rounded, solid-colour rectangle in code and sets it as a view's background.
 */
package com.wellatra.common.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 代码生成的背景
 */
public class DrawableUtils {

    /**
     * 给 view 设置圆角纯色背景，radius 单位 dp
     */
    public static void setShapeForView(View view, float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radius is converted from dp to whole pixels with the same rounding as dp2px.
        drawable.setCornerRadius(DisplayUtils.dp2px(view.getContext(), radius));
        drawable.setColor(color);
        view.setBackground(drawable);
    }
}
