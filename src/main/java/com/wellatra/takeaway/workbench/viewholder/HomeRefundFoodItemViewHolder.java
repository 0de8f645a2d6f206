/*
 * Binds a refunded food line with name, quantity and price from text1 to text3. The quantity is
 * drawn bold when the item asks for special styling.
 */
package com.wellatra.takeaway.workbench.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;

public class HomeRefundFoodItemViewHolder extends BaseHolder<OrderItemVo> {
    private LinearLayout rootView;
    private RelativeLayout childView;
    private TextView name;
    private TextView num;
    private TextView price;

    public HomeRefundFoodItemViewHolder(Context context, View itemView, ArrayList<OrderItemVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {
        rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
        childView = (RelativeLayout) itemView.findViewById(R.id.child_view);
        name = (TextView) itemView.findViewById(R.id.text_name);
        num = (TextView) itemView.findViewById(R.id.text_num);
        price= (TextView) itemView.findViewById(R.id.text_price);
    }

    @Override
    public void bindData(OrderItemVo itemVo, int position) {
        // All three texts are set unconditionally, so null or empty values show as blank.
        name.setText(itemVo.getText1());
        num.setText(itemVo.getText2());
        price.setText(itemVo.getText3());
        // The style is set on every bind, both bold and normal, so a recycled row never keeps bold
        // from an earlier item. Typeface.defaultFromStyle returns the default font in the given
        // style.
        num.setTypeface(Typeface.defaultFromStyle(itemVo.isShowSpecialUI() ? Typeface.BOLD : Typeface.NORMAL));
    }
}
