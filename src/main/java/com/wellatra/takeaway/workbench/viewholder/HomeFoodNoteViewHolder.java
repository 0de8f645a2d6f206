package com.wellatra.takeaway.workbench.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;

/**
 * Remark (and gifts) of an order, text1. It belongs to the food section and shows only while that
 * section is expanded.
 */
public class HomeFoodNoteViewHolder extends BaseHolder<OrderItemVo> {
    private LinearLayout rootView;
    private TextView note;

    public HomeFoodNoteViewHolder(Context context, View itemView, ArrayList<OrderItemVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {
        rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
        note = (TextView) itemView.findViewById(R.id.text_note);
    }

    @Override
    public void bindData(OrderItemVo itemVo, int position) {
        note.setText(itemVo.getText1());
        rootView.setVisibility(itemVo.isShowMore() ? View.VISIBLE : View.GONE);
    }
}
