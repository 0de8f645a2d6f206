/*
 * Shows an order's food summary row with an expand arrow. Tapping the arrow either toggles the sub
 * items already in the shared items list or asks the callback to load them. bindData stores
 * everything onClick needs as tags on the arrow, so a click acts on the item most recently bound
 * to this holder. The toggle path calls adapter.notifyDataSetChanged(), so setAdapter must be
 * called before the first click on an item whose sub list is loaded.
 */
package com.wellatra.takeaway.workbench.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.order.OrderListOperateCallback;
import com.wellatra.takeaway.workbench.OrderConstant;
import com.wellatra.takeaway.workbench.adapter.OrdersAdapter;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;

public class HomeFoodViewHolder extends BaseHolder<OrderItemVo> implements View.OnClickListener {
    private TextView food;
    private ImageView more;
    private OrderListOperateCallback listener;
    private OrdersAdapter adapter;
    private LinearLayout rootView;
    /**
     * Overwritten on every bind and passed to the callback when the sub list must be fetched.
     */
    private String orderStoreId;

    public HomeFoodViewHolder(Context context, View itemView,
                              ArrayList<OrderItemVo> items, OrderListOperateCallback listener) {
        super(context, itemView, items);
        this.listener = listener;
    }

    public void setAdapter(OrdersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void init() {
        rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
        food = (TextView) itemView.findViewById(R.id.text_food);
        more = (ImageView) itemView.findViewById(R.id.img_show_more);
        more.setOnClickListener(this);
    }

    @Override
    public void bindData(OrderItemVo itemVo, final int position) {
        // Expanded rows get a flat grey fill. Collapsed rows use the drawable background.
        if (itemVo.isShowMore()) {
            rootView.setBackgroundColor(Color.parseColor("#fff7f7f7"));
        } else {
            rootView.setBackgroundResource(R.drawable.grey_background_down);
        }

        more.setImageResource(itemVo.isShowMore() ? R.mipmap.icon_show_more_up : R.mipmap.icon_show_more_down);
        // The untagged slot carries the position. The keyed slots reuse view ids only as unique
        // tag keys.
        more.setTag(position);
        more.setTag(R.id.img_show_more, itemVo.getText2()); //orderNo
        more.setTag(R.id.text_food, itemVo.isHasRequestSubList()); //isHasRequestSubList
        more.setTag(R.id.root_view, itemVo.getChannel());
        food.setText(itemVo.getText1());
        orderStoreId = itemVo.getOrderStoreId();
        // getSource is boxed, so null is checked before comparing. A source of -1 hides the arrow,
        // and the row then cannot be expanded.
        if (itemVo.getSource() != null && itemVo.getSource() == -1) {
            more.setVisibility(View.GONE);
        } else {
            more.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View v) {
        Integer position = (Integer) more.getTag();
        String orderNo = (String) more.getTag(R.id.img_show_more);
        Boolean isHasRequestSubList = (Boolean) more.getTag(R.id.text_food);
        Integer channel = (Integer) more.getTag(R.id.root_view);

        if (v.getId() == R.id.img_show_more) {
            if (listener != null && position != null && !TextUtils.isEmpty(orderNo)) {
                if (isHasRequestSubList) {
                    // sub list already loaded: toggle this item and its following sub items locally
                    boolean isShowMore = items.get(position).isShowMore();
                    items.get(position).setShowMore(!isShowMore);
                    // Sub items sit right after the parent row, listSize of them. For example,
                    // position 3 with listSize 2 sets items 4 and 5 to the parent's new state.
                    for (int i = position + 1; i < position + 1 + items.get(position).getListSize(); i++) {
                        items.get(i).setShowMore(!isShowMore);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // When the sub list is not loaded yet, the callback gets the order number,
                    // store id, position and channel read from the tags, and the remaining
                    // arguments are fixed.
                    listener.onOperate(OrderConstant.OPERATE_GET_FOODS, orderNo, orderStoreId, position, -1, channel, "", false, "");
                }
            }
        }
    }
}
