/*
 * A SmartRefreshLayout that ignores touches until setHasPermission(true) is called. While
 * hasPermission is false, dispatchTouchEvent returns false without delivering the event to this
 * layout or its children, so pulls and taps inside it do nothing; onTouchEvent likewise swallows
 * anything reaching it.
 */
package com.wellatra.takeaway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SmartRefreshLayout2 extends SmartRefreshLayout {
    /**
     * Defaults to false, so a new layout starts blocked.
     */
    private boolean hasPermission;
    public SmartRefreshLayout2(Context context) {
        super(context);
    }

    public SmartRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return hasPermission ? super.onTouchEvent(ev) : true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false on ACTION_DOWN tells the parent this view took no part, so it gets none
        // of the gesture.
        return hasPermission ? super.dispatchTouchEvent(ev) : false;
    }
}
