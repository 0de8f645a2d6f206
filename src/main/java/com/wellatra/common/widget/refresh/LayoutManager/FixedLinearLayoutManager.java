package com.wellatra.common.widget.refresh.LayoutManager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager that survives the "Inconsistency detected" crash RecyclerView throws when
 * the data changed without a matching notify: the layout pass is dropped and redone on the next
 * one instead of killing the app.
 */
public class FixedLinearLayoutManager extends LinearLayoutManager {

    public FixedLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("FixedLinearLayoutManager", "onLayoutChildren", e);
        }
    }

    /**
     * Rows inflated without a parent (View.inflate(context, layout, null), as the list adapters
     * do) span the list's width, as rows of a vertical list do, rather than wrapping their content.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return getOrientation() == VERTICAL
                ? new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                : super.generateDefaultLayoutParams();
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
