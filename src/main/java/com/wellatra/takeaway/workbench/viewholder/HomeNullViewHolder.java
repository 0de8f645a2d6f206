/*
 * Placeholder holder for rows that need no content: it looks up no views and binds nothing, so the
 * row shows only its inflated layout.
 */
package com.wellatra.takeaway.workbench.viewholder;

import android.content.Context;
import android.view.View;

import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;

public class HomeNullViewHolder extends BaseHolder<OrderItemVo> {

    public HomeNullViewHolder(Context context, View itemView, ArrayList<OrderItemVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {

    }

    @Override
    public void bindData(OrderItemVo itemVo, int position) {

    }
}
