/*
 * Configures a PullRecyclerView with a linear or grid layout manager, dividers, an empty view and
 * headers, and tracks the page number for paged loading. The helper registers itself as the view's
 * loading listener and forwards refresh and load-more events to the caller's listener after
 * updating mCurrentPages. One of the init methods must run first, because it stores the recycler
 * view and several setters use it without a null check. The list initializers also read resources
 * and build the layout manager through mActivity, so they need the activity constructor.
 */
package com.wellatra.common.widget.helper;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellatra.common.R;
import com.wellatra.common.utils.SpannableStringBuilderUtils;
import com.wellatra.common.widget.ListDividerItemDecoration;
import com.wellatra.common.widget.refresh.LayoutManager.FixedLinearLayoutManager;
import com.wellatra.common.widget.refresh.PullRecyclerView;

public class PullListViewHelper implements PullRecyclerView.LoadingListener {
    public PullRecyclerView mRecyclerView;
    /**
     * One-based page number: it is 1 after a refresh and goes up by one with each load-more.
     */
    public long mCurrentPages = 1;
    public long mPageSize = 10;
    private Activity mActivity;
    /**
     * The caller's listener, which receives events only after the helper has updated the page
     * counter.
     */
    private PullRecyclerView.LoadingListener mLoadingListener;

    public PullListViewHelper() {
    }

    public PullListViewHelper(Activity activity) {
        this.mActivity = activity;
    }

    public static PullListViewHelper newInstance(Activity activity) {
        return new PullListViewHelper(activity);
    }

    public PullListViewHelper initNoDecoration(PullRecyclerView recyclerView) {
        return initListView(recyclerView, false);
    }

    public PullListViewHelper initListView(PullRecyclerView recyclerView) {
        return initListView(recyclerView, true);
    }

    /**
     * The default divider uses the margin_15 dimension; passing false installs no divider.
     */
    public PullListViewHelper initListView(PullRecyclerView recyclerView, boolean isShowDecoration) {
        return initListView(recyclerView, isShowDecoration ?
                new ListDividerItemDecoration(mActivity.getResources().getDimensionPixelSize(R.dimen.margin_15)) : null);
    }

    /**
     * 添加自定义分割线
     */
    public PullListViewHelper setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }
        return this;
    }

    /**
     * Returns null when recyclerView is null, so a chain built on this call must not continue in
     * that case. Every successful init also installs the shared empty-list layout, which
     * setEmptyView can replace later.
     */
    public PullListViewHelper initListView(PullRecyclerView recyclerView, RecyclerView.ItemDecoration itemDecoration) {
        if (recyclerView == null)
            return null;
        this.mRecyclerView = recyclerView;
        FixedLinearLayoutManager layout = new FixedLinearLayoutManager(mActivity);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layout);
        if (itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }
        mRecyclerView.setEmptyView(R.layout.common_empty_view_list);
        return this;
    }

    /**
     * divHeight is passed to the divider unchanged, with state 0.
     */
    public void addItemDecoration(int divHeight) {
        addItemDecoration(divHeight, 0);
    }

    public void addItemDecoration(int divHeight, int state) {
        mRecyclerView.addItemDecoration(new ListDividerItemDecoration(divHeight, state));
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public PullListViewHelper initGridView(PullRecyclerView recyclerView, int spanCount) {
        return initGridView(recyclerView, spanCount, null);
    }

    public PullListViewHelper setHideEmptyView(boolean enable) {
        mRecyclerView.setHideEmptyView(enable);
        return this;
    }

    public PullListViewHelper setLoadMoreRootViewHeight(int height) {
        mRecyclerView.setLoadMoreRootViewHeight(height);
        return this;
    }

    /**
     * Unlike initListView, this stores a null recyclerView as is instead of returning null.
     */
    public PullListViewHelper initGridView(PullRecyclerView recyclerView, int spanCount, RecyclerView.ItemDecoration itemDecoration) {
        this.mRecyclerView = recyclerView;
        GridLayoutManager layout = new GridLayoutManager(mActivity, spanCount);
        mRecyclerView.setLayoutManager(layout);
        if (itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }
        mRecyclerView.setEmptyView(R.layout.common_empty_view_list);
        return this;
    }

    public PullListViewHelper setLoadListener(PullRecyclerView.LoadingListener loadListener) {
        this.mLoadingListener = loadListener;
        // The helper, not loadListener, is registered with the view, so the page counter changes
        // before the caller is told.
        mRecyclerView.setLoadingListener(this);
        return this;
    }

    public PullListViewHelper refresh() {
        if (mRecyclerView == null) {
            return this;
        }
        mRecyclerView.refresh();
        return this;
    }

    public PullListViewHelper setAdapter(RecyclerView.Adapter adapter) {
        if (mRecyclerView == null) {
            return this;
        }
        mRecyclerView.setAdapter(adapter);
        return this;
    }

    public PullListViewHelper setEmptyView(@LayoutRes final int layoutResource) {
        if (mRecyclerView == null) {
            return this;
        }
        mRecyclerView.setEmptyView(layoutResource);
        return this;
    }

    public View getEmptyView() {
        return mRecyclerView.getEmptyView();
    }

    /**
     * 添加顶部布局
     */
    public PullListViewHelper addHeaderView(View headerView) {
        if (mRecyclerView != null) {
            mRecyclerView.addHeaderView(headerView);
        }
        return this;
    }

    /**
     * 是否启用下拉刷新
     */
    public PullListViewHelper setRefreshEnabled(boolean enable) {
        mRecyclerView.setPullRefreshEnabled(enable);
        return this;
    }

    public PullListViewHelper setLoadMoreEnable(boolean enable) {
        // The view takes the opposite flag: enabling load-more clears its no-more state, and
        // disabling it sets that state.
        mRecyclerView.setNoMore(!enable);
        return this;
    }

    /**
     * 是否启用上拉加载
     */
    public PullListViewHelper setLoadingMoreEnabled(boolean loadingMoreEnabled) {
        mRecyclerView.setLoadingMoreEnabled(loadingMoreEnabled);
        return this;
    }


    /**
     * 隐藏"没有更多"布局
     * true隐藏，false显示
     * @param isHideNoLoadMoreHint true or false
     */
    public PullListViewHelper setHideNoLoadMoreHint(boolean isHideNoLoadMoreHint){
        mRecyclerView.setHideNoLoadMoreHint(isHideNoLoadMoreHint);
        return this;
    }

    /**
     * 设置是否不显示加载更多MoreView
     *
     * @param isNoShowFooter true or false
     */
    public PullListViewHelper setNoShowFooter(boolean isNoShowFooter) {
        mRecyclerView.setNoShowFooter(isNoShowFooter);
        return this;
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts paging at the first page before the caller reloads.
        mCurrentPages = 1;
        if (mLoadingListener != null) {
            mLoadingListener.onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // The counter is incremented before delegating, so the caller's onLoadMore reads the page
        // it should fetch. For example, after a refresh and two load-mores it reads 3.
        mCurrentPages++;
        if (mLoadingListener != null) {
            mLoadingListener.onLoadMore();
        }
    }

    public PullListViewHelper setDefaultEmptyViewTip(@StringRes int resId) {
        mRecyclerView.setDefaultEmptyViewTip(resId);
        return this;
    }

    public PullListViewHelper setDefaultEmptyViewTipText(CharSequence text) {
        mRecyclerView.setDefaultEmptyViewTipText(text);
        return this;
    }

    public PullListViewHelper setEmptyViewOfUnSearchText(String text) {
        // The search term is wrapped in curly quotes and appended to the fixed prefix. Both pieces
        // use font_13, with the prefix in color_191919 and the quoted term in color_2589ff.
        text = "“" + text + "”";
        String[] searchItemStr = {"未搜索到", text};
        Integer[] searchItemSize = {mActivity.getResources().getDimensionPixelSize(R.dimen.font_13), mActivity.getResources().getDimensionPixelSize(R.dimen.font_13)};
        Integer[] searchItemColor = {mActivity.getResources().getColor(R.color.color_191919), mActivity.getResources().getColor(R.color.color_2589ff)};
        CharSequence searchSpan = SpannableStringBuilderUtils.setTextSizeAndColorSpanForText("未搜索到" + text, searchItemStr, searchItemSize, searchItemColor);
        // A null span falls back to an empty tip.
        return setDefaultEmptyViewTipText(searchSpan == null ? "" : searchSpan);
    }

    /**
     * True only while on the first page, which tells a response to a refresh apart from a later
     * page.
     */
    public boolean isRefreshData() {
        return mCurrentPages == 1;
    }

    public void resetCurrentPages() {
        mCurrentPages = 1;
    }
}
