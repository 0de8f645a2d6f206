/*
 * Binds an order's title row: a channel icon chosen from orderType and source, a title, an
 * optional subtitle and a status text. The status text is colored by its value and gets a warning
 * icon for delivery problems. When the status is the delivery-error string, a tap opens a dialog
 * showing the logistics error that bindData stored in its tag. The Context must be an Activity,
 * since onClick casts it to show the dialog.
 */
package com.wellatra.takeaway.workbench.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.util.DialogUtils;
import com.wellatra.takeaway.view.dialog.DialogClickListener;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;

public class HomeTitleViewHolder extends BaseHolder<OrderItemVo> implements View.OnClickListener {
    private ImageView icon;
    private TextView title;
    private TextView subTitle;
    private View bufaTag;
    private TextView bufaTagText;
    private TextView warn;

    public HomeTitleViewHolder(Context context, View itemView, ArrayList<OrderItemVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {
        icon = (ImageView) itemView.findViewById(R.id.icon_img);
        title = (TextView) itemView.findViewById(R.id.text_title);
        subTitle = (TextView) itemView.findViewById(R.id.text_subtitle);
        bufaTag = itemView.findViewById(R.id.bufa_tag);
        bufaTagText = (TextView) itemView.findViewById(R.id.bufa_tag_text);
        warn = (TextView) itemView.findViewById(R.id.text_warn);
        warn.setOnClickListener(this);
    }

    @Override
    public void bindData(OrderItemVo itemVo, int position) {
        // Icons are keyed by orderType 0–5 and 7. Any other value, 6 included, clears the icon.
        if (itemVo.getOrderType() == 0) {
            icon.setImageResource(R.mipmap.icon_eleme2);
        } else if (itemVo.getOrderType() == 1) {
            icon.setImageResource(R.mipmap.icon_meituan2);
        } else if (itemVo.getOrderType() == 2) {
            icon.setImageResource(R.mipmap.icon_mengyou);
        } else if (itemVo.getOrderType() == 3) {
            icon.setImageResource(R.mipmap.icon_wisdow_dining_room);
        } else if (itemVo.getOrderType() == 4) {
            icon.setImageResource(R.mipmap.c_icon_open_ac);
        } else if (itemVo.getOrderType() == 5) {
            icon.setImageResource(R.mipmap.yundian_icon_open);
        } else if (itemVo.getOrderType() == 7) {
            icon.setImageResource(R.mipmap.ele_lingshou);
        } else {
            icon.setImageDrawable(null);
        }

        // Applied after the orderType choice, so a source of 1 overrides whatever icon orderType
        // picked.
        if (itemVo.getSource() != null && itemVo.getSource() == 1) {
            icon.setImageResource(R.mipmap.yundian_icon_open);
        }

        title.setText(itemVo.getText1());
        subTitle.setText(itemVo.getText2());
        // GONE removes the subtitle's space when text2 is null or empty.
        subTitle.setVisibility(TextUtils.isEmpty(itemVo.getText2()) ? View.GONE : View.VISIBLE);

        warn.setVisibility(View.INVISIBLE);
        // INVISIBLE keeps the status slot's space, so the row layout does not shift when there is
        // no status.
        if (TextUtils.isEmpty(itemVo.getText3())) {
            warn.setVisibility(View.INVISIBLE);
        } else {
            warn.setVisibility(View.VISIBLE);
        }

        // Three status texts are drawn red and all others grey. The delivery-problem branch below
        // can override this color again.
        if ("未接单".equals(itemVo.getText3()) || "发起部分退款".equals(itemVo.getText3()) ||
                "发起全部退款".equals(itemVo.getText3())){
            warn.setTextColor(Color.parseColor("#f24141"));
        }else{
            warn.setTextColor(Color.parseColor("#999999"));
        }


        // A null text3 skips this block, so the text, drawable and tag keep their values from the
        // last bind while the view is invisible.
        if (itemVo.getText3() != null) {
            if (itemVo.getText3().equals(context.getResources().getString(R.string.delivery_error))
                    || itemVo.getText3().equals("配送手动取消")) {
                Drawable nav_up = ContextCompat.getDrawable(context, R.mipmap.icon_red_warn);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to 15
                // dp square first. Without setBounds the icon would have empty bounds and not
                // appear.
                nav_up.setBounds(0, 0, DisplayUtils.dp2px(context, 15),
                        DisplayUtils.dp2px(context, 15));
                warn.setCompoundDrawables(nav_up, null, null, null);
                warn.setTextColor(Color.parseColor("#F24141"));
                warn.setText(itemVo.getText3());
                // The tag is read only by onClick. It is set only in this branch, so other rows
                // keep any tag from an earlier bind.
                warn.setTag(itemVo.getLogisticsError());
            } else {
                // Clearing is needed because a recycled view may still hold the warning icon.
                warn.setCompoundDrawables(null, null, null, null);
                warn.setText(itemVo.getText3());
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_warn) {
            // Only the delivery-error string opens the dialog. The other text matched in bindData
            // shows the icon, but a tap on it does nothing.
            if (!TextUtils.isEmpty(warn.getText().toString())
                    && warn.getText().toString().equals(context.getResources().getString(R.string.delivery_error))) {
                // Holds the logistics error stored by bindData for this same text.
                String errorMsg = (String) warn.getTag();
                // Both button callbacks are empty, so pressing either runs no code here. The
                // second button label is an empty string.
                DialogUtils.showCommonDialog((Activity) context, "温馨提示", errorMsg, "确定", "",
                        new DialogClickListener() {
                            @Override
                            public void onCancelClick(View view) {

                            }

                            @Override
                            public void onEnterClick(View view) {

                            }
                        });
            }

        }
    }
}
