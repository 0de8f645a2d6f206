/*
 * bindData stores the item and position and fills the texts, and the arrow icon follows the item's
 * showMore flag. Both icon taps go to onClick. The arrow either clears showMore on this row and
 * the rows after it, then refreshes through the adapter given to setAdapter, or it asks the
 * listener to load the log.
 */
package com.wellatra.takeaway.workbench.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.order.OrderListOperateCallback;
import com.wellatra.takeaway.workbench.OrderConstant;
import com.wellatra.takeaway.workbench.adapter.OrdersAdapter;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;

/**
 * Courier row: the courier (text2) and the latest logistics entry (text3). The phone icon calls
 * the courier (text1). The arrow loads the whole logistics log (text4 is the logistics order
 * number) through the listener, or folds the loaded entries away again.
 */
public class HomeCourierViewHolder extends BaseHolder<OrderItemVo> implements View.OnClickListener {
    private TextView courier;
    private TextView progress;
    private ImageView phone;
    private ImageView more;
    private OrderListOperateCallback listener;
    /**
     * Optional. Without it, a collapse still clears the flags but notifyDataSetChanged is never
     * called.
     */
    private OrdersAdapter adapter;
    private OrderItemVo item;
    private int position;

    public HomeCourierViewHolder(Context context, View itemView,
                                 ArrayList<OrderItemVo> items, OrderListOperateCallback listener) {
        super(context, itemView, items);
        this.listener = listener;
    }

    public void setAdapter(OrdersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void init() {
        courier = (TextView) itemView.findViewById(R.id.text_courier);
        progress = (TextView) itemView.findViewById(R.id.text_progress);
        phone = (ImageView) itemView.findViewById(R.id.icon_phone);
        more = (ImageView) itemView.findViewById(R.id.img_show_more);
        // Both icons use this holder as their click listener, and onClick tells them apart by view
        // id.
        phone.setOnClickListener(this);
        more.setOnClickListener(this);
    }

    @Override
    public void bindData(OrderItemVo itemVo, int position) {
        this.item = itemVo;
        this.position = position;
        courier.setText(itemVo.getText2());
        progress.setText(itemVo.getText3());
        phone.setVisibility(TextUtils.isEmpty(itemVo.getText1()) ? View.GONE : View.VISIBLE);
        // The arrow points up while showMore is set and down otherwise. It is set on every bind so
        // a reused holder does not keep the previous row's arrow.
        more.setImageResource(itemVo.isShowMore() ? R.mipmap.icon_show_more_up : R.mipmap.icon_show_more_down);
    }

    @Override
    public void onClick(View v) {
        if (item == null) {
            return;
        }
        if (v.getId() == R.id.icon_phone) {
            HomeCustomerViewHolder.callPhone(context, item.getText1());
        } else if (v.getId() == R.id.img_show_more) {
            // The collapse runs only when the row is expanded and listSize is positive. An
            // expanded row with listSize 0, or a collapsed row, takes the listener branch instead.
            if (item.isShowMore() && item.getListSize() > 0) {
                // 已展开：本地收起已加载的物流记录
                item.setShowMore(false);
                // Clears the next listSize rows, stopping at the end of the list. With position 5
                // and listSize 3, rows 6, 7 and 8 are cleared; with only 8 items, just rows 6 and
                // 7 are.
                for (int i = position + 1; i < position + 1 + item.getListSize() && i < items.size(); i++) {
                    items.get(i).setShowMore(false);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (listener != null) {
                // Without a listener, a tap that is not a collapse does nothing. The logistics
                // number from text4 goes in the last argument.
                listener.onOperate(OrderConstant.OPERATE_GET_LOGISTIC, item.getOrderNo(), item.getOrderStoreId(), position,
                        item.getListSize(), item.getChannel(), "", false, item.getText4());
            }
        }
    }
}
