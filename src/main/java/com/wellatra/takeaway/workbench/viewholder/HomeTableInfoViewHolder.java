/*
 * Binds a table order summary and opens its order detail when the layout is tapped. bindData
 * stores the order number and store id as view tags, and onClick reads them back. A tap therefore
 * uses the item most recently bound to this holder, not a position.
 */
package com.wellatra.takeaway.workbench.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;

public class HomeTableInfoViewHolder extends BaseHolder<OrderItemVo> implements View.OnClickListener {
    private View mLayout;
    private TextView tableNo;
    private TextView payStatus;
    private TextView foodStr;
    private TextView foodNum;
    private TextView totalMoney;

    public HomeTableInfoViewHolder(Context context, View itemView, ArrayList<OrderItemVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {
        mLayout = itemView.findViewById(R.id.zhengcan_info_layout);
        tableNo = (TextView) itemView.findViewById(R.id.table_info_text);
        payStatus = (TextView) itemView.findViewById(R.id.pay_status_text);
        foodStr = (TextView) itemView.findViewById(R.id.food_info_text);
        foodNum = (TextView) itemView.findViewById(R.id.food_num_text);
        totalMoney = (TextView) itemView.findViewById(R.id.total_money_text);

        // Only this layout gets the listener, so the order detail opens from a tap on it.
        mLayout.setOnClickListener(this);
    }

    @Override
    public void bindData(OrderItemVo itemVo, int position) {
        tableNo.setText(itemVo.getText1());
        payStatus.setText(itemVo.getText2());
        foodStr.setText(itemVo.getText3());
        foodNum.setText(itemVo.getText4());
        totalMoney.setText(itemVo.getText5());
        // Both tags carry identifiers to onClick, where each is cast back to String.
        mLayout.setTag(itemVo.getOrderNo());
        tableNo.setTag(itemVo.getOrderStoreId());
    }

    @Override
    public void onClick(View v) {
        // The order number and store id come from the tags set in the last bindData, and the fixed
        // 2 is passed as the last argument.
        IntentUtils.entryOrderDetail(context, (String) mLayout.getTag(),(String)tableNo.getTag() ,
                2);
    }
}
