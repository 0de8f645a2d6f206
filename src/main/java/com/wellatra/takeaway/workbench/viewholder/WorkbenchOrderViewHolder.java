/*
 * Binds one WorkbenchOrderVo to a reusable order row and routes taps on that row. init caches
 * every child view once, gives the platform label a rounded GradientDrawable, and registers this
 * holder as click listener on the phone icon, both buttons, the grey panel and the status text.
 * bindData runs per item and sets text and visibility according to the tab type ("expressError",
 * "refund", others), order type 201, source -1 and the button list. It stores the item, the phone
 * number and each button type in fields and view tags, and onClick reads them back. init must run
 * before bindData, and bindData before any click.
 */
package com.wellatra.takeaway.workbench.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.activity.BaseActivity;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.util.DialogUtils;
import com.wellatra.takeaway.util.EditTextUtils;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.util.KeyWordUtil;
import com.wellatra.takeaway.util.SystemUtils;
import com.wellatra.takeaway.view.dialog.DialogClickListener;
import com.wellatra.takeaway.workbench.WorkbenchOperateCallback;
import com.wellatra.takeaway.workbench.vo.WorkbenchOrderVo;

import java.util.ArrayList;

/**
 * Rows are recycled, so bindData has to set the visibility of every view it touches on each call,
 * or values from a previously bound order stay on screen.
 */
public class WorkbenchOrderViewHolder extends BaseHolder<WorkbenchOrderVo> implements View.OnClickListener {
    private TextView txtTitle;
    private TextView txtType;
    private TextView txtStates;
    private TextView txtOrderTime;
    private TextView txtAddressName;
    private TextView txtAddress;
    private TextView txtTopTwoTitle;
    private TextView txtLogisticsLabel;
    private TextView txtGreyOne;
    private TextView txtGreyTwo;
    private TextView txtGreyThree;
    private TextView txtGreyLabel;
    private TextView txtPredictMoney;
    private TextView txtRealMoney;
    private TextView txtDeliveryTime; //配送时间

    private TextView btnBlue; //蓝色标签
    private TextView btnGrey; //浅灰标签
    private ImageView imgGreyPhone; //电话图标
    private LinearLayout viewGrey; //灰色
    private LinearLayout viewBtn; //按钮组
    private LinearLayout viewPrice; //底部价格布局
    private TextView text_order_time_middle; //下单时间显示面单逾期
    private LinearLayout ll_onw_row; //面单逾期第一行
    private LinearLayout ll_bendanyuji_view; //本单预计
    private LinearLayout ll_food_num_view;

    /**
     * The order last passed to bindData; onClick reads it so that taps act on the order currently
     * shown in this row.
     */
    private WorkbenchOrderVo item;
    private OnErrorClickListener errorClickListener;
    private WorkbenchOperateCallback workbenchOperateCallback;
    private LinearLayout middleView;
    private LinearLayout tableInfoLayout;
    private TextView tableInfoText;
    private TextView payStatusText;
    private LinearLayout foodInfoLayout;
    private TextView foodInfoText;
    private LinearLayout moneyInfoLayout;
    private TextView foodNumText;
    private TextView totalMoney;

    /**
     * Fired only when the grey panel is tapped while the bound order's logistics account error
     * type is 2.
     */
    public interface OnErrorClickListener {
        void onErrorItemClick();
    }


    public void setErrorClickListener(OnErrorClickListener listener) {
        errorClickListener = listener;
    }


    /**
     * When no callback is set, taps on the two buttons are ignored.
     */
    public void setWorkbenchOperateCallback(WorkbenchOperateCallback workbenchOperateCallback) {
        this.workbenchOperateCallback = workbenchOperateCallback;
    }


    public WorkbenchOrderViewHolder(Context context, View view, ArrayList<WorkbenchOrderVo> arrayList) {
        super(context, view, arrayList);
    }

    @Override
    public void init() {
        txtTitle = itemView.findViewById(R.id.text_title);
        txtType = itemView.findViewById(R.id.text_type);
        // bindData later casts this background back to GradientDrawable to recolour it, so
        // swapping in another drawable type here would make that cast throw.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(5);
        txtType.setBackground(shape);
        txtStates = itemView.findViewById(R.id.text_states);
        txtOrderTime = itemView.findViewById(R.id.text_order_time);
        txtAddressName = itemView.findViewById(R.id.text_name);
        txtAddress = itemView.findViewById(R.id.text_address);
        txtTopTwoTitle = itemView.findViewById(R.id.text_sub);
        txtLogisticsLabel = itemView.findViewById(R.id.text_logistics);
        txtGreyOne = itemView.findViewById(R.id.text_hint);
        txtGreyTwo = itemView.findViewById(R.id.text_two_row);
        txtGreyThree = itemView.findViewById(R.id.text_three_row);
        txtGreyLabel = itemView.findViewById(R.id.text_states_label);
        txtPredictMoney = itemView.findViewById(R.id.text_price);
        txtRealMoney = itemView.findViewById(R.id.text_real_price);
        txtDeliveryTime = itemView.findViewById(R.id.text_subtitle);
        btnBlue = itemView.findViewById(R.id.button_blue);
        btnGrey = itemView.findViewById(R.id.btn_grey);
        imgGreyPhone = itemView.findViewById(R.id.icon_phone);
        viewGrey = itemView.findViewById(R.id.view_grey);
        viewBtn = itemView.findViewById(R.id.btn_layout);
        viewPrice = itemView.findViewById(R.id.view_price);
        text_order_time_middle = itemView.findViewById(R.id.text_order_time_middle);
        ll_onw_row = itemView.findViewById(R.id.ll_onw_row);
        ll_bendanyuji_view = itemView.findViewById(R.id.bendan_yuji_view);
        ll_food_num_view = itemView.findViewById(R.id.food_num_view);

        middleView = itemView.findViewById(R.id.middle_view);
        tableInfoLayout = itemView.findViewById(R.id.table_info_layout);
        tableInfoText = itemView.findViewById(R.id.table_info_text);
        payStatusText = itemView.findViewById(R.id.pay_status_text);
        foodInfoLayout = itemView.findViewById(R.id.food_info_layout);
        foodInfoText = itemView.findViewById(R.id.food_info_text);
        moneyInfoLayout = itemView.findViewById(R.id.money_info_layout);
        foodNumText = itemView.findViewById(R.id.food_num_text);
        totalMoney = itemView.findViewById(R.id.total_money_text);


        imgGreyPhone.setOnClickListener(this);
        btnBlue.setOnClickListener(this);
        btnGrey.setOnClickListener(this);
        viewGrey.setOnClickListener(this);
        txtStates.setOnClickListener(this);
    }

    @Override
    public void bindData(WorkbenchOrderVo vo, int position) {
        item = vo;
        //标题
        txtTitle.setText(vo.getDaySeqStrApp());
        //平台类型
        txtType.setText(vo.getChannelStr());
        // The colour is only replaced when a colour string is present; otherwise the label keeps
        // whatever colour the recycled row last had. Fill and 1-px stroke use the same colour.
        if (vo.getChannelColorStr() != null) {
            GradientDrawable background = (GradientDrawable) txtType.getBackground();
            background.setColor(Color.parseColor(vo.getChannelColorStr()));
            background.setStroke(1, Color.parseColor(vo.getChannelColorStr()));
        }
        //状态
        txtStates.setTextColor(context.getResources().getColor(R.color.color_66));
        txtStates.setText(vo.getStatusStr());
        //下单时间
        txtOrderTime.setText("下单时间：" + vo.getOrderStartTime());
        text_order_time_middle.setText("下单时间：" + vo.getOrderStartTime());
        // Hidden by default; only the expressError branch further down shows it again.
        text_order_time_middle.setVisibility(View.GONE);

        //配送信息
        if (vo.getSubTitle() != null && vo.getSubTitle().length() > 0) {
            txtDeliveryTime.setText(vo.getSubTitle());
            txtDeliveryTime.setVisibility(View.VISIBLE);
        } else {
            txtDeliveryTime.setVisibility(View.GONE);
        }
        //姓名
        txtAddressName.setText(vo.getCustomerStr());
        //地址
        txtAddress.setText(vo.getPickupAddress());

        // Delivery-error tab: the grey panel shows delivery status, provider and a call icon. The
        // third grey row and the status label are hidden.
        if ("expressError".equals(vo.getTabType())) {
            viewGrey.setVisibility(View.VISIBLE);
            ll_onw_row.setVisibility(View.VISIBLE);
            txtGreyOne.setVisibility(View.VISIBLE);
            //app端账户余额类型错误
            if (vo.getLogisticsAccountErrType() != null && vo.getLogisticsAccountErrType() == 2) {
                // Error type 2 passes the delivery status text, the keyword 点击充值 and a blue colour
                // to KeyWordUtil, and shows the returned SpannableString. A tap on the grey panel
                // then reaches errorClickListener in onClick.
                SpannableString spannableString = KeyWordUtil.matcherSearchTitle(Color.parseColor("#007EF3"), "" + vo.getDeliveryStatusStr(), "点击充值");
                txtGreyOne.setText(spannableString);
            } else {
                //配送状态
                if (!TextUtils.isEmpty(vo.getDeliveryStatusStr())) {
                    txtGreyOne.setText(vo.getDeliveryStatusStr());
                } else {
                    txtGreyOne.setText("");
                }
            }
            //配送方式
            txtGreyTwo.setText("配送服务商：" + vo.getDeliveryTypeStr());
            //配送电话
            imgGreyPhone.setTag(vo.getDeliveryPhone());
            // The tag carries the number to onClick. The icon shows for any non-null value, but an
            // empty or unusable value makes the click return before any dialog.
            if (vo.getDeliveryPhone() != null) {
                imgGreyPhone.setVisibility(View.VISIBLE);
            } else {
                imgGreyPhone.setVisibility(View.GONE);
            }
            // These two rows belong to the refund layout and are hidden here because the row may
            // have shown a refund before.
            txtGreyThree.setVisibility(View.GONE);
            txtGreyLabel.setVisibility(View.GONE);

        } else if ("refund".equals(vo.getTabType())) {
            viewGrey.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(vo.getIsRefundAll())) {
                txtGreyOne.setVisibility(View.VISIBLE);
                txtGreyOne.setText(vo.getIsRefundAll());
                ll_onw_row.setVisibility(View.VISIBLE);
            } else {
                ll_onw_row.setVisibility(View.GONE);
                txtGreyOne.setVisibility(View.GONE);
            }
            // Amount is formatted to two decimals, e.g. 12.5 becomes "申请退款金额：12.50".
            txtGreyTwo.setText("申请退款金额：" + String.format("%.2f", vo.getRefundTotal()));
            if (!TextUtils.isEmpty(vo.getRefundDescription())) {
                txtGreyThree.setText("退款理由：" + vo.getRefundDescription());
            } else {
                txtGreyThree.setText("退款理由：无");
            }

            // Text is set first, then the label is hidden when the refund status is empty.
            txtGreyLabel.setText(vo.getRefundStatus());
            if (TextUtils.isEmpty(vo.getRefundStatus())) {//没有退款详情描述
                txtGreyLabel.setVisibility(View.GONE);
            } else {
                txtGreyLabel.setVisibility(View.VISIBLE);
            }
            txtGreyThree.setVisibility(View.VISIBLE);

            imgGreyPhone.setVisibility(View.GONE);

        } else {
            // Any other tab hides the whole grey panel, so its child rows need no reset here.
            viewGrey.setVisibility(View.GONE);
        }
        // Defaults are shown when income or paid price is null. Income 8.5 is shown as "8.50", and
        // a null paid price hides the paid line.
        txtPredictMoney.setText("0.00");
        txtRealMoney.setText("顾客实付¥0.00");
        if (vo.getIncome() != null) {
            txtPredictMoney.setText(String.format("%.2f", vo.getIncome()));
        }
        if(vo.getPayPrice()!=null){
            txtRealMoney.setText("顾客实付¥" + String.format("%.2f", vo.getPayPrice()));
            txtRealMoney.setVisibility(View.VISIBLE);
        }else {
            txtRealMoney.setVisibility(View.GONE);
        }
        //是否显示底部视图（本单预计）
        if ("expressError".equals(vo.getTabType())) {
            viewPrice.setVisibility(View.GONE);
            text_order_time_middle.setVisibility(View.VISIBLE);
        } else {
            viewPrice.setVisibility(View.VISIBLE);
        }


        //设置订单的顶部副标题和配送类型文本
        txtLogisticsLabel.setVisibility(View.GONE);
        // Pending, awaiting-delivery and refund tabs show the item count as subtitle. Other tabs
        // show the delivery fee (3 becomes "配送费 ￥3.00") plus the delivery-type label when that
        // text is non-empty.
        if ("waitConfirm".equals(vo.getTabType()) || "waitExpress".equals(vo.getTabType()) || "refund".equals(vo.getTabType())) {
            txtLogisticsLabel.setVisibility(View.GONE);

            //待处理，待配送，退款单不需要显示
            if (vo.getFoodNum() != null) {
                txtTopTwoTitle.setText("商品数量 " + vo.getFoodNum());
                txtTopTwoTitle.setVisibility(View.VISIBLE);
            } else {
                txtTopTwoTitle.setVisibility(View.GONE);
            }
        } else {
            //副标题
            if (vo.getDeliverFee() != null) {
                txtTopTwoTitle.setText("配送费 ￥" + String.format("%.2f", vo.getDeliverFee()));
                txtTopTwoTitle.setVisibility(View.VISIBLE);
            } else {
                txtTopTwoTitle.setVisibility(View.GONE);
            }
            //配送方式
            if (!TextUtils.isEmpty(vo.getDeliveryTypeStr())) {
                txtLogisticsLabel.setText(vo.getDeliveryTypeStr());
                txtLogisticsLabel.setVisibility(View.VISIBLE);
            } else {
                txtLogisticsLabel.setVisibility(View.GONE);

            }
        }


        //本单备注
        if (TextUtils.isEmpty(vo.getOldOrderId()) && vo.getSource() != null && vo.getSource() == -1) {
            String payType = "无";
            if (!TextUtils.isEmpty(vo.getDescription())) {
                payType = vo.getDescription();
            }
            txtTopTwoTitle.setText("备注：" + payType);
            txtTopTwoTitle.setVisibility(View.VISIBLE);
            //隐藏实付费用
            txtRealMoney.setVisibility(View.GONE);
        }

        // Order type 201 swaps the middle view for table, food and total-money layouts.
        if (vo.getOrderType() != null && vo.getOrderType() == 201) {
            tableInfoLayout.setVisibility(View.VISIBLE);
            foodInfoLayout.setVisibility(View.VISIBLE);
            moneyInfoLayout.setVisibility(View.VISIBLE);
            tableInfoText.setText(vo.getTableNo());
            if (vo.getGroupFoodList() != null && vo.getGroupFoodList().size() > 0) {
                String foodStr = "";
                // Joins every food name from every group with "、". Groups [[A, B], [C]] give
                // "A、B、C、", and the trailing separator is then cut off. Each group's food list
                // must be non-null.
                for (int i = 0; i < vo.getGroupFoodList().size(); i++) {
                    for (int j = 0; j < vo.getGroupFoodList().get(i).getFoodList().size(); j++) {
                        foodStr = foodStr + vo.getGroupFoodList().get(i).getFoodList().get(j).getName() + "、";
                    }
                }
                //去掉末尾的分隔符
                String resultStr = foodStr.isEmpty() ? foodStr : foodStr.substring(0, foodStr.length() - 1);
                foodInfoText.setText(resultStr);
            } else {
                foodInfoText.setText("");
            }
            foodNumText.setText("共" + vo.getFoodNum() + "件，合计");
            totalMoney.setText(vo.getTotalPrice() + "");
            middleView.setVisibility(View.GONE);
        } else {
            tableInfoLayout.setVisibility(View.GONE);
            foodInfoLayout.setVisibility(View.GONE);
            moneyInfoLayout.setVisibility(View.GONE);
            middleView.setVisibility(View.VISIBLE);
        }

        //左右两个按钮
        if (vo.getWorkButtons() != null && vo.getWorkButtons().size() > 0) {
            viewBtn.setVisibility(View.VISIBLE);
            for (int i = 0; i < vo.getWorkButtons().size(); i++) {
                WorkbenchOrderVo.ButtonVo buttonVo = vo.getWorkButtons().get(i);
                // The size check runs inside the loop, so the single-button case is decided per
                // iteration, which gives the same result for a list of size one.
                if (vo.getWorkButtons().size() == 1) {
                    btnGrey.setText(buttonVo.getName());
                    btnGrey.setTag(buttonVo.getType());
                    btnGrey.setVisibility(View.VISIBLE);
                    btnBlue.setVisibility(View.GONE);
                } else {
                    btnGrey.setVisibility(View.VISIBLE);
                    btnBlue.setVisibility(View.VISIBLE);
                    switch (i) {
                        case 0:
                            btnGrey.setText(buttonVo.getName());
                            btnGrey.setTag(buttonVo.getType());
                            break;
                        case 1:
                            btnBlue.setText(buttonVo.getName());
                            btnBlue.setTag(buttonVo.getType());
                            break;
                        default:
                            break;
                    }

                }
            }
        } else {
            viewBtn.setVisibility(View.GONE);
        }
        //本单预计
        if (TextUtils.isEmpty(vo.getOldOrderId()) && vo.getSource() != null && vo.getSource() == -1) {
            ll_bendanyuji_view.setVisibility(View.GONE);
        } else {
            ll_bendanyuji_view.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View view) {
        // The tag is read from the icon, not the field, so it is the number of the order bound
        // most recently.
        if (view.getId() == R.id.icon_phone) {
            String phoneNum = (String) imgGreyPhone.getTag();
            String childNum = null;//分机号
            // A value that fails the mobile-number check is treated as main number and extension
            // joined by one comma. "X,Y" gives number X and extension Y, while "X,Y,Z" or an empty
            // value gives no number, and the click ends.
            if (!EditTextUtils.isMobileNO(phoneNum)) {//不是手机号码则为虚拟号码
                if (!TextUtils.isEmpty(phoneNum)) {
                    String[] strings = phoneNum.split(",");
                    if (strings.length == 2) {
                        phoneNum = strings[0];
                        childNum = strings[1];
                    } else {
                        phoneNum = null;
                    }
                } else {
                    phoneNum = null;
                }
            }
            if (TextUtils.isEmpty(phoneNum)) {
                return;
            }
            String finalPhoneNum = phoneNum;
            String finalChildNum = childNum;
            // Assumes the holder's context is an Activity, since the dialog needs one.
            DialogUtils.showCommonDialog((Activity) context, "", "是否拨打电话？", "确定", "取消", new DialogClickListener() {
                @Override
                public void onCancelClick(View view) {

                }

                @Override
                public void onEnterClick(View view) {
                    // Dials only if the main number passes the mobile-number check again; an
                    // extension is shown as a toast only when the context is a BaseActivity.
                    if (EditTextUtils.isMobileNO(finalPhoneNum)) {
                        SystemUtils.callPhone(context, finalPhoneNum);
                        if (!TextUtils.isEmpty(finalChildNum) && context instanceof BaseActivity) {
                            ((BaseActivity) context).showToast("该号码为虚拟号码，拨通电话后请输入分机号：" + finalChildNum);
                        }
                    }
                }
            });
        } else if (view.getId() == R.id.button_blue || view.getId() == R.id.btn_grey) {
            //按钮操作回调
            if (workbenchOperateCallback != null) {
                // The tag is the button type stored in bindData, so the callback receives which
                // action was tapped together with the bound order.
                workbenchOperateCallback.onOperate((String) view.getTag(), item);
            }
        } else if (view.getId() == R.id.view_grey) {
            //配送单充值提醒
            if (item.getLogisticsAccountErrType() != null && item.getLogisticsAccountErrType() == 2) {
                if (errorClickListener != null) {
                    errorClickListener.onErrorItemClick();
                }
            }
        } else if (view.getId() == R.id.text_states) {
            // A tap on the status text opens the rider-location screen with the logistics order
            // number, whatever the tab type.
            IntentUtils.entryBikerLocationActivity(context, item.getLogisticsOrderNo());
        }

    }
}
