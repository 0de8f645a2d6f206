/*
 * Binds the money section of an order: a price, an earnings line, one row per discount activity
 * and a payment-status tag.
 */
package com.wellatra.takeaway.workbench.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.order.vo.MoneyInfoVo;
import com.wellatra.takeaway.view.RetangleTextView;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;

public class HomeMoneyInfoViewHolder extends BaseHolder<OrderItemVo> {
    private TextView price;
    private RetangleTextView tag;
    private TextView earn;
    private LinearLayout moneyDetailList;
    private View benDanYuJiView;

    public HomeMoneyInfoViewHolder(Context context, View itemView, ArrayList<OrderItemVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {
        price = (TextView) itemView.findViewById(R.id.text_price);
        tag = (RetangleTextView) itemView.findViewById(R.id.tag_view);
        earn = (TextView) itemView.findViewById(R.id.text_earn);
        moneyDetailList = (LinearLayout) itemView.findViewById(R.id.money_detail_list);
        benDanYuJiView = itemView.findViewById(R.id.bendan_yuji_view);
    }

    @Override
    public void bindData(OrderItemVo itemVo, int position) {
        // The holder is recycled, so rows from the previously bound order are cleared first.
        // Without this, rows would pile up across binds.
        moneyDetailList.removeAllViews();

        if (itemVo.getActivities() != null && itemVo.getActivities().size() > 0) {
            for (int i = 0; i < itemVo.getActivities().size(); i++) {
                // Inflated without a parent, so each row gets default layout params when it is
                // added below.
                View view = LayoutInflater.from(context).inflate(R.layout.money_info_item, null);
                TextView textViewName = (TextView) view.findViewById(R.id.name);
                textViewName.setText(((MoneyInfoVo) itemVo.getActivities().get(i)).getName());
                TextView textViewPrice = (TextView) view.findViewById(R.id.price);
                // Each activity price is shown as a deduction. For example, a price of 5 renders
                // "- ¥5".
                textViewPrice.setText("- ¥" + ((MoneyInfoVo) itemVo.getActivities().get(i)).getPrice());
                moneyDetailList.addView(view);
            }
        }
        price.setText(itemVo.getText1());

        earn.setText(itemVo.getText2());

        // type1 values 2, 1 and 3 map to tag styles 0, 1 and 9 with their string resources. Any
        // other value leaves the tag as it was last bound.
        if (itemVo.getType1() == 2) {
            tag.setUiTypeAndText(0,context.getResources().getString(R.string.pay_after_get_food));
        }else if (itemVo.getType1() == 1) {
            tag.setUiTypeAndText(1,context.getResources().getString(R.string.pay_already));
        } else if (itemVo.getType1() == 3) {
            tag.setUiTypeAndText(9,context.getResources().getString(R.string.pay_no_pay));
        }

    }
}
