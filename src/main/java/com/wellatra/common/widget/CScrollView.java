/*
 * A ScrollView that passes each scroll position change to one optional listener, with the new and
 * old horizontal and vertical offsets.
 */
package com.wellatra.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CScrollView extends ScrollView {
    /**
     * Only one listener is held; setting another replaces it, and null stops the callbacks.
     */
    private ScrollListener mScrollListener;

    public CScrollView(Context context) {
        super(context);
    }

    public CScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollListener(ScrollListener listener) {
        this.mScrollListener = listener;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Forwards every scroll change when a listener is set, after the superclass method
        // has run.
        if (mScrollListener != null) {
            mScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        /**
         * Receives the new left and top scroll offsets followed by the old ones.
         */
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
