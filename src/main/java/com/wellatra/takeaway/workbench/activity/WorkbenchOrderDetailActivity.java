/*
 * Shows one takeaway order as a panel pinned to the bottom of the screen, as tall as the screen
 * minus 80dp, over a transparent window root. onCreate asks the presenter for the order detail
 * using three intent extras. onGetOrderDetail then builds the page by inflating section layouts
 * and appending them in a fixed order to llOrderDetails: header, goods, logistics, income,
 * exception/refund and order numbers. The logistics section's show-more row sends its clicks to
 * onBtnClick, which toggles isShowMore and, when expanding, asks the presenter for the trace list
 * that onGetLogistics draws as a timeline. detailVo, set by the detail callback, is what the
 * toggle and both phone click handlers read later.
 */
package com.wellatra.takeaway.workbench.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.workbench.adapter.TraceListAdapter;
import com.wellatra.takeaway.workbench.contract.NewWorkbenchDetailContract;
import com.wellatra.takeaway.workbench.presenter.NewWorkbenchDetailPresenter;
import com.wellatra.takeaway.workbench.vo.LogisticsVo;
import com.wellatra.takeaway.workbench.vo.TraceVo;
import com.wellatra.takeaway.workbench.vo.WorkbenchOrderDetailVo;

import java.util.ArrayList;

/**
 * The presenter class named here matches the generic type given to MvpBaseActivity, and every
 * presenter call below is made on that base class's presenter field.
 */
@PresenterInject(value = NewWorkbenchDetailPresenter.class)
public class WorkbenchOrderDetailActivity extends MvpBaseActivity<NewWorkbenchDetailPresenter> implements NewWorkbenchDetailContract.View {

    /**
     * Container that every section of the detail page is appended to, one inflated layout per
     * section.
     */
    private LinearLayout llOrderDetails;
    /**
     * Latest-status line inside the logistics row; it is assigned only when the order has
     * logistics info, and onGetLogistics overwrites it with trace entry 0.
     */
    private TextView textFirstWuliu;
    /**
     * Arrow icon and hint text of the show-more row, swapped by onBtnClick on each toggle; like
     * llTraceView, both are assigned only in the logistics block of onGetOrderDetail.
     */
    private ImageView more;
    private TextView moreHint;

    /**
     * Last non-null order passed to onGetOrderDetail; the show-more toggle and both phone click
     * handlers read it when they run, not when they were set up.
     */
    private WorkbenchOrderDetailVo detailVo;
    private RecyclerView recyclerView;
    /**
     * Holds the trace timeline rows inside the logistics row; it is emptied on collapse and
     * refilled by onGetLogistics.
     */
    private LinearLayout llTraceView;
    private TraceListAdapter adapter;
    /**
     * Whether the trace timeline is expanded; it starts collapsed and flips on each click of the
     * show-more row.
     */
    private boolean isShowMore = false;
    private ArrayList<TraceVo> traceList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_order_detail);
        setTitle("");
        // Clears the background of the content root and of the inflated layout's root, so neither
        // paints the area outside the panel's own views.
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
        rootView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.transparent));

        //获取屏幕高宽
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the display size in pixels; only heightPixels is used below.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //修改高度
        WindowManager.LayoutParams attr = getWindow().getAttributes();

        // The window is shortened by 80dp and aligned to the bottom, leaving a gap at the top;
        // e.g. if dp2px(this, 80) returns 240 on a 1920px-tall display, the window is 1920 - 240 =
        // 1680px tall.
        attr.height = metrics.heightPixels - DisplayUtils.dp2px(this,80);
        attr.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attr);

        // Looked up before the detail request, because onGetOrderDetail appends every section to
        // it. The request's mengYouNo, tabType and storeId come from the launching intent, and
        // getStringExtra yields null for any extra that is absent.
        llOrderDetails = findViewById(R.id.ll_order_detail_container);
        //请求详情
        presenter.getOrderDetail(getIntent().getStringExtra("mengYouNo"),getIntent().getStringExtra("tabType"),getIntent().getStringExtra("storeId"));
    }

    @Override
    public void onBtnClick(View view) {
        super.onBtnClick(view);
        switch (view.getId()){
            case R.id.iv_close:
                finish();
                break;
            // The show-more view gets a click listener only in the logistics block of
            // onGetOrderDetail, after detailVo is set and more, moreHint and llTraceView are
            // assigned, so those are in place when this case runs.
            case R.id.show_more_view:
                isShowMore = !isShowMore;
                more.setImageResource(isShowMore ? R.mipmap.icon_show_more_up :R.mipmap.icon_show_more_down);
                moreHint.setText(isShowMore ? "收起物流状态" : "展开更多物流状态");
                if(isShowMore){
                    // Each expand requests the trace list again, using the stored order's number,
                    // channel and store id; the rows are drawn later in onGetLogistics.
                    presenter.getLogistics(detailVo.getMengYouNo(),detailVo.getChannel(),String.valueOf(detailVo.getStoreId()));
                }else {
                    // Collapsing discards the drawn rows, so the next expand rebuilds them from a
                    // new request.
                    llTraceView.removeAllViews();
                }
                llTraceView.setVisibility(isShowMore ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the bottom-dialog enter/exit animations replace the default
        // transition when the panel closes.
        overridePendingTransition(R.anim.bottom_dialog_enter,R.anim.bottom_dialog_exit);
    }

    @Override
    public void onGetOrderDetail(WorkbenchOrderDetailVo vo) {
        // A null detail adds no views and leaves detailVo unchanged.
        if(vo == null){
            return;
        }
        // Sections are only appended below and llOrderDetails is never cleared here, so each call
        // adds another full set of views.
        detailVo = vo;

        // Inflated with the container as parent but attachToRoot false, so the container's layout
        // params apply while the view is added explicitly at the end.
        LinearLayout headLayout= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_workbench_order_detail_title,llOrderDetails,false);
        ((TextView)headLayout.findViewById(R.id.text_title)).setText(detailVo.getDaySeqStr());
        ((TextView)headLayout.findViewById(R.id.text_type)).setText(detailVo.getChannelStr());
        // The channel tag is painted only when a color string is given; Color.parseColor throws
        // IllegalArgumentException for a string it can't parse. Fill and 1px stroke use the same
        // color with a 5px corner radius, which gives a solid rounded chip.
        if(detailVo.getChannelColorStr() != null && detailVo.getChannelColorStr().length()>0){
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(5);
            gradientDrawable.setColor(Color.parseColor(detailVo.getChannelColorStr()));
            gradientDrawable.setStroke(1,Color.parseColor(detailVo.getChannelColorStr()));
            ((TextView)headLayout.findViewById(R.id.text_type)).setBackground(gradientDrawable);
        }
        ((TextView)headLayout.findViewById(R.id.text_states)).setText(detailVo.getStatusStr());
        ((TextView)headLayout.findViewById(R.id.text_name)).setText(detailVo.getCustomerStr());
        ((TextView)headLayout.findViewById(R.id.text_address)).setText(detailVo.getPickupAddress());

        // The call icon shows only when a recipient phone is present; its click hands the number
        // and this activity to presenter.callPhone.
        if(TextUtils.isEmpty(detailVo.getRecipientPhone())){
            ((ImageView)headLayout.findViewById(R.id.iv_phone)).setVisibility(View.GONE);
        }else {
            ((ImageView)headLayout.findViewById(R.id.iv_phone)).setVisibility(View.VISIBLE);
            ((ImageView)headLayout.findViewById(R.id.iv_phone)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.callPhone(detailVo.getRecipientPhone(),WorkbenchOrderDetailActivity.this);
                }
            });
        }
        llOrderDetails.addView(headLayout);

        // One inflater, reused for every goods row and for the logistics grey row.
        LinearLayout goodLayout;LayoutInflater goodsIn = LayoutInflater.from(WorkbenchOrderDetailActivity.this);
        //商品
        if(vo.getFoodList() != null){
            // The extras, gifts and remark rows all sit inside this foodList check, so a null
            // foodList drops the whole goods section. The title count covers foodList only; e.g. 3
            // foods plus 2 extras shows 商品（3）.
            goodLayout= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_workbench_order_detail_goods_title,llOrderDetails,false);
            ((TextView)goodLayout.findViewById(R.id.tv_num)).setText("商品（"+vo.getFoodList().size()+"）");
            for (int i = 0; i <vo. getFoodList().size(); i++) {
                WorkbenchOrderDetailVo.FoodInfo foodInfo = vo.getFoodList().get(i);
                View singleGoodsView = goodsIn.inflate(R.layout.item_workbench_order_detail_goods_single, goodLayout, false);
                ((TextView)singleGoodsView.findViewById(R.id.tv_key)).setText(foodInfo.getName());

                // A null quantity or price hides its view instead of being printed; e.g. a
                // quantity of 2 shows as x2.
                if(foodInfo.getQuantity() != null){
                    ((TextView)singleGoodsView.findViewById(R.id.tv_num)).setText("x"+foodInfo.getQuantity());
                }else{
                    ((TextView)singleGoodsView.findViewById(R.id.tv_num)).setVisibility(View.GONE);
                }

                if(foodInfo.getPrice() != null){
                    ((TextView)singleGoodsView.findViewById(R.id.tv_price)).setText("￥"+foodInfo.getPrice());
                }else{
                    ((TextView)singleGoodsView.findViewById(R.id.tv_price)).setVisibility(View.GONE);
                }

                TextView jialiaoText = singleGoodsView.findViewById(R.id.jialiao_text);
                // The ingredients line, prefixed 加料：, is filled only for foodList rows, and its
                // visibility is set both ways because each inflated row starts from the layout's
                // default.
                if(!TextUtils.isEmpty(foodInfo.getIngredients())){
                    jialiaoText.setText("加料："+foodInfo.getIngredients());
                    jialiaoText.setVisibility(View.VISIBLE);
                }else {
                    jialiaoText.setVisibility(View.GONE);
                }


                goodLayout.addView(singleGoodsView);
            }

            // Extras get a 其他： header row with empty num and price, then one row per entry built
            // like a food row but without touching the ingredients line.
            if(vo.getOthers() != null && vo.getOthers().size()>0){
                View qitaView = goodsIn.inflate(R.layout.item_workbench_order_detail_goods_single, goodLayout, false);
                ((TextView)qitaView.findViewById(R.id.tv_key)).setText("其他：");
                ((TextView)qitaView.findViewById(R.id.tv_num)).setText("");
                ((TextView)qitaView.findViewById(R.id.tv_price)).setText("");
                goodLayout.addView(qitaView);

                for(int i= 0;i<vo.getOthers().size();i++){
                    WorkbenchOrderDetailVo.FoodInfo foodInfo = vo.getOthers().get(i);
                    View singleGoodsView = goodsIn.inflate(R.layout.item_workbench_order_detail_goods_single, goodLayout, false);
                    ((TextView)singleGoodsView.findViewById(R.id.tv_key)).setText(foodInfo.getName());

                    if(foodInfo.getQuantity() != null){
                        ((TextView)singleGoodsView.findViewById(R.id.tv_num)).setText("x"+foodInfo.getQuantity());
                    }else{
                        ((TextView)singleGoodsView.findViewById(R.id.tv_num)).setVisibility(View.GONE);
                    }

                    if(foodInfo.getPrice() != null){
                        ((TextView)singleGoodsView.findViewById(R.id.tv_price)).setText("￥"+foodInfo.getPrice());
                    }else{
                        ((TextView)singleGoodsView.findViewById(R.id.tv_price)).setVisibility(View.GONE);
                    }

                    goodLayout.addView(singleGoodsView);
                }
            }

            // Gifts follow the same pattern under a 赠品： header row.
            if(vo.getActivities() != null && vo.getActivities().size()>0){
                View qitaView =  goodsIn.inflate(R.layout.item_workbench_order_detail_goods_single, goodLayout, false);
                ((TextView)qitaView.findViewById(R.id.tv_key)).setText("赠品：");
                ((TextView)qitaView.findViewById(R.id.tv_num)).setText("");
                ((TextView)qitaView.findViewById(R.id.tv_price)).setText("");
                goodLayout.addView(qitaView);

                for (int i = 0; i <vo. getActivities().size(); i++) {
                    WorkbenchOrderDetailVo.FoodInfo foodInfo = vo.getActivities().get(i);
                    View singleGoodsView = goodsIn.inflate(R.layout.item_workbench_order_detail_goods_single, goodLayout, false);
                    ((TextView)singleGoodsView.findViewById(R.id.tv_key)).setText(foodInfo.getName());

                    if(foodInfo.getQuantity() != null){
                        ((TextView)singleGoodsView.findViewById(R.id.tv_num)).setText("x"+foodInfo.getQuantity());
                    }else{
                        ((TextView)singleGoodsView.findViewById(R.id.tv_num)).setVisibility(View.GONE);
                    }

                    if(foodInfo.getPrice() != null){
                        ((TextView)singleGoodsView.findViewById(R.id.tv_price)).setText("￥"+foodInfo.getPrice());
                    }else{
                        ((TextView)singleGoodsView.findViewById(R.id.tv_price)).setVisibility(View.GONE);
                    }

                    goodLayout.addView(singleGoodsView);
                }
            }
            // A non-empty description adds two rows from the same single-goods layout: a 备注： label
            // row with ll_sub hidden, then a row where only tv_remark shows, holding the text.
            if(!TextUtils.isEmpty(vo.getDescription())){
                View singleGoodsView = goodsIn.inflate(R.layout.item_workbench_order_detail_goods_single, goodLayout, false);
                ((TextView)singleGoodsView.findViewById(R.id.tv_key)).setText("备注：");
                singleGoodsView.findViewById(R.id.ll_sub).setVisibility(View.GONE);
                goodLayout.addView(singleGoodsView);

                View  remarkView =  goodsIn.inflate(R.layout.item_workbench_order_detail_goods_single, goodLayout, false);
                ((TextView)remarkView.findViewById(R.id.tv_remark)).setVisibility(View.VISIBLE);
                ((TextView)remarkView.findViewById(R.id.tv_remark)).setText(vo.getDescription());
                remarkView.findViewById(R.id.ll_sub).setVisibility(View.GONE);
                ((TextView)remarkView.findViewById(R.id.tv_key)).setVisibility(View.GONE);
                ((TextView)remarkView.findViewById(R.id.tv_num)).setVisibility(View.GONE);
                ((TextView)remarkView.findViewById(R.id.tv_price)).setVisibility(View.GONE);
                goodLayout.addView(remarkView);
            }
            llOrderDetails.addView(goodLayout);
        }
        //物流
        if(vo.getLogisticsInfo() != null){
            LinearLayout logisticsLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_worbench_order_detail_logistics_title,llOrderDetails,false);
            // Each of the three logistics lines is shown only when its text is non-empty and
            // hidden otherwise.
            if(!TextUtils.isEmpty(vo.getLogisticsInfo().getLogisticsChannelDesc())){
                ((TextView)logisticsLayout.findViewById(R.id.tv_pay_way)).setText("配送方式："+vo.getLogisticsInfo().getLogisticsChannelDesc());
                ((TextView)logisticsLayout.findViewById(R.id.tv_pay_way)).setVisibility(View.VISIBLE);
            }else{
                ((TextView)logisticsLayout.findViewById(R.id.tv_pay_way)).setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(vo.getLogisticsInfo().getDistributionDesc())){
                ((TextView)logisticsLayout.findViewById(R.id.tv_commercial)).setText("物流服务商："+vo.getLogisticsInfo().getDistributionDesc());
                ((TextView)logisticsLayout.findViewById(R.id.tv_commercial)).setVisibility(View.VISIBLE);
            }else{
                ((TextView)logisticsLayout.findViewById(R.id.tv_commercial)).setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(vo.getLogisticsInfo().getTakerNameDesc())){
                ((TextView)logisticsLayout.findViewById(R.id.tv_people)).setText("当前配送员： "+vo.getLogisticsInfo().getTakerNameDesc());
                ((TextView)logisticsLayout.findViewById(R.id.tv_people)).setVisibility(View.VISIBLE);

                // Without a courier phone, the line's compound drawables are removed and no click
                // listener is set. With one, a click calls the courier through the presenter,
                // reading the phone from detailVo.
                if(TextUtils.isEmpty(vo.getLogisticsInfo().getTakerPhone())){
                    ((TextView)logisticsLayout.findViewById(R.id.tv_people)).setCompoundDrawables(null,null,null,null);
                }else {
                    ((TextView)logisticsLayout.findViewById(R.id.tv_people)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.callPhone(detailVo.getLogisticsInfo().getTakerPhone(),WorkbenchOrderDetailActivity.this);
                        }
                    });
                }
            }else {
                ((TextView)logisticsLayout.findViewById(R.id.tv_people)).setVisibility(View.GONE);
            }

            View  grayRow = goodsIn.inflate(R.layout.item_workbench_order_detail_logistics_grey,logisticsLayout,false);

            String statusHint = "";

            // Joins the last log and its time with four spaces, dropping the separator when the
            // log is empty. E.g. "Picked up" and "12:30" give "Picked up    12:30", and a time
            // alone gives "12:30".
            if(!TextUtils.isEmpty(vo.getLogisticsInfo().getLastLogisticLog())){
                statusHint = vo.getLogisticsInfo().getLastLogisticLog();
            }

            if(!TextUtils.isEmpty(vo.getLogisticsInfo().getLastLogisticTime())){
                if(statusHint.length() > 0){
                    statusHint =statusHint + "    ";
                }
                statusHint = statusHint + vo.getLogisticsInfo().getLastLogisticTime();
            }

            ((TextView)grayRow.findViewById(R.id.text_hint)).setText(statusHint);
            // Kept so onGetLogistics can replace this line with trace entry 0.
            textFirstWuliu = (TextView)grayRow.findViewById(R.id.text_hint);

            // Routes the show-more click to onBtnClick; the arrow, hint and trace container that
            // handler uses are captured just after.
            grayRow.findViewById(R.id.show_more_view).setOnClickListener(this);
            more = (ImageView)grayRow.findViewById(R.id.img_show_more);
            moreHint = (TextView)grayRow.findViewById(R.id.tv_more_hint);
            llTraceView = (LinearLayout) grayRow.findViewById(R.id.rvTrace);

            logisticsLayout.addView(grayRow);
            llOrderDetails.addView(logisticsLayout);
        }
        //收入
        if(vo.getIncome() != null && !TextUtils.isEmpty(vo.getIncome())){
            // Added only with a non-empty income. The paid total is shown after the 顾客实付¥ prefix,
            // and the pay-type label is hidden when it is null.
            LinearLayout incomeLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_workbench_order_detail_income,llOrderDetails,false);
            ((TextView)incomeLayout.findViewById(R.id.text_price)).setText(vo.getIncome());
            ((TextView)incomeLayout.findViewById(R.id.text_real_price)).setText("顾客实付¥"+vo.getTotalPrice());
            if(vo.getPayTypeStr() != null){
                ((TextView)incomeLayout.findViewById(R.id.text_states_label)).setText(vo.getPayTypeStr());
                ((TextView)incomeLayout.findViewById(R.id.text_states_label)).setVisibility(View.VISIBLE);
            }else{
                ((TextView)incomeLayout.findViewById(R.id.text_states_label)).setVisibility(View.GONE);
            }
            llOrderDetails.addView(incomeLayout);
        }
        //申诉信息
        if(vo.getExceptionCode() != null && vo.getExceptionCode() != 0){
            // Skipped when exceptionCode is null or 0; the null check comes first, so the Integer
            // comparisons never unbox null.
            LinearLayout appealLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_workbench_order_detail_refund,llOrderDetails,false);
            if(!TextUtils.isEmpty(vo.getExceptionStr())){
                ((TextView)appealLayout.findViewById(R.id.text_hint)).setText(vo.getExceptionStr());
            }
            // Code 2 fills the refund status label, the refund amount and the reason; any other
            // non-zero code keeps only the hint text and hides those three views.
            if(vo.getExceptionCode() == 2){
                // refundStatus is null-checked before unboxing, and a status of 0 restyles the
                // hint with a fixed rounded background, a matching stroke and a fixed text color.
                if(vo.getRefundStatus() != null && vo.getRefundStatus() == 0){
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(5);
                    gradientDrawable.setColor(Color.parseColor("#f8e5d8"));
                    gradientDrawable.setStroke(1,Color.parseColor("#f8e5d8"));
                    ((TextView)appealLayout.findViewById(R.id.text_hint)).setBackground(gradientDrawable);
                    ((TextView)appealLayout.findViewById(R.id.text_hint)).setTextColor(Color.parseColor("#fa7504"));
                }

                if(!TextUtils.isEmpty(vo.getRefundStatusStr())){
                    ((TextView)appealLayout.findViewById(R.id.text_states_label)).setText(vo.getRefundStatusStr());
                    ((TextView)appealLayout.findViewById(R.id.text_states_label)).setVisibility(View.VISIBLE);
                }else {
                    ((TextView)appealLayout.findViewById(R.id.text_states_label)).setVisibility(View.GONE);
                }

                ((TextView)appealLayout.findViewById(R.id.text_two_row)).setText("申请退款金额："+vo.getRefundTotal());
                ((TextView)appealLayout.findViewById(R.id.text_three_row)).setText("退款理由："+ (TextUtils.isEmpty(vo.getRefundDescription()) ? "" : vo.getRefundDescription()));
            }else {
                ((TextView)appealLayout.findViewById(R.id.text_states_label)).setVisibility(View.GONE);
                ((TextView)appealLayout.findViewById(R.id.text_three_row)).setVisibility(View.GONE);
                ((TextView)appealLayout.findViewById(R.id.text_two_row)).setVisibility(View.GONE);
            }
            llOrderDetails.addView(appealLayout);
        }

        // The order-number section is always added. The logistics and waybill number lines are
        // hidden when logistics info or that number is null; e.g. an order without logistics info
        // hides both.
        LinearLayout otherLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_workbench_order_detail_other,llOrderDetails,false);
        ((TextView)otherLayout.findViewById(R.id.tv_order_time)).setText("下单时间："+vo.getOrderStartTime());
        ((TextView)otherLayout.findViewById(R.id.tv_third_num)).setText("三方平台单号："+vo.getOrderNo());
        ((TextView)otherLayout.findViewById(R.id.tv_wellatra_num)).setText("云管家单号："+vo.getMengYouNo());
        if(vo.getLogisticsInfo() == null || vo.getLogisticsInfo().getLogisticsNo() == null){
            ((TextView)otherLayout.findViewById(R.id.tv_logist_num)).setVisibility(View.GONE);
        }else {
            ((TextView)otherLayout.findViewById(R.id.tv_logist_num)).setText("物流订单号：" + vo.getLogisticsInfo().getLogisticsNo());
        }
        if(vo.getLogisticsInfo() == null || vo.getLogisticsInfo().getWaybillNo() == null){
            ((TextView)otherLayout.findViewById(R.id.tv_wuliushang_danhao)).setVisibility(View.GONE);
        }else {
            ((TextView)otherLayout.findViewById(R.id.tv_wuliushang_danhao)).setText("物流商单号：" + vo.getLogisticsInfo().getWaybillNo());
        }
        llOrderDetails.addView(otherLayout);
    }

    @Override
    public void onGetLogistics(ArrayList<LogisticsVo> list) {
        // A null or empty list leaves the existing rows and the latest-status line unchanged.
        if (list != null && list.size()>0){
            // Cleared first so that a repeated response replaces the rows instead of appending to
            // them.
            llTraceView.removeAllViews();
            LayoutInflater in = LayoutInflater.from(WorkbenchOrderDetailActivity.this);
            LogisticsVo vo;
            int size = list.size();
            for(int i = 0;i < size; i++){
                vo = list.get(i);

                // Entry 0 also rewrites the logistics row's latest-status line, always joining log
                // and time with four spaces.
                if(i == 0){
                    textFirstWuliu.setText(vo.getLogisticsLog() + "    " + vo.getLogTime());
                }

                View traceItemView = in.inflate(R.layout.item_trace, llTraceView, false);

                // Timeline connectors: the first row gets the first-dot drawable and no top line,
                // and the last row has no bottom line, so a single entry gets both. INVISIBLE
                // rather than GONE keeps the lines' space in the row.
                if(i == 0) {
                    traceItemView.findViewById(R.id.tvDot).setBackgroundResource(R.drawable.timelline_dot_first);
                    traceItemView.findViewById(R.id.tvTopLine).setVisibility(View.INVISIBLE);
                }
                if (i == size -1) {
                    traceItemView.findViewById(R.id.tvBottomLine).setVisibility(View.INVISIBLE);
                }

                ((TextView)traceItemView.findViewById(R.id.tvAcceptTitle)).setText(vo.getLogisticsLog());
                ((TextView)traceItemView.findViewById(R.id.tvAcceptTime)).setText(vo.getLogTime());

                // The courier detail line is shown only when its text is non-empty.
                if(TextUtils.isEmpty(vo.getTakerDetail())){
                    ((TextView)traceItemView.findViewById(R.id.tvAcceptStation)).setVisibility(View.GONE);
                }else {
                    ((TextView)traceItemView.findViewById(R.id.tvAcceptStation)).setVisibility(View.VISIBLE);
                    ((TextView)traceItemView.findViewById(R.id.tvAcceptStation)).setText(vo.getTakerDetail());
                }

                llTraceView.addView(traceItemView);
            }
        }

    }
}
