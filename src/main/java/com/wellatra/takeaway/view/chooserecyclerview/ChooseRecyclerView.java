/*
 * A vertical list that, once a scroll settles, nudges itself so a row edge lines up with the top,
 * then records the middle visible position as the chosen one. onScrolled keeps the current top
 * child, and the idle scroll-state callback posts a runnable that measures that child's offset,
 * scrolls by the correction and recomputes choosePosition. The row height comes from the first
 * attribute of the chooseRecyclerView styleable, or 40dp when absent, and must equal the real row
 * height for the snap to land on row edges.
 */
package com.wellatra.takeaway.view.chooserecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.takeaway.R;

/**
 *
 * 类说明：上下滚动列表,选择的选项一定在中间
 */
public class ChooseRecyclerView extends RecyclerView {
    /**
     * Row height in pixels, used to decide whether to snap forward to the next row or back to the
     * current one.
     */
    private int itemHeight;//每个单独条目的高度
    private View firstVisibleView;//最前面的条目
    /**
     * Overwritten with 3 in init, so callers see 3 until the first scroll settles.
     */
    private int choosePosition =0;//当前被选中的条目位置

    public ChooseRecyclerView(Context context) {
        super(context);
        init(null);
    }

    public ChooseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ChooseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * 初始化
     */
    private void init(AttributeSet attrs){
        if(attrs!=null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.chooseRecyclerView);
            // Index 0 is the first attribute of the chooseRecyclerView styleable. If the layout
            // leaves it unset, the height falls back to the same 40dp as the code-only
            // constructor.
            itemHeight = typedArray.getDimensionPixelSize(0, DisplayUtils.dp2px(getContext(),40));
            typedArray.recycle();
        }else{
            itemHeight=DisplayUtils.dp2px(getContext(),40);
        }
        /**
         * RecyclerView.OVER_SCROLL_NEVER:表示无论内容是不是小于容器，都不会有发光和拉伸效果
         * RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS:当内容大于容器的时候才会有发光和拉伸效果
         * RecyclerView.OVER_SCROLL_ALWAYS:表示一直都会有发光和拉伸效果
         */
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        // Default answer for getChoosePosition before any scroll has settled.
        choosePosition=3;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // firstVisibleView stays null until onScrolled has run at least once, so a list
                // that was never scrolled is not snapped.
                if(null!=firstVisibleView && newState==RecyclerView.SCROLL_STATE_IDLE) {
                    // Runs the snap on a later turn of the message loop instead of inside the
                    // scroll-state callback.
                    post(new java.lang.Runnable() {
                        @Override
                        public void run() {
                            int firstTop = firstVisibleView.getTop();
                            // If more than half the top row is hidden, scroll forward by the rest
                            // of it, otherwise scroll back by the hidden part. With itemHeight
                            // 120: top -70 gives 70>60, so scroll by 120-70=50; top -30 gives
                            // smoothScrollBy(0,-30).
                            if(-firstTop>itemHeight/2){
                                smoothScrollBy(0,
                                        itemHeight-Math.abs(firstTop));
                            }else{
                                smoothScrollBy(0,firstTop);
                            }
                            int firstVis=((LinearLayoutManager)getLayoutManager()).findFirstVisibleItemPosition();
                            int lastVis=((LinearLayoutManager)getLayoutManager()).findLastVisibleItemPosition();
                            // Middle of the visible range, for example first 2 and last 8 give 5.
                            // The range is read as the snap animation starts, not after it ends.
                            choosePosition=(firstVis + lastVis) / 2;
                        }
                    });
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Child 0 is the top attached view, whose getTop is zero or negative while partly
                // scrolled off.
                firstVisibleView=recyclerView.getChildAt(0);
            }
        });
    }

    /**
     * Returns the position computed at the last settled scroll, or 3 before any.
     */
    public int getChoosePosition() {
        return choosePosition;
    }

    /**
     * 选中接口
     */
    public interface RecyclerViewChooseListener {
        void onChoose(int postion);
    }
}
