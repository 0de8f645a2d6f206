/*
 * Binds a partial-refund title with a reason line and a refund line, each hidden when its text is
 * empty.
 */
package com.wellatra.takeaway.workbench.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;

public class HomePartRefundTitleViewHolder extends BaseHolder<OrderItemVo> {
    private TextView reason;
    private TextView refund;

    public HomePartRefundTitleViewHolder(Context context, View itemView, ArrayList<OrderItemVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {
        reason = (TextView) itemView.findViewById(R.id.text_reason);
        refund = (TextView) itemView.findViewById(R.id.text_refund);
    }

    @Override
    public void bindData(OrderItemVo itemVo, int position) {
        // Both views are made visible first so a recycled holder does not stay GONE from a
        // previous bind. The empty checks below then hide only what this item lacks.
        reason.setVisibility(View.VISIBLE);
        refund.setVisibility(View.VISIBLE);
        reason.setText(itemVo.getText1());
        refund.setText(itemVo.getText2());

        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(itemVo.getText1())) {
            reason.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(itemVo.getText2())) {
            refund.setVisibility(View.GONE);
        }
    }
}
