package com.wellatra.common.widget.grouprecyclerview;

import android.view.View;

/**
 * initView is called with the StickyGroupPullRecyclerView on a scroll while getStickView() returns
 * null.
 */
public interface StickyViewCallback {
    /**
     * 初始化浮动标签
     * @param view
     */
    void initView(View view);

    /**
     * 刷新StickyHeaderView的1个或多个控件
     *
     * @param stickData 每个Item标签唯一值
     */
    void refreshStickyHeaderView(String stickData);

    View getStickView();
}
