/*
 * Draws thin divider bars between RecyclerView rows, skipping the row at adapter position 0.
 * getItemOffsets reserves 1 px above every other row and sets mDividerHeight, which onDraw then
 * uses for each visible child to fill a strip ending at the child's top edge, inset 68 dp from the
 * left padding.
 */
package com.wellatra.takeaway.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.wellatra.takeaway.R;

/**
 * 历史充值记录界面分割线
 */

public class ChargeRecordItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    /**
     * Stays 0 until getItemOffsets has run for a row other than the first, so no strip height
     * exists before that.
     */
    private float mDividerHeight;
    private Context context;

    public ChargeRecordItemDecoration(Context context) {
        this.context = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(context, R.color.color_EAEAEA));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The first row gets no gap, so the list starts without a divider.
        if(parent.getChildAdapterPosition(view) != 0){
            outRect.top = 1;
            mDividerHeight = 2;
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //获取RecyclerView中Item的个数
        int childCount = parent.getChildCount();
        for(int a=0;a<childCount;a++){
            View view = parent.getChildAt(a);
            if(parent.getChildAdapterPosition(view) != 0){
                //分割线画在Item顶部之上
                float bottom = view.getTop() - mDividerHeight;
                //左侧缩进68dp
                float left = parent.getPaddingLeft() + dp2px(context, 68);
                float top = view.getTop();
                float right = parent.getWidth() - parent.getPaddingRight();
                c.drawRect(left, bottom, right, top, mPaint);
            }
        }
    }

    public int dp2px(Context context, float dpValue) {
        // The result is truncated to int, so 0.5 px becomes 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }
}
