/*
 * Lets a LinearLayout be shifted horizontally by a fraction of its own width. Before layout the
 * width is 0, so the value is stored and applied by a single pending pre-draw listener once a
 * width exists.
 */
package com.wellatra.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * 功能描述: LinearLayout的扩展类，添加setXFraction方法来对该控件进行翻页动画移动
 */
public class SlidingLinearlayout extends LinearLayout {
    public SlidingLinearlayout(Context context) {
        super(context);
    }

    public SlidingLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Latest requested fraction, which a pending pre-draw retry reads.
     */
    private float xFraction;
    private ViewTreeObserver.OnPreDrawListener preDrawListener = null;

    public void setXFraction(final float fraction) {

        if (getWidth() == 0) {
            // Only one retry listener is pending at a time; it applies the latest fraction.
            xFraction = fraction;
            if (preDrawListener == null) {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        if (getWidth() == 0) {
                            // Still unmeasured. Returning true lets the frame draw, and the
                            // listener stays registered for the next pass.
                            return true;
                        }
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        preDrawListener = null;
                        setXFraction(xFraction);
                        // Returning false cancels the current draw, so the next frame shows the
                        // new translation.
                        return false;
                    }
                };
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
            return;
        }

        xFraction = fraction;
        // Width 720 with fraction -1 gives translationX -720, shifting the view one full width to
        // the left.
        setTranslationX((float) getWidth() * fraction);
    }
}
