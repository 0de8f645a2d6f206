package com.wellatra.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 功能描述: FrameLayout的扩展类，添加setXFraction方法来对该控件进行翻页动画移动
 */
public class SlidingFrameLayout extends FrameLayout {
    private float xFraction;
    public SlidingFrameLayout(Context context) {
        super(context);
    }

    public SlidingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = null;

    /**
     * Shifts the view by a fraction of its width; for example width 1080 and fraction -0.5 gives
     * translationX -540. Before layout the width is 0, so the call is retried on the next pre-draw
     * with the latest fraction.
     */
    public void setXFraction(final float fraction) {
        xFraction = fraction;
        if (getWidth() == 0) {
            // Only the first zero-width call schedules a retry. Later zero-width calls update the
            // stored fraction, which the pending retry applies.
            if (preDrawListener == null) {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (getWidth() == 0) {
                            return true;
                        }
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        preDrawListener = null;
                        setXFraction(xFraction);
                        // Returning false skips this frame, so the view is first drawn already
                        // translated.
                        return false;
                    }
                };
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
            return;
        }

        xFraction = fraction;
        setTranslationX((float)getWidth() * fraction);
    }
}
