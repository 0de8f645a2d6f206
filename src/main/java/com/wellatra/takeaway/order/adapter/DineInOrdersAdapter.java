/*
 * Lists dine-in orders in a RecyclerView. Callers fill it through clearData and addItems, which
 * both signal a full data change, and each row's holder turns the numeric codes on DineInOrderVo
 * into a channel icon and Chinese labels. The holder keeps the order it last bound so that its two
 * buttons act on it. The detail button opens DineInOrderDetailActivity with the order's
 * getMengYouNo under "order_no", and the print button passes the order to the listener set through
 * setOnItemPrintClickListener, if there is one.
 */
package com.wellatra.takeaway.order.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.order.activity.DineInOrderDetailActivity;
import com.wellatra.takeaway.order.vo.DineInOrderVo;

import java.util.ArrayList;
import java.util.List;

public class DineInOrdersAdapter extends RecyclerView.Adapter<DineInOrdersAdapter.DineInOrderViewHolder> {
    /**
     * Owned by the adapter; addItems adds the given elements into this list rather than keeping
     * the caller's list.
     */
    private List<DineInOrderVo> data = new ArrayList<>();
    /**
     * Skips the notify when the list is already empty.
     */
    public void clearData() {
        if (data.size() > 0) {
            data.clear();
            notifyDataSetChanged();
        }
    }
    public void addItems(List<DineInOrderVo> items) {
        // A null or empty list is ignored and causes no refresh.
        if (items != null && items.size() > 0) {
            data.addAll(items);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public DineInOrderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new DineInOrderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dine_in_order, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DineInOrderViewHolder dineInOrderViewHolder, int position) {
        dineInOrderViewHolder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class DineInOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivMerchantIcon;
        private TextView tvOrderNo, tvPayWay, tvOrderStatus, tvThirdNo, tvTno;
        private TextView tvTotal, tvPayStatus, tvAmount;
        private TextView tvPrint, tvDetail, tvUserRemark;
        private LinearLayout llUserRemark;

        /**
         * Order last bound to this row; onClick reads it, so after recycling the buttons act on
         * the order now shown.
         */
        private DineInOrderVo item;

        void bindData(DineInOrderVo item) {
            this.item = item;
            // A channel outside 0 to 5, or a null channel, leaves the icon empty, so a recycled
            // row does not keep the icon of the order it last showed.
            ivMerchantIcon.setImageDrawable(null);
            if (item.getChannel() != null) {
                switch (item.getChannel()) {
                    case 0:
                        ivMerchantIcon.setImageResource(R.mipmap.icon_eleme2);
                        break;
                    case 1:
                        ivMerchantIcon.setImageResource(R.mipmap.icon_meituan2);
                        break;
                    case 2:
                        ivMerchantIcon.setImageResource(R.mipmap.icon_mengyou);
                        break;
                    case 3:
                        ivMerchantIcon.setImageResource(R.mipmap.icon_wisdow_dining_room);
                        break;
                    case 4:
                        ivMerchantIcon.setImageResource(R.mipmap.c_icon_open_ac);
                        break;
                    case 5:
                        ivMerchantIcon.setImageResource(R.mipmap.yundian_icon_open);
                        break;
                }
            }
            // Source 1 overrides the channel icon; for example, channel 1 with source 1 shows the
            // yundian icon instead of the meituan one.
            if (item.getSource() != null && item.getSource() == 1) {
                ivMerchantIcon.setImageResource(R.mipmap.yundian_icon_open);
            }
            tvOrderNo.setText(TextUtils.isEmpty(item.getDinnerSequence()) ? "" : item.getDinnerSequence());
            String orderPayText = "";
            // Type 1 and type 2 get a label; any other type shows blank text, which still
            // overwrites a recycled row's old label.
            if (item.getOrderType() == 1) {
                orderPayText = "餐前付款";
            } else if (item.getOrderType() == 2) {
                orderPayText = "餐后付款";

            }
            tvPayWay.setText(orderPayText);
            String orderStatusText = "";
            if (item.getOrderStatus() != null) {
                // Code 3 has no case, so it shows blank like any unknown or null status.
                switch (item.getOrderStatus()) {
                    case 0:
                        orderStatusText = "未接单";
                        break;
                    case 1:
                        orderStatusText = "已接单";
                        break;
                    case 2:
                        orderStatusText = "已完成";
                        break;
                    case 4:
                        orderStatusText = "已拒绝";
                        break;
                    case 5:
                        orderStatusText = "已作废";
                        break;
                }
            }
            tvOrderStatus.setText(orderStatusText);
            String payStatusText = "";
            if (item.getPayStatus() != null) {
                // Codes 0 to 7 each have a label; other values show blank.
                switch (item.getPayStatus()) {
                    case 0:
                        payStatusText = "未支付";
                        break;
                    case 1:
                        payStatusText = "已支付";
                        break;
                    case 2:
                        payStatusText = "已退款";
                        break;
                    case 3:
                        payStatusText = "退款中";
                        break;
                    case 4:
                        payStatusText = "退款失败";
                        break;
                    case 5:
                        payStatusText = "申请退款";
                        break;
                    case 6:
                        payStatusText = "拒绝退款";
                        break;
                    case 7:
                        payStatusText = "同意退款";
                        break;
                }
            }
            tvPayStatus.setText(payStatusText);
            tvThirdNo.setText(TextUtils.isEmpty(item.getOrderNo()) ? "" : item.getOrderNo());
            tvTno.setText(TextUtils.isEmpty(item.getDeskNo()) ? "" : item.getDeskNo());
            // The remark row is hidden, not just emptied, when there is no remark, so recycled
            // rows do not keep the space.
            if (!TextUtils.isEmpty(item.getUserRemarks())) {
                llUserRemark.setVisibility(View.VISIBLE);
                tvUserRemark.setText(item.getUserRemarks());
            } else {
                llUserRemark.setVisibility(View.GONE);
            }
            // A null goods count shows as 0, e.g. "合计(共0份商品)".
            int goodsNum = item.getGoodsNum() != null ? item.getGoodsNum().intValue() : 0;
            tvTotal.setText("合计(共" + (goodsNum) + "份商品)");
            // The price is appended in its default string form, with no rounding or number
            // formatting.
            tvAmount.setText("￥" + item.getOrderPrice());
        }

        public DineInOrderViewHolder(View view) {
            super(view);
            ivMerchantIcon = view.findViewById(R.id.iv_merchant_icon);
            tvOrderNo = view.findViewById(R.id.tv_order_no);
            tvPayWay = view.findViewById(R.id.tv_pay_way);
            tvOrderStatus = view.findViewById(R.id.tv_order_status);
            tvThirdNo = view.findViewById(R.id.tv_third_order_no);
            tvTno = view.findViewById(R.id.tv_tno);
            tvUserRemark = view.findViewById(R.id.tv_user_remark);
            llUserRemark = view.findViewById(R.id.ll_user_remark);
            tvTotal = view.findViewById(R.id.tv_total);
            tvPayStatus = view.findViewById(R.id.tv_pay_status);
            tvAmount = view.findViewById(R.id.tv_amount);
            tvPrint = view.findViewById(R.id.tv_print);
            tvDetail = view.findViewById(R.id.tv_detail);
            // The holder itself handles both buttons, and onClick tells them apart by view id.
            tvDetail.setOnClickListener(this);
            tvPrint.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_detail:
                    Intent intent = new Intent(itemView.getContext(), DineInOrderDetailActivity.class);
                    intent.putExtra("order_no", item.getMengYouNo());
                    itemView.getContext().startActivity(intent);
                    break;
                case R.id.tv_print:
                    // A print tap does nothing when no listener has been set.
                    if (onItemPrintClickListener != null)
                        onItemPrintClickListener.onItemPrintClick(item);
                    break;
            }
        }
    }
    /**
     * Shared by all rows; one listener receives print taps from every row.
     */
    private OnItemPrintClickListener onItemPrintClickListener;

    public void setOnItemPrintClickListener(OnItemPrintClickListener onItemPrintClickListener) {
        this.onItemPrintClickListener = onItemPrintClickListener;
    }

    public interface OnItemPrintClickListener {
        void onItemPrintClick(DineInOrderVo item);
    }
}
