package com.wellatra.takeaway.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class CornerRadiusUtils {

    /**
     * Gives the view rounded corners of radius pixels, keeping its background colour (white when
     * it has none).
     */
    public static void setBgRadius(View view, float radius) {
        Drawable background = view.getBackground();
        GradientDrawable rounded = new GradientDrawable();
        rounded.setColor(background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.WHITE);
        rounded.setCornerRadius(radius);
        view.setBackground(rounded);
    }
}
