/*
 * Builds the action buttons of an order row at bind time and sends a tap to one of two listener
 * methods. Each bind clears the button container and adds one TextView per OrderButtonVo, with the
 * vo stored in the view's tag. onClick reads the vo back and combines it with the item and
 * position saved by the last bind.
 */
package com.wellatra.takeaway.workbench.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.order.OrderListOperateCallback;
import com.wellatra.takeaway.workbench.OrderConstant;
import com.wellatra.takeaway.workbench.vo.OrderButtonVo;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;

/**
 * Button row of an order: the invoice text (text1) and one button per OrderButtonVo. Style 3 is a
 * blue button, any other style a grey outlined one. A tap hands the button's operation to the
 * listener, with this row's position and its offset (listSize) from the order's title row.
 */
public class HomeButtonViewHolder extends BaseHolder<OrderItemVo> implements View.OnClickListener {
    private TextView invoice;
    private LinearLayout buttonLayout;
    /**
     * May be null, and taps are then ignored.
     */
    private OrderListOperateCallback listener;
    private OrderItemVo item;
    private int position;

    public HomeButtonViewHolder(Context context, View itemView,
                                ArrayList<OrderItemVo> items, OrderListOperateCallback listener) {
        super(context, itemView, items);
        this.listener = listener;
    }

    @Override
    public void init() {
        invoice = (TextView) itemView.findViewById(R.id.text_invoice);
        buttonLayout = (LinearLayout) itemView.findViewById(R.id.btn_layout);
    }

    @Override
    public void bindData(OrderItemVo itemVo, int position) {
        // Kept so that onClick uses the order and position of the most recent bind, because the
        // holder is reused for other rows.
        this.item = itemVo;
        this.position = position;
        invoice.setText(itemVo.getText1());
        invoice.setVisibility(TextUtils.isEmpty(itemVo.getText1()) ? View.GONE : View.VISIBLE);

        // Buttons from an earlier bind are removed first. Without this, a reused holder would
        // stack the old order's buttons in front of the new ones.
        buttonLayout.removeAllViews();
        // A null or empty button list hides the whole container and skips the loop.
        if (itemVo.getButtons() == null || itemVo.getButtons().isEmpty()) {
            buttonLayout.setVisibility(View.GONE);
            return;
        }
        buttonLayout.setVisibility(View.VISIBLE);
        // The padding in pixels is worked out once per bind, 14dp across and 6dp down, and every
        // button uses it.
        int padH = DisplayUtils.dp2px(context, 14);
        int padV = DisplayUtils.dp2px(context, 6);
        for (OrderButtonVo buttonVo : itemVo.getButtons()) {
            TextView button = new TextView(context);
            button.setText(buttonVo.getName());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            button.setGravity(Gravity.CENTER);
            button.setPadding(padH, padV, padH, padV);
            // Only style 3 gets the blue background with white text. Any other value, including 0,
            // gets the grey outline with dark text.
            if (buttonVo.getStyle() == 3) {
                button.setBackgroundResource(R.drawable.blue_button_background_retangle);
                button.setTextColor(Color.WHITE);
            } else {
                button.setBackgroundResource(R.drawable.outline_20_999999);
                button.setTextColor(Color.parseColor("#333333"));
            }
            // The tag carries the vo so that the one click handler can tell the buttons apart.
            button.setTag(buttonVo);
            button.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every button gets a 10dp left margin, the first one included.
            params.leftMargin = DisplayUtils.dp2px(context, 10);
            buttonLayout.addView(button, params);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores the tap when no listener was given, when nothing has been bound yet, or when the
        // tag is not an OrderButtonVo.
        if (listener == null || item == null || !(v.getTag() instanceof OrderButtonVo)) {
            return;
        }
        OrderButtonVo buttonVo = (OrderButtonVo) v.getTag();
        // A non-null operateType is checked first, so it takes priority: such a button goes to
        // onOperate even if its type is one of the two types checked below.
        if (buttonVo.getOperateType() != null) {
            // 配送按钮：操作码放在 extraInfo
            listener.onOperate(buttonVo.getType(), item.getOrderNo(), item.getOrderStoreId(), position,
                    item.getListSize(), item.getChannel(), buttonVo.getOperateType(), false, "");
        } else if (buttonVo.getType() == OrderConstant.OPERATE_BUFA_WULIU || buttonVo.getType() == OrderConstant.OPERATE_FAQI_SUOPEI) {
            // These two types send the button's own contact, store and location fields, and no
            // list position.
            listener.onBufaWuliu(buttonVo.getType(), item.getOrderNo(), item.getOrderStoreId(), buttonVo.getUserName(),
                    buttonVo.getMobile(), buttonVo.getStoreName(), buttonVo.getAddress(), buttonVo.getLongitude(),
                    buttonVo.getLatitude(), buttonVo.getDescription());
        } else {
            // All other buttons send their name as the text argument. The boolean is true only
            // when the name is exactly "重发配送", and because equals is called on the constant, a
            // null name gives false.
            listener.onOperate(buttonVo.getType(), item.getOrderNo(), item.getOrderStoreId(), position,
                    item.getListSize(), item.getChannel(), buttonVo.getName(), "重发配送".equals(buttonVo.getName()), "");
        }
    }
}
