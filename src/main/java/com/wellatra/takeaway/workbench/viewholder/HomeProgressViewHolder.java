/*
 * Binds one progress entry, text1 and text2 joined by four spaces. The entry is visible only while
 * its parent order is expanded, and a divider follows the last of consecutive progress rows.
 */
package com.wellatra.takeaway.workbench.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.workbench.OrderConstant;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;

public class HomeProgressViewHolder extends BaseHolder<OrderItemVo> {
    private TextView progress;
    private View viewLine;
    private RelativeLayout rootView;

    public HomeProgressViewHolder(Context context, View itemView, ArrayList<OrderItemVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {
        progress = (TextView) itemView.findViewById(R.id.progress_text);
        viewLine = itemView.findViewById(R.id.view_line);
        rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
    }

    @Override
    public void bindData(OrderItemVo itemVo, int position) {
        progress.setText(itemVo.getText1() + "    " + itemVo.getText2());
        // isShowMore is flipped for these rows by the arrow handler in HomeFoodViewHolder. GONE
        // collapses the row to no height.
        rootView.setVisibility(itemVo.isShowMore() ? View.VISIBLE : View.GONE);
        int nextPos = position + 1;
        // Same divider rule as the order-info rows: hidden when the next item is also a progress
        // row, shown at the end of a run or of the list.
        if (nextPos != items.size() && items.get(nextPos).getUiType() == OrderConstant.HOLDER_PROGRESS) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
    }
}
