/*
 * Binds one OrderItem search result: it picks a channel icon, fills the title, booking time,
 * customer, address, order time and two order numbers, and colours the first match of the current
 * search text red. The shared SearchAdapter supplies that search text through getSearchTxt every
 * time a field is highlighted. During bindData the item is stored in the details view's tag. A tap
 * on that view reads the item back and opens the order screen through IntentUtils.
 */
package com.wellatra.takeaway.order.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.order.adapter.SearchAdapter;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.workbench.OrderStyleUtil;

import java.util.ArrayList;

public class SearchTitleViewHolder extends BaseHolder<OrderItem> implements View.OnClickListener {
    private TextView title;
    private TextView subTitle;
    private TextView warn;
    private ImageView icon;
    private TextView name;
    private TextView address;
    private TextView time;
    private TextView thirdOrderNo;
    private TextView orderNo;
    /**
     * Shared adapter, read for the current search text on every highlight call rather than copied
     * at construction.
     */
    private SearchAdapter adapter;

    public SearchTitleViewHolder(Context context, View itemView, ArrayList<OrderItem> items, SearchAdapter adapter) {
        super(context, itemView, items);
        this.adapter = adapter;
    }

    @Override
    public void init() {
        icon = itemView.findViewById(R.id.icon_img);
        title = itemView.findViewById(R.id.text_title);
        subTitle = itemView.findViewById(R.id.text_subtitle);
        warn = itemView.findViewById(R.id.text_warn);

        name = itemView.findViewById(R.id.text_name);
        address = itemView.findViewById(R.id.text_address);
        time = itemView.findViewById(R.id.key_value1);
        thirdOrderNo = itemView.findViewById(R.id.key_value2);
        orderNo = itemView.findViewById(R.id.key_value3);
    }

    @Override
    public void bindData(OrderItem item, int position) {
        // Channel codes 0 to 5 and 7 each map to an icon; any other code, 6 included, falls back
        // to the same icon as code 5.
        if (item.getChannel() == 0) {
            icon.setImageResource(R.mipmap.icon_eleme);
        } else if (item.getChannel() == 1) {
            icon.setImageResource(R.mipmap.icon_meituan);
        } else if (item.getChannel() == 2) {
            icon.setImageResource(R.mipmap.icon_mengyou);
        } else if (item.getChannel() == 3) {
            icon.setImageResource(R.mipmap.icon_wisdow_dining_room);
        } else if (item.getChannel() == 4) {
            icon.setImageResource(R.mipmap.c_icon_open);
        } else if (item.getChannel() == 5) {
            icon.setImageResource(R.mipmap.yundian_icon_open);
        }else if(item.getChannel()==7){
            icon.setImageResource(R.mipmap.ele_lingshou);
            } else {
            icon.setImageResource(R.mipmap.yundian_icon_open);
        }

        // A source of 1 overrides whatever icon the channel chain chose, so this check must stay
        // after that chain; the null test avoids unboxing a null Integer.
        if (null != item.getSource() && item.getSource() == 1) {
            icon.setImageResource(R.mipmap.yundian_icon_open);
        }
        title.setText(OrderStyleUtil.getOrderTitle(item));
        // Only status 1 shows the subtitle with the booking time; an empty date still shows the
        // label alone, and every other status hides the view.
        if (item.getStatus() == 1) {
            if (!TextUtils.isEmpty(item.getDeliveryDate())) {
                subTitle.setText("预约时间：" + item.getDeliveryDate());
            } else {
                subTitle.setText("预约时间：");
            }
            subTitle.setVisibility(View.VISIBLE);
        } else {
            subTitle.setVisibility(View.GONE);
        }

        warn.setText(context.getResources().getString(R.string.show_details));
        showHighLightTxt(name, item.getCustomerName() + "    " + item.getRecipientPhone());
        // Delivery type 2 omits the distance suffix, and a null type takes the else branch, e.g.
        // address "A" with distance 2.5 gives "A · 2.5km".
        if (item.getDeliveryType() != null && item.getDeliveryType() == 2) {
            showHighLightTxt(address, item.getAddress());
        } else {
            showHighLightTxt(address, item.getAddress() + " · " + item.getDistance() + "km");
        }
        if (!TextUtils.isEmpty(item.getOrderStartTime())) {
            time.setText("下单时间：" + item.getOrderStartTime());
        } else {
            time.setText("下单时间：");
        }
        showHighLightTxt(thirdOrderNo, "三方平台单号：" + item.getOrderNo());
        showHighLightTxt(orderNo, "云管家单号：" + item.getMengYouNo());

        // Storing the item in the tag lets onClick recover this row's order; each bind replaces
        // the tag, so a click opens the item from the most recent bind.
        warn.setOnClickListener(this);
        warn.setTag(item);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The id check limits navigation to the details view, and a missing tag makes the click do
        // nothing.
        if (id == R.id.text_warn) {
            OrderItem orderItem = (OrderItem) warn.getTag();
            if (orderItem != null) {
                IntentUtils.entryOrderActivity(context, orderItem);
            }
        }

    }

    /**
     * Colours only the first occurrence: for content "Zhang 130" and search "130", indexOf gives
     * 6, so characters 6 up to 9 are coloured #ff3c2a. The isEmpty test is needed because contains
     * of an empty string is true for any content.
     */
    private void showHighLightTxt(TextView view, String content) {

        if (content.contains(adapter.getSearchTxt()) && !TextUtils.isEmpty(adapter.getSearchTxt())) {
            SpannableString message = new SpannableString(content);
            message.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c2a")), content.indexOf(adapter.getSearchTxt()), content.indexOf(adapter.getSearchTxt()) + adapter.getSearchTxt().length(), 0);
            view.setText(message);
        } else {
            view.setText(content);
        }
    }
}
