/*
 * A RelativeLayout that claims every touch event reaching its own onTouchEvent, so touches its
 * children don't handle stop here instead of going on to its parent.
 */
package com.wellatra.takeaway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 消费所有触摸事件
 */

public class FocusRelativeLayout extends RelativeLayout {
    public FocusRelativeLayout(Context context) {
        super(context);
    }

    public FocusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN also makes the rest of that gesture come here.
        return true;
    }
}
