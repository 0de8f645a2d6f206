/*
 * Holder for SearchVo rows whose init and bindData are both empty, so the row's views keep what
 * the layout defines and no item data is ever written.
 */
package com.wellatra.takeaway.order.viewholder;

import android.content.Context;
import android.view.View;

import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.order.vo.SearchVo;

import java.util.ArrayList;

public class SearchOrderInfoViewHolder extends BaseHolder<SearchVo> {

    public SearchOrderInfoViewHolder(Context context, View itemView, ArrayList<SearchVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {

    }

    @Override
    public void bindData(SearchVo item, int position) {
    }
}
