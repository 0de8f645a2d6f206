/*
 * Makes a span draw and measure its text in a given Typeface rather than looking one up by family
 * name.
 */
package com.wellatra.common.widget;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * 用指定 Typeface 绘制的文字段
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface mTypeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        mTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the typeface for drawing; the family passed to the constructor is not used
        // here.
        ds.setTypeface(mTypeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Also applied while measuring, so line layout matches what is drawn.
        paint.setTypeface(mTypeface);
    }
}
