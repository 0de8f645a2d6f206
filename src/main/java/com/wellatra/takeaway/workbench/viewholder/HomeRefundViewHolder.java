/*
 * Binds a refund row with a reason line, hidden when empty, and a refund line that is always
 * shown.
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

public class HomeRefundViewHolder extends BaseHolder<OrderItemVo> {
    private TextView reason;
    private TextView refund;


    public HomeRefundViewHolder(Context context, View itemView, ArrayList<OrderItemVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {
        reason = (TextView) itemView.findViewById(R.id.text_reason);
        refund = (TextView) itemView.findViewById(R.id.text_refund);
    }

    @Override
    public void bindData(OrderItemVo itemVo, int position) {
        // Reset to visible so a recycled holder that hid the reason earlier shows it again when
        // this item has one.
        reason.setVisibility(View.VISIBLE);
        reason.setText(itemVo.getText1());
        // Unlike reason, refund is never hidden, even with empty text.
        refund.setText(itemVo.getText2());

        if (TextUtils.isEmpty(itemVo.getText1())) {
            reason.setVisibility(View.GONE);
        }
    }
}
