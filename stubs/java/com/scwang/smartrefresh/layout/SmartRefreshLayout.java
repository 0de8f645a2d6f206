// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a
// container of one content view with a text header and footer. Pulling down where the scrollable
// view under the finger is at its top refreshes; pulling up at its bottom, or a list scrolled to its
// end, loads more (once a load-more listener is set, unless load-more was switched off).
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pulls are driven only by this view's own touch interception. The library also acts as a
 * NestedScrollingParent and picks up pulls handed to it by nested-scrolling children.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mBarHeight;
    private final int mTouchSlop;
    private View mContent;
    private View mTarget;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mDragging;
    private float mOffset;
    private float mDownY;
    private float mLastY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = makeBar(context);
        mFooter = makeBar(context);
        addView(mHeader);
        addView(mFooter);
        updateTexts();
    }

    private static TextView makeBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.parseColor("#666666"));
        bar.setTextSize(14);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child other than the two bars becomes the content, and any further
        // children are neither measured nor laid out. The library instead takes a header, content
        // and footer from three children declared in XML.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                setContent(child);
                break;
            }
        }
    }

    private void setContent(View content) {
        mContent = content;
        View scrollable = findScrollable(content, -1, -1);
        // Loading more on reaching the end is wired only for a RecyclerView found inside the
        // content. In the library, auto load-more is on by default and also fires for other
        // content it scrolls.
        if (scrollable instanceof RecyclerView) {
            ((RecyclerView) scrollable).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        updateTexts();
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeader.setText("刷新完成");
        }
        animateOffset(0);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        mLoading = false;
        updateTexts();
        animateOffset(0);
        return this;
    }

    /**
     * 用 content 替换当前内容；宽高 -1 为 MATCH_PARENT，-2 为 WRAP_CONTENT
     */
    public SmartRefreshLayout setRefreshContent(View content, int width, int height) {
        if (mContent != null) {
            removeView(mContent);
        }
        addView(content, new LayoutParams(width, height));
        setContent(content);
        return this;
    }

    private void startRefresh() {
        mRefreshing = true;
        mNoMoreData = false;
        mHeader.setText("正在刷新...");
        animateOffset(mBarHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mLoading || mRefreshing || mLoadMoreListener == null) {
            return;
        }
        mLoading = true;
        mFooter.setText("正在加载...");
        animateOffset(-mBarHeight);
        mLoadMoreListener.onLoadMore(this);
    }

    private void updateTexts() {
        if (!mRefreshing) {
            mHeader.setText(mOffset >= mBarHeight ? "释放立即刷新" : "下拉可以刷新");
        }
        if (!mLoading) {
            mFooter.setText(mNoMoreData ? "没有更多数据了" : -mOffset >= mBarHeight ? "释放立即加载" : "上拉加载更多");
        }
    }

    private void applyOffset(float offset) {
        mOffset = offset;
        mHeader.setTranslationY(offset);
        mFooter.setTranslationY(offset);
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
    }

    private void animateOffset(float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(mOffset, to);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * The scrollable view under (x, y) in view's coordinates, or the first scrollable one when x < 0.
     */
    private static View findScrollable(View view, float x, float y) {
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (x >= 0 && (cx < 0 || cy < 0 || cx > child.getWidth() || cy > child.getHeight())) {
                    continue;
                }
                View found = findScrollable(child, x < 0 ? -1 : cx, x < 0 ? -1 : cy);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean canPull(float dy) {
        if (mRefreshing || mLoading || mContent == null) {
            return false;
        }
        View target = mTarget != null ? mTarget : mContent;
        if (dy > mTouchSlop) {
            return mEnableRefresh && !target.canScrollVertically(-1);
        }
        return dy < -mTouchSlop && mEnableLoadMore && !mNoMoreData && mLoadMoreListener != null
                && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                mTarget = mContent == null ? null
                        : findScrollable(mContent, ev.getX() - mContent.getLeft(), ev.getY() - mContent.getTop() - mOffset);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (canPull(ev.getY() - mDownY)) {
                    mDragging = true;
                    mLastY = ev.getY();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    mDragging = canPull(ev.getY() - mDownY);
                    mLastY = ev.getY();
                    return true;
                }
                float offset = mOffset + (ev.getY() - mLastY) * DRAG_RATE;
                mLastY = ev.getY();
                // a pull started downwards stays a refresh pull, one started upwards a load-more pull
                applyOffset(mDownY < mLastY ? Math.max(0, offset) : Math.min(0, offset));
                updateTexts();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mOffset >= mBarHeight) {
                        startRefresh();
                    } else if (-mOffset >= mBarHeight) {
                        startLoadMore();
                    } else {
                        animateOffset(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            width = mContent.getMeasuredWidth();
            height = mContent.getMeasuredHeight();
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int barWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int barHeight = MeasureSpec.makeMeasureSpec(mBarHeight, MeasureSpec.EXACTLY);
        mHeader.measure(barWidth, barHeight);
        mFooter.measure(barWidth, barHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        mHeader.layout(0, -mBarHeight, width, 0);
        mFooter.layout(0, height, width, height + mBarHeight);
        if (mContent != null) {
            mContent.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + mContent.getMeasuredWidth(),
                    getPaddingTop() + mContent.getMeasuredHeight());
        }
    }
}
