/*
 * Finds the three text views once in init and fills them from the item on every bind; only the
 * address view changes its visibility.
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

/**
 * 配送处理详情：顾客（text1）、地址和距离（text2）、下单时间（text3）
 */
public class DeliveryDealDetailViewHolder extends BaseHolder<OrderItemVo> {
    private TextView name;
    private TextView address;
    private TextView time;

    public DeliveryDealDetailViewHolder(Context context, View itemView, ArrayList<OrderItemVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {
        name = (TextView) itemView.findViewById(R.id.text_name);
        address = (TextView) itemView.findViewById(R.id.text_address);
        time = (TextView) itemView.findViewById(R.id.text_time);
    }

    @Override
    public void bindData(OrderItemVo itemVo, int position) {
        name.setText(itemVo.getText1());
        address.setText(itemVo.getText2());
        // The address is hidden when text2 is null or empty and shown otherwise. A recycled holder
        // needs this because it may still carry GONE from an earlier row.
        address.setVisibility(TextUtils.isEmpty(itemVo.getText2()) ? View.GONE : View.VISIBLE);
        // The label is always added in front, so a null text3 shows as the label followed by
        // "null".
        time.setText("下单时间：" + itemVo.getText3());
    }
}
