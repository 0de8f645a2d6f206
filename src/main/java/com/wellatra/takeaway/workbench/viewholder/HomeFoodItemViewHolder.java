/*
 * Renders one line of an order's food list from an OrderItemVo, with optional extras and a nested
 * list of set-meal children that is built at bind time. When isShowMore is false the whole row is
 * collapsed through rootView, so the adapter keeps the item but it takes no space. Holders are
 * recycled, so bindData rebuilds the child list from scratch and decides each optional part's
 * visibility from the data every time.
 */
package com.wellatra.takeaway.workbench.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.order.vo.FoodChildInfoVo;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;

/**
 * One food row (or a box / delivery fee row) of the expanded food section: name with specs
 * (text1), quantity (text2), amount (text3), extras (text5) and the items of a set meal. Shown
 * only while the section is expanded.
 */
public class HomeFoodItemViewHolder extends BaseHolder<OrderItemVo> {
    private LinearLayout rootView;
    private TextView name;
    private TextView num;
    private TextView price;
    private TextView ingredients;
    private LinearLayout childList;

    public HomeFoodItemViewHolder(Context context, View itemView, ArrayList<OrderItemVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {
        rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
        name = (TextView) itemView.findViewById(R.id.text_name);
        num = (TextView) itemView.findViewById(R.id.text_num);
        price = (TextView) itemView.findViewById(R.id.text_price);
        ingredients = (TextView) itemView.findViewById(R.id.text_ingredients);
        childList = (LinearLayout) itemView.findViewById(R.id.child_list);
    }

    @Override
    public void bindData(OrderItemVo itemVo, int position) {
        // GONE on the root collapses the row entirely rather than leaving a blank gap.
        rootView.setVisibility(itemVo.isShowMore() ? View.VISIBLE : View.GONE);
        name.setText(itemVo.getText1());
        num.setText(itemVo.getText2());
        price.setText(itemVo.getText3());
        // Both styles are set explicitly, because a recycled holder would otherwise keep the bold
        // face of an earlier item.
        num.setTypeface(Typeface.defaultFromStyle(itemVo.isShowSpecialUI() ? Typeface.BOLD : Typeface.NORMAL));
        ingredients.setText(itemVo.getText5());
        ingredients.setVisibility(TextUtils.isEmpty(itemVo.getText5()) ? View.GONE : View.VISIBLE);

        // Clearing first keeps a recycled holder from piling the children of earlier items on top
        // of this one's.
        childList.removeAllViews();
        if (itemVo.getFoodChildren() != null) {
            for (FoodChildInfoVo child : itemVo.getFoodChildren()) {
                TextView childText = new TextView(context);
                // Child lines copy the extras' colour and use 12 (scaled pixels for
                // setTextSize(float)), so they match the extras line.
                childText.setTextColor(ingredients.getCurrentTextColor());
                childText.setTextSize(12);
                // For a child named "Cola" with quantity 2 this gives "Cola  X2"; a null quantity
                // leaves just the name.
                childText.setText(child.getName() + (child.getQuantity() != null ? "  X" + child.getQuantity() : ""));
                childList.addView(childText);
            }
        }
        // Visibility follows the count of added views, so a null or empty child list hides the
        // container.
        childList.setVisibility(childList.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
