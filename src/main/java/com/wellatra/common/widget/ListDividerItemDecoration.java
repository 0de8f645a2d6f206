/*
 * Adds space below each content row of a vertical RecyclerView and, when a colour is given, paints
 * a bar in that space. contentPosition maps each child to its data index. getItemOffsets reserves
 * the space. onDraw paints the bars under each visible row and above the first one. Children with
 * no content position get neither space nor paint.
 */
package com.wellatra.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellatra.common.widget.refresh.PullRecyclerView;

/**
 * 竖向列表的分隔：每个数据行下方留 dividerHeight；给了颜色时在这段空白里画色条 (左右可缩进)，否则透明。
 * state 不为 0 时，第一行上方再留 state 高度的空白。PullRecyclerView 的刷新头、头部、空布局、底部不参与。
 */
public class ListDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerHeight;
    private final int mFirstTop;
    private final int mPaddingLeft;
    private final int mPaddingRight;
    private final Paint mPaint;

    public ListDividerItemDecoration(int dividerHeight) {
        this(dividerHeight, 0);
    }

    public ListDividerItemDecoration(int dividerHeight, int state) {
        mDividerHeight = dividerHeight;
        // The state argument is taken as the height of the gap above the first row.
        mFirstTop = state;
        mPaddingLeft = 0;
        mPaddingRight = 0;
        // A null paint marks the transparent variant; onDraw then draws nothing.
        mPaint = null;
    }

    public ListDividerItemDecoration(int color, int dividerHeight, int paddingLeft, int paddingRight) {
        this(color, dividerHeight, paddingLeft, paddingRight, 0);
    }

    public ListDividerItemDecoration(int color, int dividerHeight, int paddingLeft, int paddingRight, int state) {
        mDividerHeight = dividerHeight;
        mFirstTop = state;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * PullRecyclerView gets its own position mapping, which leaves out its non-data rows; any
     * other RecyclerView uses the adapter position.
     */
    private static int contentPosition(RecyclerView parent, View child) {
        if (parent instanceof PullRecyclerView) {
            return ((PullRecyclerView) parent).getContentPosition(child);
        }
        return parent.getChildAdapterPosition(child);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = contentPosition(parent, view);
        // A negative position stands for a non-data row or a child not yet bound, so it gets no
        // offset.
        if (position < 0) {
            return;
        }
        // Only the row at position 0 gets the extra top gap; every row gets the divider height
        // below it.
        outRect.set(0, position == 0 ? mFirstTop : 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing to paint in the transparent variant.
        if (mPaint == null) {
            return;
        }
        // The bar spans the list's content width, narrowed by the extra left and right insets.
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mPaddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = contentPosition(parent, child);
            if (position < 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts at the child's bottom edge plus its margin, and follows translationY so the
            // bar moves with animating rows.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
            if (position == 0 && mFirstTop > 0) {
                // For the first row the same colour fills the top gap directly above the row's top
                // edge.
                int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                c.drawRect(left, bottom - mFirstTop, right, bottom, mPaint);
            }
        }
    }
}
