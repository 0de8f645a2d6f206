/*
 * Binds a SearchVo row showing one order-time line and two divider views. The dividers are hidden
 * only when the next item in the shared list has uiType 3, and are shown in every other case,
 * including the last row.
 */
package com.wellatra.takeaway.order.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.order.vo.SearchVo;

import java.util.ArrayList;

public class SearchOrderInfoItemViewHolder extends BaseHolder<SearchVo> {
    private TextView keyValue;
    private View viewLine;
    private View viewLine2;

    public SearchOrderInfoItemViewHolder(Context context, View itemView, ArrayList<SearchVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {
        keyValue = itemView.findViewById(R.id.key_value2);
        viewLine = itemView.findViewById(R.id.view_line);
        viewLine2 = itemView.findViewById(R.id.view_line2);

    }

    @Override
    public void bindData(SearchVo item, int position) {
        // The text is a fixed literal; the item itself is never read.
        keyValue.setText("下单时间：10-21 22:59");
        // hide the divider lines when the next item is of ui type 3
        if ((position + 1) != items.size()) {
            if (items.get(position + 1).getUiType() == 3) {
                viewLine.setVisibility(View.GONE);

                viewLine2.setVisibility(View.GONE);
            } else {
                // Setting VISIBLE explicitly matters when this holder is bound again after a bind
                // that hid the lines.
                viewLine.setVisibility(View.VISIBLE);

                viewLine2.setVisibility(View.VISIBLE);
            }
        } else {
            viewLine.setVisibility(View.VISIBLE);

            viewLine2.setVisibility(View.VISIBLE);
        }
    }
}
