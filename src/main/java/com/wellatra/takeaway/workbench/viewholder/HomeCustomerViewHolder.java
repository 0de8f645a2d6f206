/*
 * Binds a customer row from an OrderItemVo and turns a tap on the phone icon into a confirmed
 * call. init looks up the three views once and registers the holder as the icon's click listener.
 * bindData fills the views for each position and stores the phone string as the icon's tag, so
 * onClick reads the number of the item bound last rather than keeping it in a field. callPhone
 * parses that string and dials only after the user confirms in a dialog.
 */
package com.wellatra.takeaway.workbench.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.util.DialogUtils;
import com.wellatra.takeaway.util.EditTextUtils;
import com.wellatra.takeaway.util.SystemUtils;
import com.wellatra.takeaway.view.dialog.DialogClickListener;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;

/**
 * Customer row: name and phone (text1), address and distance (text2). The phone icon calls the
 * number in text3 after a confirm dialog.
 */
public class HomeCustomerViewHolder extends BaseHolder<OrderItemVo> implements View.OnClickListener {
    private TextView name;
    private TextView address;
    private ImageView phone;

    public HomeCustomerViewHolder(Context context, View itemView, ArrayList<OrderItemVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {
        name = (TextView) itemView.findViewById(R.id.text_name);
        address = (TextView) itemView.findViewById(R.id.text_address);
        phone = (ImageView) itemView.findViewById(R.id.icon_phone);
        // The listener is set once here, not in bindData, because the tag set at bind time carries
        // the number for each item.
        phone.setOnClickListener(this);
    }

    @Override
    public void bindData(OrderItemVo itemVo, int position) {
        name.setText(itemVo.getText1());
        address.setText(itemVo.getText2());
        // TextUtils.isEmpty is true for both null and "", so either hides the address; GONE also
        // removes the space the view would take.
        address.setVisibility(TextUtils.isEmpty(itemVo.getText2()) ? View.GONE : View.VISIBLE);
        // Keeping the number in the tag means a recycled holder dials the item it currently shows.
        phone.setTag(itemVo.getText3());
        phone.setVisibility(TextUtils.isEmpty(itemVo.getText3()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon_phone) {
            // The tag holds the text3 set in bindData, and the icon is hidden whenever that text
            // was empty.
            callPhone(context, (String) v.getTag());
        }
    }

    /**
     * A mobile number is called as it is; a virtual number "main,extension" calls the main number
     * and shows the extension. Anything else is ignored.
     */
    static void callPhone(final Context context, String phone) {
        String number = phone;
        String extension = null;
        // A number that isMobileNO rejects is split on commas. For example "4001234567,8899" gives
        // number "4001234567" and extension "8899". Null or empty input gives zero parts, and
        // "a,b,c" gives three, so both return without a dialog.
        if (!EditTextUtils.isMobileNO(number)) {
            String[] parts = TextUtils.isEmpty(number) ? new String[0] : number.split(",");
            if (parts.length != 2) {
                return;
            }
            number = parts[0];
            extension = parts[1];
        }
        // The anonymous listener below can only capture effectively final locals, hence these
        // copies.
        final String finalNumber = number;
        final String message = TextUtils.isEmpty(extension) ? "是否拨打电话？" : "此号码为隐私号，电话接通后请拨分机号【" + extension + "】";
        // The context must be an Activity for this cast to succeed. With an extension, the prompt
        // shows the extension so it can be dialled after the call connects.
        DialogUtils.showCommonDialog((Activity) context, "", message, "确定", "取消", new DialogClickListener() {
            @Override
            public void onEnterClick(View view) {
                // Dialling happens only on confirm; cancel does nothing.
                SystemUtils.callPhone(context, finalNumber);
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
    }
}
