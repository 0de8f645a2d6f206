/*
 * A RecyclerView whose onMeasure replaces any incoming height spec with a very large AT_MOST
 * bound, so it is measured at the height its content needs rather than the height its parent
 * offers.
 */
package com.wellatra.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class AHRecyclerview extends RecyclerView {
    public AHRecyclerview(Context context) {
        super(context);
    }

    public AHRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AHRecyclerview(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 keeps the size inside the bits MeasureSpec reserves for size,
        // since the top two bits hold the mode.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
