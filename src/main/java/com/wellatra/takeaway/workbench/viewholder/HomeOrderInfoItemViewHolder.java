/*
 * Binds an order-info line with a fixed completion-time text. It draws a divider only below the
 * last of consecutive rows of this type.
 */
package com.wellatra.takeaway.workbench.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.workbench.OrderConstant;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;

public class HomeOrderInfoItemViewHolder extends BaseHolder<OrderItemVo> {
    private TextView keyValue;
    private View viewLine;

    public HomeOrderInfoItemViewHolder(Context context, View itemView, ArrayList<OrderItemVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {
        keyValue = (TextView) itemView.findViewById(R.id.key_value2);
        viewLine = itemView.findViewById(R.id.view_line);
    }

    @Override
    public void bindData(OrderItemVo itemVo, int position) {
        // The text is a constant, and itemVo is not read here.
        keyValue.setText("完成时间：10" + "-" + 21 + " " + "23" + ":" + "59");
        int nextPos = position + 1;
        // Checking nextPos against size first keeps the last row from indexing past the list. If
        // items 4 and 5 are both of this type, row 4 hides its divider and row 5 shows it.
        if (nextPos != items.size() && items.get(nextPos).getUiType() == OrderConstant.HOLDER_ORDER_INFO_ITEM) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
    }
}
