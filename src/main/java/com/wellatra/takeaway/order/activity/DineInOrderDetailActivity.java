/*
 * Shows one dine-in order's details in a window pinned to the bottom of the screen, and lets the
 * user print that order. onCreate sizes the window, reads the "order_no" extra and asks the
 * presenter for the order detail. onOrderDetail builds the page from a DineInOrderDetailVo by
 * inflating views into llOrderDetails in a fixed order: an order-info key/value block, then a
 * goods block with the totals, one section per bill and its dishes, and finally discount rows.
 * onBtnClick handles the print and close buttons, and printing uses the same order number.
 */
package com.wellatra.takeaway.order.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.order.contract.DineInOrderDetailContract;
import com.wellatra.takeaway.order.presenter.DineInOrderDetailPresenter;
import com.wellatra.takeaway.order.vo.DineInOrderDetailVo;
import com.wellatra.takeaway.workbench.PrinterManager;
import com.wellatra.takeaway.workbench.model.request.PrintFatherParamMvp2;

import java.util.List;

/**
 * Description :堂食订单详情
 */
@PresenterInject(DineInOrderDetailPresenter.class)
public class DineInOrderDetailActivity extends MvpBaseActivity<DineInOrderDetailContract.Presenter> implements DineInOrderDetailContract.View {

    /**
     * Parent view that every section is appended to; onOrderDetail only adds views and never
     * removes any, so each call adds another full set of sections.
     */
    private LinearLayout llOrderDetails;

    /**
     * Order number from the launching intent; it is used both for the detail request and for the
     * print request.
     */
    private String orderNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dine_in_order_detail);
        setTitle("");
        // Clears the backgrounds of the content frame and of the layout root, so neither one
        // paints over the window area behind the sheet.
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        decorView.setBackgroundColor(getResources().getColor(R.color.transparent));
        decorView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.transparent));

        // The window height is the screen height minus 80dp, and the window is anchored to the
        // bottom, so a strip is left free at the top; e.g. 1920px high at density 3 gives 1920 −
        // 240 = 1680px.
        DisplayMetrics displayMetric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetric);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = displayMetric.heightPixels - DisplayUtils.dp2px(this, 80);
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);


        llOrderDetails = findViewById(R.id.ll_order_detail_container);

        // The click goes through the base class to onBtnClick, which dispatches on the view id.
        findViewById(R.id.tv_print).setOnClickListener(this);

        // getStringExtra returns null when the extra is absent, and that null is passed on
        // unchanged to the presenter and the printer.
        orderNo = getIntent().getStringExtra("order_no");

        presenter.getOrderDetail(orderNo);
    }

    @Override
    public void onBtnClick(View v) {
        super.onBtnClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_print:
                // Uses the same arguments as the search screen's row print, except that the order
                // number comes from this screen's intent.
                PrintFatherParamMvp2 param = new PrintFatherParamMvp2(orderNo, 2, 2, null, null);
                PrinterManager.getInstance().startManualPrint(param);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that every way of closing, not only the close button,
        // leaves with the bottom-dialog animations.
        this.overridePendingTransition(R.anim.bottom_dialog_enter, R.anim.bottom_dialog_exit);
    }

    @Override
    public void onOrderDetail(DineInOrderDetailVo vo) {
        // With no data nothing is drawn, and the container keeps whatever it already held.
        if (vo == null) {
            return;
        }

        List<DineInOrderDetailVo.DIOIKVVo> orderInfoList = vo.getOrderInfoList();
        if (orderInfoList != null && orderInfoList.size() > 0) {
            // Inflated against llOrderDetails so that its layout params apply, but it is not
            // attached yet; it is added only after all key/value rows have been filled in.
            LinearLayout llOrderInfoContainter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_dine_in_order_detail_order_info, llOrderDetails, false);
            //显示订单信息
            TextView tvKey;
            TextView tvValue;
            LayoutInflater inflater = LayoutInflater.from(this);
            for (DineInOrderDetailVo.DIOIKVVo item : orderInfoList) {
                View childView = inflater.inflate(R.layout.item_dine_in_order_detail_info_kv, llOrderInfoContainter, false);
                tvKey = childView.findViewById(R.id.tv_key);
                tvValue = childView.findViewById(R.id.tv_value);

                tvKey.setText(item.getKey());
                tvValue.setText(item.getValue());

                llOrderInfoContainter.addView(childView);
            }
            llOrderDetails.addView(llOrderInfoContainter);
        }

        // The goods block is always added, even when there are no goods, so the totals always
        // show; each total is "￥" followed by the value's string form, e.g. 58.5 becomes "￥58.5".
        LinearLayout llGoodsContainter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_dine_in_order_detail_goods_info_container, llOrderDetails, false);
        TextView tvTotalAmount = llGoodsContainter.findViewById(R.id.tv_total);
        TextView tvActualPayment = llGoodsContainter.findViewById(R.id.tv_paid);
        tvTotalAmount.setText("￥" + vo.getOrderPrice());
        tvActualPayment.setText("￥" + vo.getActualPay());



        List<DineInOrderDetailVo.DIODGoodsVo> goodsList = vo.getGoodsDetails();

        if (goodsList != null && goodsList.size() > 0) {
            LinearLayout llBill = llGoodsContainter.findViewById(R.id.ll_goods_items_root);
            LinearLayout llBillItem;
            TextView tvOrderType;
            TextView tvBillTime;
            TextView tvStatus;

            for (DineInOrderDetailVo.DIODGoodsVo goodBill : goodsList) {
                llBillItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_dine_in_order_detail_goods_info_sub_container, llGoodsContainter, false);
                tvOrderType = llBillItem.findViewById(R.id.tv_type);
                tvBillTime = llBillItem.findViewById(R.id.tv_time);
                tvStatus = llBillItem.findViewById(R.id.tv_status);

                // Only type 1 is labelled as the main order; every other type value is labelled as
                // added dishes.
                if (goodBill.getGoodsType() == 1) {
                    tvOrderType.setText("主单");
                } else {
                    tvOrderType.setText("加菜");
                }
                tvBillTime.setText(goodBill.getMenuTime());

                // Status codes 0–4 map to kitchen-state labels; a null status or any other code
                // leaves the label empty.
                String menuStatus = "";
                if (goodBill.getMenuStatus() != null) {
                    switch (goodBill.getMenuStatus()) {
                        case 0:
                            menuStatus = "未下厨";
                            break;
                        case 1:
                            menuStatus = "已下厨";
                            break;
                        case 2:
                            menuStatus = "已拒绝";
                            break;
                        case 3:
                            menuStatus = "已取消";
                            break;
                        case 4:
                            menuStatus = "已作废";
                            break;
                        default:
                            break;
                    }
                }
                tvStatus.setText(menuStatus);

                List<DineInOrderDetailVo.DIODGoodsItemVo> goodsItems = goodBill.getDishesDetails();

                if (goodsItems != null && goodsItems.size() > 0) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    TextView tvGoodsName;
                    TextView tvGoodsNumber;
                    TextView tvGoodsSubtotal;
                    for (DineInOrderDetailVo.DIODGoodsItemVo goodsItemVo : goodsItems) {

                        // Dish rows go into the bill's sub-container after its header views, in
                        // list order.
                        View itemView = inflater.inflate(R.layout.item_dine_in_order_detail_goods_kv, llBillItem, false);
                        tvGoodsName = itemView.findViewById(R.id.tv_name);
                        tvGoodsNumber = itemView.findViewById(R.id.tv_num);
                        tvGoodsSubtotal = itemView.findViewById(R.id.tv_subtotal);

                        tvGoodsName.setText(goodsItemVo.getGoodsName());
                        // Quantity is shown with an "x" prefix, e.g. 2 becomes "x2", and the price
                        // with a "￥" prefix.
                        tvGoodsNumber.setText("x" + goodsItemVo.getNumber());
                        tvGoodsSubtotal.setText("￥" + goodsItemVo.getPrice());

                        llBillItem.addView(itemView);
                    }
                }

                llBill.addView(llBillItem);
            }
        }
        // Added before the discount rows are filled in; because those rows go into a child of this
        // same view, they still appear on the page.
        llOrderDetails.addView(llGoodsContainter);

        if (vo.getDiscountDetails() != null && vo.getDiscountDetails().size() > 0) {
            // One row per discount entry, placed in ll_sum inside the goods block; the title is
            // the pay type name and the subtitle is the pay amount.
            LinearLayout ll_sum = llGoodsContainter.findViewById(R.id.ll_sum);
            LayoutInflater inflater = LayoutInflater.from(this);

            for (DineInOrderDetailVo.DiscountDetailsItemVo goodsItemVo : vo.getDiscountDetails()) {
                View itemView = inflater.inflate(R.layout.item_dine_in_order_detail_goods_kv_discounts, ll_sum, false);
                TextView tv_title = itemView.findViewById(R.id.tv_title);
                TextView tv_subTitle = itemView.findViewById(R.id.tv_subTitle);

                tv_title.setText(goodsItemVo.getPayTypeName());
                tv_subTitle.setText(goodsItemVo.getPayAmount());

                ll_sum.addView(itemView);
            }
        }
    }
}
