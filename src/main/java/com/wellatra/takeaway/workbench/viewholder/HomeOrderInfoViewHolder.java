/*
 * Binds an order's detail fields into five text views. The first and fifth are hidden when their
 * text is empty, and the middle three are always shown.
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

public class HomeOrderInfoViewHolder extends BaseHolder<OrderItemVo> {
    private TextView startTime;
    private TextView finishTime;
    private TextView thirdNo;
    private TextView mengyouNo;
    private TextView oldOrderId;

    public HomeOrderInfoViewHolder(Context context, View itemView, ArrayList<OrderItemVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {
        // key_value1 holds finishTime and key_value2 holds startTime. They are fed from text1 and
        // text2 respectively.
        finishTime = (TextView) itemView.findViewById(R.id.key_value1);
        startTime = (TextView) itemView.findViewById(R.id.key_value2);
        thirdNo = (TextView) itemView.findViewById(R.id.key_value3);
        mengyouNo = (TextView) itemView.findViewById(R.id.key_value4);
        oldOrderId = (TextView) itemView.findViewById(R.id.key_value5);
    }

    @Override
    public void bindData(OrderItemVo itemVo, int position) {
        // Visibility is set in both branches because a recycled holder may still be GONE from an
        // earlier order.
        if (!TextUtils.isEmpty(itemVo.getText1())) {
            finishTime.setText(itemVo.getText1());
            finishTime.setVisibility(View.VISIBLE);
        } else {
            finishTime.setVisibility(View.GONE);
        }
        // text2 to text4 are set without checks, so empty values leave blank but visible lines.
        startTime.setText(itemVo.getText2());
        thirdNo.setText(itemVo.getText3());
        mengyouNo.setText(itemVo.getText4());
        // Same show-or-hide rule as text1, applied to text5.
        if (!TextUtils.isEmpty(itemVo.getText5())) {
            oldOrderId.setText(itemVo.getText5());
            oldOrderId.setVisibility(View.VISIBLE);
        } else {
            oldOrderId.setVisibility(View.GONE);
        }
    }
}
