/*
 * Shows a logistics account's records for one month in three tabs: recharge, consume and invoice.
 * Tab clicks, pull-to-refresh, load-more, the month picker and the account search result all
 * rewrite one shared ChargeRecordParam and call the presenter. The field type holds the active tab
 * and picks which presenter call is made. The field option records the kind of list request
 * issued, and onChargeRecordList and onError read it to decide between replacing and appending
 * rows and which refresh indicator to stop. The invoice tab hides the list and fills invoiceView
 * from the presenter's invoice record, building the progress rows in code.
 */
package com.wellatra.takeaway.user.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wellatra.saas.picker.builder.TimePickerBuilder;
import com.wellatra.saas.picker.listener.CustomListener;
import com.wellatra.saas.picker.listener.OnTimeSelectListener;
import com.wellatra.saas.picker.view.TimePickerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.user.adapter.ChargeRecordAdapter;
import com.wellatra.takeaway.user.contract.InvoiceContract;
import com.wellatra.takeaway.user.model.request.ChargeRecordParam;
import com.wellatra.takeaway.user.model.response.LogisticsAccountResp;
import com.wellatra.takeaway.user.presenter.ChargeRecordPresenterMvp2;
import com.wellatra.takeaway.user.vo.InvoiceRecordVO;
import com.wellatra.takeaway.user.vo.LogisticsCombineVO;
import com.wellatra.takeaway.user.vo.SupportInvoiceVO;
import com.wellatra.takeaway.util.DateUtils;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.view.ChargeRecordItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@PresenterInject(ChargeRecordPresenterMvp2.class)
public class ChargeRecordActivity extends MvpBaseActivity<ChargeRecordPresenterMvp2> implements InvoiceContract.View, View.OnClickListener {

    /**
     * The adapter is built on this same list instance, so each clear or addAll here must be
     * followed by notifyDataSetChanged for the RecyclerView to match.
     */
    private List<LogisticsCombineVO.LogisticsCombine> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private ChargeRecordAdapter recordAdapter;
    private TextView tvAccount, tvDate,rechargeView,consumeView,kaipiaoView;
    private String accountId, accountName;
    private ViewGroup noDataLayout;
    private int option = 0;// 0:初始化数据 1：下拉刷新 2:加载更多
    private SmartRefreshLayout refreshLayout;
    private TextView tvTotalMoney;
    /**
     * One request object is reused for every list request, so fields set by one path carry over to
     * the next. For example, the month picker and the account result set only the date, account
     * and page, so payType keeps whatever the last tab click or refresh set.
     */
    private ChargeRecordParam params = new ChargeRecordParam();
    private View selectView;
    /**
     * selectViewStartX is the indicator's laid-out x for the first tab, and animationFunc measures
     * every tab offset from it.
     */
    private float selectViewStartX,selectViewEndX;
    public static final String ACCOUNT_ID = "account_id";
    public static final String ACCOUNT_NAME = "account_name";
    /**
     * Tab codes. The field type uses the same values 0, 1 and 2 as literals, and animationFunc
     * turns them into a position index by subtracting RECHARGE.
     */
    public static final int RECHARGE = 0;
    public static final int CONSUME = 1;
    public static final int INVOICE = 2;
    private TimePickerView pvTime;
    private String currentDate;
    private String invoiceAmount;
    /**
     * Active tab. It starts at 0, so the screen opens on recharge, matching the null payType sent
     * by initData.
     */
    private int type;
    private View invoiceView;

    private TextView invoiceStatus, goInvoice, startTime, endTime, totalPrice;
    private LinearLayout progressList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_record);
        findViewById(R.id.activity_charge_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        accountId = getIntent().getStringExtra(ACCOUNT_ID);
        accountName = getIntent().getStringExtra(ACCOUNT_NAME);
        initView();
        initData();
        // Posted so the read happens after layout; read directly in onCreate, getX and getWidth
        // would still be 0 and every animation would start from the wrong place.
        selectView.post(new Runnable() {
            @Override
            public void run() {
                selectViewStartX = selectView.getX();
                selectViewEndX = selectView.getX() + selectView.getWidth();

            }
        });
        rechargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already active does nothing beyond reassigning type, so
                // no duplicate request is sent.
                if(type != 0){
                    animationFunc(type,0);
                    refreshLayout.setVisibility(View.VISIBLE);
                    invoiceView.setVisibility(View.GONE);
                    list.clear();
                    recordAdapter.notifyDataSetChanged();
                    // Called after the list is cleared, so the count passed is taken from the
                    // emptied adapter, and the true flag marks a fresh first-page load.
                    params.setPageNum(true, recordAdapter.getItemCount());
                    params.setAccountId(accountId);
                    params.setDate(currentDate);
                    // A null payType is what separates the recharge tab from consume, which sends
                    // 1.
                    params.setPayType(null);
                    presenter.getChargeRecordList(params);
                    option = 0;
                    // Stops any spinner still running from a refresh or load-more made on the
                    // previous tab, since option is overwritten just above.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                type = 0;
            }
        });
        consumeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type != 1){
                    animationFunc(type,1);
                    refreshLayout.setVisibility(View.VISIBLE);
                    invoiceView.setVisibility(View.GONE);
                    list.clear();
                    recordAdapter.notifyDataSetChanged();
                    params.setPageNum(true, recordAdapter.getItemCount());
                    params.setAccountId(accountId);
                    params.setDate(currentDate);
                    // payType 1 selects the consume records; everything else in the request
                    // matches the recharge tab.
                    params.setPayType(1);
                    presenter.getChargeRecordList(params);
                    option = 0;
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                type = 1;
            }
        });
        kaipiaoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type != 2){
                    animationFunc(type,2);
                    // The invoice tab swaps the list for invoiceView and hides the no-data view,
                    // which may still be showing from an empty recharge or consume result.
                    refreshLayout.setVisibility(View.GONE);
                    invoiceView.setVisibility(View.VISIBLE);
                    if (noDataLayout.isShown()) {
                        noDataLayout.setVisibility(View.GONE);
                    }
                    // option is left unchanged here, so an error from this request is handled in
                    // onError by whatever list option was last set.
                    presenter.getSupportRecord(accountId,currentDate);
                }
                type = 2;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the invoice record when the screen comes back to the front on the invoice tab,
        // for example after returning from the page opened by onIsSupportInvoice.
        if(type == 2){
            presenter.getSupportRecord(accountId,currentDate);
        }
    }

    private void animationFunc(int currentType,int toType){
        // Tab position is start plus index times the indicator width, which assumes tabs as wide
        // as the indicator. With width 120, moving from consume (1) to invoice (2) animates x from
        // startX+120 to startX+240.
        float start = selectViewStartX + (currentType -RECHARGE) * selectView.getWidth();
        float end = selectViewStartX + (toType -RECHARGE )* selectView.getWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(selectView,"x",start,end);
        animator.start();

    }

    private void initView() {
        tvAccount = findViewById(R.id.activity_record_account_tv);
        tvDate = findViewById(R.id.activity_record_date);
        noDataLayout = findViewById(R.id.activity_record_no_data);
        tvTotalMoney = findViewById(R.id.activity_record_total_money);
        ConstraintLayout selectLayout = findViewById(R.id.activity_record_select_layout);
        selectView =  findViewById(R.id.activity_record_tab_select);
        rechargeView = findViewById(R.id.activity_record_tab_recharge);
        consumeView = findViewById(R.id.activity_record_tab_consume);
        kaipiaoView = findViewById(R.id.activity_record_tab_kaipiao);
        kaipiaoView.setVisibility(View.VISIBLE);
        invoiceView = findViewById(R.id.invoice_view);
        selectLayout.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.activity_record_list);
        // The adapter is bound to the shared list field rather than a copy.
        recordAdapter = new ChargeRecordAdapter(list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(recordAdapter);
        recyclerView.addItemDecoration(new ChargeRecordItemDecoration(this));
        refreshLayout = findViewById(R.id.activity_record_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                list.clear();
                recordAdapter.notifyDataSetChanged();
                params.setPageNum(true, recordAdapter.getItemCount());
                params.setAccountId(accountId);
                params.setDate(currentDate);
                // On the invoice tab (type 2) no list request is sent; the refresh layout is
                // hidden on that tab.
                if(type == 0){
                    params.setPayType(null);
                    presenter.getChargeRecordList(params);
                }else if(type == 1){
                    params.setPayType(1);
                    presenter.getChargeRecordList(params);
                }
                option = 1;
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Unlike a fresh load, false is passed with the number of rows already loaded, so
                // the next page follows the current rows instead of restarting.
                params.setPageNum(false, recordAdapter.getItemCount());
                params.setAccountId(accountId);
                params.setDate(currentDate);
                if(type == 0){
                    params.setPayType(null);
                    presenter.getChargeRecordList(params);
                }else if(type == 1){
                    params.setPayType(1);
                    presenter.getChargeRecordList(params);
                }
                option = 2;
            }
        });
        findViewById(R.id.activity_record_relation_tv).setOnClickListener(this);
        findViewById(R.id.activity_record_account_tv).setOnClickListener(this);
        tvDate.setOnClickListener(this);

        invoiceStatus = (TextView) findViewById(R.id.invoice_status);
        goInvoice = (TextView) findViewById(R.id.go_invoice);
        startTime = (TextView) findViewById(R.id.time_start);
        endTime = (TextView) findViewById(R.id.time_end);
        totalPrice = (TextView) findViewById(R.id.total_price);
        progressList = (LinearLayout) findViewById(R.id.progress_list);
    }

    /**
     * First load for the recharge tab in the current month. tvDate and currentDate share the
     * yyyy-MM form that the month picker parses back.
     */
    private void initData() {
        tvAccount.setText(accountName);
        currentDate = DateUtils.getCurrentTime("yyyy-MM");
        tvDate.setText(currentDate);
        params.setAccountId(accountId);
        params.setDate(currentDate);
        params.setPayType(null);
        presenter.getChargeRecordList(params);
        option = 0;
    }

    @Override
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.activity_record_relation_tv:
                IntentUtils.entryRecordShopActivity(this, accountId, accountName);
                break;
            case R.id.activity_record_account_tv:
                IntentUtils.entryLogisticsAccountSearchActivity(this, accountId);
                break;
            case R.id.activity_record_date:
                // The picker opens on the month being viewed and allows months from the epoch
                // (millis 0) up to now, so future months cannot be chosen.
                Calendar selectedDate = Calendar.getInstance();
                Date date = DateUtils.getDate(currentDate, "yyyy-MM");
                selectedDate.setTime(date);
                Calendar startDate = Calendar.getInstance();
                startDate.setTimeInMillis(0);
                Calendar endDate = Calendar.getInstance();
                endDate.setTimeInMillis(System.currentTimeMillis());
                pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        currentDate = DateUtils.getDate(date, "yyyy-MM");
                        tvDate.setText(currentDate);
                        params.setDate(currentDate);
                        // Paging restarts at the first page. The list is not cleared here; option
                        // 0 makes onChargeRecordList clear it when the new data arrives.
                        params.setPageNum(true, 0);
                        if(type == 0){
                            presenter.getChargeRecordList(params);
                        }else if(type == 1){
                            presenter.getChargeRecordList(params);
                        }else{
                            // Any tab other than 0 or 1 is the invoice tab, which reloads the
                            // invoice record for the newly picked month.
                            presenter.getSupportRecord(accountId, currentDate);
                        }
                        option = 0;
                    }
                }).setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .setType(new boolean[]{true, true, false, false, false, false})
                        .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                            @Override
                            public void customLayout(View v) {
                                // Despite the variable names, tv_cancel only dismisses the picker,
                                // while tv_finish calls returnData to hand the chosen date to
                                // onTimeSelect and then dismisses.
                                final TextView tvSubmit = v.findViewById(R.id.tv_cancel);
                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pvTime.dismiss();
                                    }
                                });
                                TextView ivCancel = v.findViewById(R.id.tv_finish);
                                ivCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pvTime.returnData();
                                        pvTime.dismiss();
                                    }
                                });
                            }
                        })
                        .build();
                pvTime.show();
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onChargeRecordList(LogisticsCombineVO data) {
        // option 0 is a fresh load that also switches between list and empty view. Option 1 is a
        // refresh that replaces rows. Option 2 is a load-more that keeps existing rows and
        // appends.
        switch (option) {
            case 0:
                // The empty view is chosen from the server's total count, not from the size of
                // this page.
                if (data.getTotalCount() == 0) {
                    switchLayout(false);
                } else {
                    switchLayout(true);
                }
                list.clear();
                break;
            case 1:
                refreshLayout.finishRefresh();
                list.clear();
                break;
            case 2:
                refreshLayout.finishLoadMore();
                break;
        }
        tvTotalMoney.setText("总计：¥" + data.getTotalFee());
        list.addAll(data.getCombine());
        recordAdapter.notifyDataSetChanged();
        // Load-more stays enabled only while fewer rows are held than the total. With a total of
        // 25 and 20 loaded it stays on; at 25 it turns off.
        refreshLayout.setNoMoreData(data.getTotalCount() > list.size() ? false : true);
    }

    @Override
    public void onGetInvoiceRecord(InvoiceRecordVO data) {
        invoiceView.setVisibility(View.VISIBLE);
        // The trade amount is kept so the invoice page opened from onIsSupportInvoice receives the
        // amount shown here.
        invoiceAmount = data.getTradeAmount();
        tvTotalMoney.setText("总计：¥" + data.getTradeAmount());

        if (data.getIsInvoice() != null) {
            // Status 0 and null show not invoiced, 1 shows invoiced, and any other value shows
            // sent.
            invoiceStatus.setText(data.getIsInvoice()==0 ? "未开票" : data.getIsInvoice()==1 ? "已开票" : "已寄出");
        } else {
            invoiceStatus.setText("未开票");
        }
        // Clicking asks the presenter whether the month can be invoiced; the page opens only when
        // onIsSupportInvoice reports support.
        goInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.isSupportInvoice(accountId, currentDate);
            }
        });

        // The period labels are the first and last day of the month in currentDate.
        startTime.setText(DateUtils.getMonthStart(currentDate));
        endTime.setText(DateUtils.getMonthEnd(currentDate));
        totalPrice.setText("¥" + data.getTradeAmount());
        // Old rows are removed before rebuilding, so repeated loads, such as from onResume, do not
        // stack duplicate entries. An empty or null list leaves the area blank.
        if (data.getInvoiceProgressList() != null && data.getInvoiceProgressList().size() > 0) {
            progressList.removeAllViews();
            for (int i = 0; i < data.getInvoiceProgressList().size(); i++) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins in LayoutParams are raw pixels, so this gap changes with screen density.
                layoutParams.topMargin = 20;
                linearLayout.setLayoutParams(layoutParams);
                TextView descText = new TextView(this);
                descText.setText(data.getInvoiceProgressList().get(i).getDesc());
                // This local variable named params shadows the request field inside the loop.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                descText.setLayoutParams(params);
                TextView timeText = new TextView(this);
                timeText.setText(data.getInvoiceProgressList().get(i).getTime());
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                timeText.setLayoutParams(params2);
                linearLayout.addView(descText);
                linearLayout.addView(timeText);
                progressList.addView(linearLayout);
            }
        } else {
            progressList.removeAllViews();
        }
    }

    @Override
    public void onIsSupportInvoice(SupportInvoiceVO data) {
        // When invoicing is not supported nothing happens here; no message is shown in this
        // method.
        if (data.isSupportStatus()) {
            IntentUtils.entryInvoicePage(this, accountId, invoiceAmount, currentDate);
        }
    }

    @Override
    public void onError(CharSequence error) {
        super.onError(error);
        // Only refresh and load-more errors stop an indicator. Errors from a fresh load or from
        // invoice requests are handled only by the base class.
        switch (option) {
            case 1:
                refreshLayout.finishRefresh();
                break;
            case 2:
                refreshLayout.finishLoadMore();
                break;
        }
    }

    /**
     * The empty view and the refresh layout are always set opposite to each other.
     */
    private void switchLayout(boolean state) {
        if (state) {
            noDataLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004: result of the logistics account search page
        if (resultCode == RESULT_OK && requestCode == IntentUtils.LOGISTICS_ACCOUNT_REQUEST_CODE) {
            // Expects the result Intent to carry the chosen account as a parcelable under
            // "account".
            LogisticsAccountResp info = data.getParcelableExtra("account");
            accountId = info.getAccountId();
            accountName = info.getName();
            tvAccount.setText(accountName);
            params.setAccountId(accountId);
            // The month and payType are kept and only the account and page change, so the active
            // tab reloads for the new account.
            params.setPageNum(true, 0);
            if(type == 0){
                presenter.getChargeRecordList(params);
            }else if(type == 1){
                presenter.getChargeRecordList(params);
            }else{
                presenter.getSupportRecord(accountId, currentDate);
            }
            option = 0;
        }
    }

    @Override
    protected boolean includeTitleBar() {
        return false;
    }
}
