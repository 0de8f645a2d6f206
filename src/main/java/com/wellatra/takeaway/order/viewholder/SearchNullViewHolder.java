/*
 * Row holder for SearchVo items that looks up no views and binds nothing, so the row shows only
 * what its layout defines and no item data reaches it.
 */
package com.wellatra.takeaway.order.viewholder;

import android.content.Context;
import android.view.View;

import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.order.vo.SearchVo;

import java.util.ArrayList;

public class SearchNullViewHolder extends BaseHolder<SearchVo> {

    public SearchNullViewHolder(Context context, View itemView, ArrayList<SearchVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {

    }

    @Override
    public void bindData(SearchVo item, int position) {

    }
}
