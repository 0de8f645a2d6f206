/*
 * Draws a text view turned by a fixed angle, taken from the rotate layout attribute, about the
 * view's centre.
 */
package com.wellatra.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.wellatra.common.R;

/**
 * 顺时针旋转textview
 */

public class RotateTextView extends AppCompatTextView {
    /**
     * Angle in degrees. It stays 0, and so draws unrotated, when the context-only constructor is
     * used or the attribute is absent.
     */
    private int rotate = 0;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateTextView);
        rotate = a.getInt(R.styleable.RotateTextView_rotate, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is turned before super.onDraw, so all of the text is drawn in the rotated
        // frame.
        canvas.rotate(rotate, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        super.onDraw(canvas);
    }
}
