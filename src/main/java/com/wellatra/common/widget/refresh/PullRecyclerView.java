/*
 * Wraps a caller's adapter in WrapAdapter, which places a refresh-header row, added header views,
 * an empty row and a load-more footer around the data rows. mDataObserver relays the data
 * adapter's notifications with positions shifted by offset(). Structural toggles instead rebuild
 * the whole list through notifyStructureChanged. Dragging down at the top grows RefreshHeader, and
 * releasing past its threshold calls onRefresh; stopping a scroll with the last data row visible
 * calls onLoadMore. Callers end each cycle with refreshComplete, loadMoreComplete or setNoMore,
 * which clear the loading flag.
 */
package com.wellatra.common.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellatra.common.R;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载更多的 RecyclerView。
 * 包装后的列表顺序：下拉刷新头 (始终占第 0 行，未下拉时高 0)、addHeaderView 的头部、数据行 (无数据时为空布局)、
 * 加载更多的底部。数据行的 ViewHolder.getAdapterPosition() 因此比数据下标多 1 (加上头部个数)。
 */
public class PullRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Reserved view types for the wrapper's own rows. Header view i uses TYPE_HEADER_BASE - i,
     * counting down from -2000. None of these may equal a type the data adapter returns, or
     * onCreateViewHolder would build that data row from the wrapper's own views.
     */
    private static final int TYPE_REFRESH_HEADER = -1000;
    private static final int TYPE_FOOTER = -1001;
    private static final int TYPE_EMPTY = -1002;
    private static final int TYPE_HEADER_BASE = -2000;
    /**
     * Finger movement is divided by this before resizing the header: a 100 px drag makes it 50 px
     * taller.
     */
    private static final float DRAG_RATE = 2f;

    private final ArrayList<View> mHeaderViews = new ArrayList<>();
    private RefreshHeader mRefreshHeader;
    private LoadMoreFooter mFooter;
    private View mEmptyView;
    private Adapter mInnerAdapter;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    /**
     * While true, onScrollStateChanged never starts a load.
     */
    private boolean mNoMore;
    /**
     * Blocks a second onLoadMore until the caller ends the load. It is set in onScrollStateChanged
     * and cleared by setNoMore and loadMoreComplete.
     */
    private boolean mIsLoadingData;
    private boolean mHideEmptyView;
    private boolean mHideNoLoadMoreHint;
    private boolean mNoShowFooter;
    /**
     * Last raw Y of the current touch stream; -1 means no stream is under way.
     */
    private float mLastY = -1;

    /**
     * Adds offset() to every data position, so data index 0 is list position 1 plus the header
     * count. With two header views, an insert at data index 3 is reported at position 6.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.offset(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.offset(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // going from or to an empty list swaps the empty row and the footer: redo everything
            if (mInnerAdapter.getItemCount() == itemCount) {
                mWrapAdapter.notifyDataSetChanged();
            } else {
                mWrapAdapter.notifyItemRangeInserted(positionStart + mWrapAdapter.offset(), itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // Reaching zero swaps the data rows for the empty row and removes the footer, so a
            // ranged removal would miscount the rows. The whole list is refreshed instead.
            if (mInnerAdapter.getItemCount() == 0) {
                mWrapAdapter.notifyDataSetChanged();
            } else {
                mWrapAdapter.notifyItemRangeRemoved(positionStart + mWrapAdapter.offset(), itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition + mWrapAdapter.offset(), toPosition + mWrapAdapter.offset());
        }
    };

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each of these exists once per list and is handed out as the row view whenever its row
        // type is created.
        mRefreshHeader = new RefreshHeader(context);
        mFooter = new LoadMoreFooter(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregisters from the old data adapter so its notifications stop reaching a wrapper that
        // is being replaced.
        if (mInnerAdapter != null) {
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
            super.setAdapter(null);
        }
        mInnerAdapter = adapter;
        // A null adapter leaves mWrapAdapter null, which notifyStructureChanged and
        // getContentPosition check. The observer is registered only when a wrapper exists.
        mWrapAdapter = adapter == null ? null : new WrapAdapter();
        super.setAdapter(mWrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        // Turning load-more off also collapses the footer. The rebuild then drops the footer row,
        // since showFooter checks mLoadingMoreEnabled.
        if (!enabled) {
            mFooter.setState(LoadMoreFooter.STATE_IDLE);
        }
        notifyStructureChanged();
    }

    /**
     * true: 没有更多数据，底部显示“没有更多了”，不再触发加载更多
     */
    public void setNoMore(boolean noMore) {
        // Any load in flight counts as finished, so scrolling to the end can load again unless
        // noMore is true.
        mIsLoadingData = false;
        mNoMore = noMore;
        mFooter.setState(noMore ? LoadMoreFooter.STATE_NO_MORE : LoadMoreFooter.STATE_IDLE);
    }

    public void setHideNoLoadMoreHint(boolean hide) {
        mHideNoLoadMoreHint = hide;
        // Re-applies the current state so the footer height is recomputed under the new hint
        // setting.
        mFooter.setState(mFooter.mState);
    }

    public void setNoShowFooter(boolean noShowFooter) {
        mNoShowFooter = noShowFooter;
        notifyStructureChanged();
    }

    /**
     * 加载更多底部在加载中或“没有更多了”时的高度 (px)
     */
    public void setLoadMoreRootViewHeight(int height) {
        mFooter.mShownHeight = height;
        // Re-applies the current state so the new height takes effect immediately if the footer is
        // shown.
        mFooter.setState(mFooter.mState);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyStructureChanged();
    }

    public void setEmptyView(@LayoutRes int layoutRes) {
        // Inflated against this list only to get proper layout params. It stays unattached until
        // onCreateViewHolder wraps it as a row.
        mEmptyView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        notifyStructureChanged();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setHideEmptyView(boolean hide) {
        mHideEmptyView = hide;
        notifyStructureChanged();
    }

    public void setDefaultEmptyViewTip(@StringRes int resId) {
        setDefaultEmptyViewTipText(getContext().getString(resId));
    }

    /**
     * 设置默认空布局 (common_empty_view_list) 的提示文字
     */
    public void setDefaultEmptyViewTipText(CharSequence text) {
        // Has an effect only after setEmptyView, and only if that layout holds a TextView with id
        // tv_empty_tip.
        View tip = mEmptyView == null ? null : mEmptyView.findViewById(R.id.tv_empty_tip);
        if (tip instanceof TextView) {
            ((TextView) tip).setText(text);
        }
    }

    /**
     * 显示刷新头并回调 onRefresh (需已开启下拉刷新并设置了监听)
     */
    public void refresh() {
        if (mPullRefreshEnabled && mLoadingListener != null) {
            // Brings row 0, the header about to expand, into view first.
            scrollToPosition(0);
            mRefreshHeader.setState(RefreshHeader.STATE_REFRESHING);
            mRefreshHeader.smoothScrollTo(mRefreshHeader.mRefreshingHeight);
            // The rebuild drops the empty row during the refresh, because showEmpty is false while
            // refreshing.
            notifyStructureChanged();
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        // Read before refreshComplete moves the state to STATE_DONE. Only a refresh that was
        // running needs the rebuild that lets the empty row return.
        boolean wasRefreshing = mRefreshHeader.mState == RefreshHeader.STATE_REFRESHING;
        mRefreshHeader.refreshComplete();
        // Ending a refresh also clears no-more and the loading flag, so the reloaded list can page
        // again.
        setNoMore(false);
        if (wasRefreshing) {
            notifyStructureChanged();
        }
    }

    public void loadMoreComplete() {
        mIsLoadingData = false;
        mFooter.setState(mNoMore ? LoadMoreFooter.STATE_NO_MORE : LoadMoreFooter.STATE_IDLE);
    }

    public void loadMoreComplete(boolean noMore) {
        setNoMore(noMore);
    }

    /**
     * 子 View 在数据 Adapter 中的位置；刷新头、头部、空布局、底部返回 -1
     */
    public int getContentPosition(View child) {
        // With one header view, offset is 2, so list position 2 becomes data index 0.
        int position = getChildAdapterPosition(child);
        if (position == NO_POSITION || mWrapAdapter == null || !mWrapAdapter.isContent(position)) {
            return -1;
        }
        return position - mWrapAdapter.offset();
    }

    private void notifyStructureChanged() {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    private boolean isOnTop() {
        // The header counts as at the top only while it is attached and its top edge has not moved
        // above the top padding, that is, with the list scrolled fully up.
        return mRefreshHeader.getParent() != null && mRefreshHeader.getTop() >= getPaddingTop();
    }

    /**
     * 顶部的刷新头高 0，列表按行数会以为还能上滑；在顶部时报告不能，外层下拉刷新 (SmartRefreshLayout) 才能接手
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return !(direction < 0 && isOnTop()) && super.canScrollVertically(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // First event of a stream seeds mLastY, so the first move delta is 0.
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the delta unaffected by the list's own scrolling.
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                // Resizes the header only at the top, with refresh enabled, a listener set and no
                // refresh already running.
                if (mPullRefreshEnabled && mLoadingListener != null && isOnTop()
                        && mRefreshHeader.mState != RefreshHeader.STATE_REFRESHING) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is partly shown, returning before super.onTouchEvent keeps
                    // the list from also scrolling on this move.
                    if (mRefreshHeader.getVisibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            default:
                // Every action other than down and move ends the stream. releaseAction settles the
                // header and returns true only past the threshold, which starts the refresh.
                mLastY = -1;
                if (mPullRefreshEnabled && mLoadingListener != null && isOnTop() && mRefreshHeader.releaseAction()) {
                    notifyStructureChanged();
                    mLoadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more starts only when scrolling stops, with a listener set, load-more enabled, no
        // load or refresh running, more data available and at least one data item. The layout
        // manager must be a LinearLayoutManager, which includes GridLayoutManager.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled || mIsLoadingData
                || mNoMore || mRefreshHeader.mState == RefreshHeader.STATE_REFRESHING
                || mInnerAdapter == null || mInnerAdapter.getItemCount() == 0
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // Position of the last data row, e.g. with no header views and 10 items, offset is 1, so
        // row 10. A visible footer at row 11 also satisfies last >= lastContent.
        int lastContent = mWrapAdapter.offset() + mInnerAdapter.getItemCount() - 1;
        if (last >= lastContent) {
            // Set before the callback, so an idle event during the request cannot trigger a second
            // load.
            mIsLoadingData = true;
            mFooter.setState(LoadMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        /**
         * Rows before the data: the refresh header at 0, then each added header view.
         */
        int offset() {
            return 1 + mHeaderViews.size();
        }

        /**
         * The empty row takes the data rows' place only when a layout is set and not hidden, the
         * data is empty and no refresh is running.
         */
        boolean showEmpty() {
            return mEmptyView != null && !mHideEmptyView && mInnerAdapter.getItemCount() == 0
                    && mRefreshHeader.mState != RefreshHeader.STATE_REFRESHING;
        }

        /**
         * No footer row for an empty data set, so it never sits alone below the empty row.
         */
        boolean showFooter() {
            return mLoadingMoreEnabled && !mNoShowFooter && mInnerAdapter.getItemCount() > 0;
        }

        boolean isContent(int position) {
            return !showEmpty() && position >= offset() && position < offset() + mInnerAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // With one header view, 3 items and the footer shown, the count is 2 + 3 + 1 = 6. With
            // no items and an empty layout, it is 2 + 1 + 0 = 3.
            return offset() + (showEmpty() ? 1 : mInnerAdapter.getItemCount()) + (showFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                // Position 1 is header view 0 with type -2000, and position 2 is header view 1
                // with type -2001.
                return TYPE_HEADER_BASE - (position - 1);
            }
            if (showEmpty()) {
                return position == offset() ? TYPE_EMPTY : TYPE_FOOTER;
            }
            int content = position - offset();
            // Past the last data row, only the footer remains.
            return content < mInnerAdapter.getItemCount() ? mInnerAdapter.getItemViewType(content) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = mRefreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = mFooter;
            } else if (viewType == TYPE_EMPTY) {
                view = mEmptyView;
            } else if (viewType <= TYPE_HEADER_BASE && TYPE_HEADER_BASE - viewType < mHeaderViews.size()) {
                view = mHeaderViews.get(TYPE_HEADER_BASE - viewType);
            } else {
                return mInnerAdapter.onCreateViewHolder(parent, viewType);
            }
            // A view can have only one parent, so a shared view still attached under an earlier
            // holder is detached before it is wrapped again.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // RecyclerView needs RecyclerView.LayoutParams on its children. Views without params
            // get full width and wrap height; other params are converted, keeping their width and
            // height.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
            } else if (!(lp instanceof RecyclerView.LayoutParams)) {
                view.setLayoutParams(new RecyclerView.LayoutParams(lp));
            }
            ViewHolder holder = new ViewHolder(view) {
            };
            // Keeps these holders out of the recycled-view pool, since each wraps a single shared
            // view.
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only data rows are bound, with the index shifted back by offset(). The wrapper's own
            // rows hold fixed views that need no binding.
            if (isContent(position)) {
                mInnerAdapter.onBindViewHolder(holder, position - offset());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isContent(position)) {
                mInnerAdapter.onBindViewHolder(holder, position - offset(), payloads);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            int type = holder.getItemViewType();
            // Holders of the reserved types, or any type at or below TYPE_HEADER_BASE, are not
            // passed back to the data adapter.
            if (type != TYPE_REFRESH_HEADER && type != TYPE_FOOTER && type != TYPE_EMPTY && type > TYPE_HEADER_BASE) {
                mInnerAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mInnerAdapter.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            // In a grid, every non-data row spans the full width and each data row takes one span.
            // This runs when the adapter is attached, so the grid manager must already be set by
            // then.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isContent(position) ? 1 : grid.getSpanCount();
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /**
     * 下拉刷新头：高度随手指变化，超过 mRefreshingHeight 松手即刷新
     */
    private static class RefreshHeader extends LinearLayout {
        /**
         * NORMAL while collapsed or dragged short of the threshold, RELEASE_TO_REFRESH past it,
         * and REFRESHING until refreshComplete. DONE lasts while collapsing afterwards, and the
         * header returns to NORMAL at height 0.
         */
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;

        int mState = STATE_NORMAL;
        final int mRefreshingHeight;
        private final LoadingView mLoadingView;
        private final TextView mTvStatus;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            // 70 dp is both the release threshold and the height held while refreshing.
            mRefreshingHeight = DisplayUtils.dp2px(context, 70);
            mLoadingView = new LoadingView(context, null);
            addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mTvStatus = new TextView(context);
            mTvStatus.setTextColor(Color.parseColor("#999999"));
            mTvStatus.setTextSize(12);
            int pad = DisplayUtils.dp2px(context, 8);
            mTvStatus.setPadding(0, pad / 2, 0, pad);
            addView(mTvStatus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Height 0 at start, so row 0 exists but shows nothing.
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
            setState(STATE_NORMAL);
        }

        void setState(int state) {
            if (state == STATE_REFRESHING) {
                mLoadingView.startExecuteAnimation();
            } else {
                mLoadingView.stopAnimation();
            }
            mTvStatus.setText(state == STATE_REFRESHING ? "正在刷新..." : state == STATE_RELEASE_TO_REFRESH
                    ? "释放立即刷新" : state == STATE_DONE ? "刷新完成" : "下拉刷新");
            mState = state;
        }

        int getVisibleHeight() {
            // The visible height is the layout-params height itself, which setVisibleHeight keeps
            // at 0 or more.
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            // Grows only on a downward drag or when already shown, so an upward drag on a
            // collapsed header changes nothing. With a 70 px threshold, height 60 plus a delta of
            // 20 gives 80, which switches to RELEASE_TO_REFRESH.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight((int) delta + getVisibleHeight());
                setState(getVisibleHeight() > mRefreshingHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }

        /**
         * @return true 松手时已超过阈值，进入刷新
         */
        boolean releaseAction() {
            boolean refresh = false;
            // Releasing during a refresh does not restart it; the header just settles back at the
            // refreshing height.
            if (mState != STATE_REFRESHING && getVisibleHeight() > mRefreshingHeight) {
                setState(STATE_REFRESHING);
                refresh = true;
            }
            smoothScrollTo(mState == STATE_REFRESHING ? mRefreshingHeight : 0);
            return refresh;
        }

        void refreshComplete() {
            if (mState == STATE_REFRESHING) {
                setState(STATE_DONE);
            }
            smoothScrollTo(0);
        }

        void smoothScrollTo(int destHeight) {
            // Animates over 300 ms from the current height to destHeight, resizing the row on each
            // frame.
            ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                    // Once the collapse after a refresh reaches 0, the header returns to NORMAL so
                    // the next pull starts fresh.
                    if (mState == STATE_DONE && getVisibleHeight() == 0) {
                        setState(STATE_NORMAL);
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * 加载更多底部：加载中显示进度，“没有更多了”按设置显示，其余时候高度为 0
     */
    private class LoadMoreFooter extends LinearLayout {
        /**
         * An inner, non-static class, so setState can read the list's mHideNoLoadMoreHint.
         */
        static final int STATE_IDLE = 0;
        static final int STATE_LOADING = 1;
        static final int STATE_NO_MORE = 2;

        int mState = STATE_IDLE;
        int mShownHeight;
        private final ProgressBar mProgressBar;
        private final TextView mTvStatus;

        LoadMoreFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // The default shown height, which setLoadMoreRootViewHeight replaces.
            mShownHeight = DisplayUtils.dp2px(context, 50);
            mProgressBar = new ProgressBar(context);
            int size = DisplayUtils.dp2px(context, 20);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = DisplayUtils.dp2px(context, 8);
            addView(mProgressBar, lp);
            mTvStatus = new TextView(context);
            mTvStatus.setTextColor(Color.parseColor("#999999"));
            mTvStatus.setTextSize(12);
            addView(mTvStatus);
            // Starts at height 0 to match the initial idle state.
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        void setState(int state) {
            mState = state;
            // Shown while loading, or at no-more unless the hint is hidden. Idle, and no-more with
            // the hint hidden, collapse to 0.
            boolean shown = state == STATE_LOADING || (state == STATE_NO_MORE && !mHideNoLoadMoreHint);
            mProgressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            // Idle also gets the no-more text, but idle always has height 0, so that text is never
            // visible.
            mTvStatus.setText(state == STATE_LOADING ? "正在加载..." : "没有更多了");
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = shown ? mShownHeight : 0;
            setLayoutParams(lp);
        }
    }
}
