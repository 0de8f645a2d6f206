/*
 * Lists logistics billing records for one store in a recharge tab and a consume tab, filtered by a
 * yyyy-MM month, with pull-to-refresh and load-more paging. The store id and name arrive as intent
 * extras. Tab clicks, refresh, load more, the month picker and a store picked in another screen
 * all call the presenter with queryStoreId and currentDate, then set option to record what kind of
 * request is in flight. Both presenter callbacks go through setData, which drops answers for the
 * tab not shown and uses option to choose between replacing and extending the list the adapter
 * draws.
 */
package com.wellatra.takeaway.user.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.wellatra.takeaway.base.mvp.v2.Mvp2PresenterInject;
import com.wellatra.takeaway.base.mvp.v2.activity.Mvp2BaseActivity;
import com.wellatra.takeaway.user.adapter.ChargeRecordAdapter;
import com.wellatra.takeaway.user.contract.ChargeLogisticsContract;
import com.wellatra.takeaway.user.presenter.ChargeLogisticsPresenterMvp2;
import com.wellatra.takeaway.user.vo.LogisticsCombineVO;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.util.DateUtils;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.view.ChargeRecordItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 充值记录
 */
@Mvp2PresenterInject(ChargeLogisticsPresenterMvp2.class)
public class ChargeRecordAllActivity extends Mvp2BaseActivity<ChargeLogisticsPresenterMvp2> implements ChargeLogisticsContract.View {
    /**
     * Intent extra keys that onCreate reads to pick the store whose records are queried and shown.
     */
    public static final String QUERY_STORE_ID = "query_store_id";
    public static final String STORE_NAME = "store_name";
    /**
     * Values of type, the tab on screen; type starts at 0, so the recharge tab is active before
     * any click.
     */
    public static final int RECHARGE = 0;
    public static final int CONSUME = 1;
    private String queryStoreId;
    private String storeName;
    private int type;

    private SmartRefreshLayout refreshLayout;
    private TextView tvStore;
    private TextView tvDate;
    private ViewGroup noDataLayout;
    private TextView rechargeView;
    private TextView consumeView;
    private View selectView;
    private TextView tvTotalMoney;

    /**
     * Month in yyyy-MM form, used as the label text, as the query argument and as the picker's
     * starting month.
     */
    private String currentDate;

    private ChargeRecordAdapter recordAdapter;
    /**
     * Shared with the adapter and changed in place, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<LogisticsCombineVO.LogisticsCombine> list = new ArrayList<>();
    private TimePickerView pvTime;
    /**
     * Endpoints of the sliding tab indicator, filled once layout has run; until then both stay 0.
     */
    private float selectViewStartX;
    private float selectViewEndX;

    /**
     * Set right after each request is sent and read when its answer or error arrives.
     */
    private int option = 0; //记录当前操作 0 默认 1 刷新，2加载更多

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
        TextView tvTitleBar = (TextView) findViewById(R.id.activity_charge_title);
        tvTitleBar.setText("聚合物流账单流水");
        queryStoreId = getIntent().getStringExtra(QUERY_STORE_ID);
        storeName = getIntent().getStringExtra(STORE_NAME);
        // initView must run before initData, which writes into tvStore and tvDate.
        initView();
        initData();
        // Posted so the position and width are read after layout. Before that getX and getWidth
        // return 0. With the indicator at x 0 and width 200, it slides between 0 and 200, one tab
        // width.
        selectView.post(new Runnable() {
            @Override
            public void run() {
                //计算选中view 移动的放置
                selectViewStartX = selectView.getX();
                selectViewEndX = selectView.getX() + selectView.getWidth();
            }
        });
        rechargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == RECHARGE) {
                    return;
                }
                // Slides the indicator back from the consume position to the recharge position.
                ObjectAnimator.ofFloat(selectView, "x", new float[]{selectViewEndX, selectViewStartX}).start();
                // The list is emptied at once so the old tab's rows never show under the new tab.
                list.clear();
                recordAdapter.notifyDataSetChanged();
                // The flag is true on every call that restarts the list and false only in load
                // more.
                presenter.getParam().setPageNum(true,recordAdapter.getItemCount());
                presenter.getLogisticsRechargeList(queryStoreId, currentDate);
                // type changes only after the request is sent, and setData compares each
                // response's type with this field. Tab clicks set option to 0, so the response
                // replaces the list.
                type = RECHARGE;
                option = 0;
                // Ends any pull animation that is still running, because option is now 0, and
                // neither setData's case 0 nor onError would end a load-more animation.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
        consumeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == CONSUME) {
                    return;
                }
                ObjectAnimator.ofFloat(selectView, "x", new float[]{selectViewStartX, selectViewEndX}).start();
                list.clear();
                recordAdapter.notifyDataSetChanged();
                presenter.getParam().setPageNum(true,recordAdapter.getItemCount());
                presenter.getLogisticsConsumeList(queryStoreId, currentDate);
                type = CONSUME;
                option = 0;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.activity_record_title_tv);
        tvStore = (TextView) findViewById(R.id.activity_record_account_tv);
        tvDate = (TextView) findViewById(R.id.activity_record_date);
        noDataLayout = (ViewGroup) findViewById(R.id.activity_record_no_data);
        tvTotalMoney = (TextView) findViewById(R.id.activity_record_total_money);
        ConstraintLayout selectLayout = (ConstraintLayout) findViewById(R.id.activity_record_select_layout);
        selectView = findViewById(R.id.activity_record_tab_select);
        rechargeView = (TextView) findViewById(R.id.activity_record_tab_recharge);
        consumeView = (TextView) findViewById(R.id.activity_record_tab_consume);
        selectLayout.setVisibility(View.VISIBLE);

        tvTitle.setText("当前门店");
        //隐藏选择类型
        findViewById(R.id.activity_record_relation_tv).setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_record_list);
        // The adapter gets the same list object the activity fills, not a copy.
        recordAdapter = new ChargeRecordAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(recordAdapter);
        recyclerView.addItemDecoration(new ChargeRecordItemDecoration(this));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.activity_record_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh empties the list first and then sets option to 1, so the answer replaces
                // the rows.
                list.clear();
                recordAdapter.notifyDataSetChanged();
                presenter.getParam().setPageNum(true,recordAdapter.getItemCount());
                if (type == RECHARGE) {
                    presenter.getLogisticsRechargeList(queryStoreId, currentDate);
                } else {
                    presenter.getLogisticsConsumeList(queryStoreId, currentDate);
                }
                option = 1;
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No clearing here: option 2 makes setData append the next page after the rows
                // already shown.
                presenter.getParam().setPageNum(false,recordAdapter.getItemCount());
                if (type == RECHARGE) {
                    presenter.getLogisticsRechargeList(queryStoreId, currentDate);
                } else {
                    presenter.getLogisticsConsumeList(queryStoreId, currentDate);
                }
                option = 2;
            }
        });
        // The activity itself is the click listener; onBtnClick switches on these two view ids.
        tvDate.setOnClickListener(this);
        tvStore.setOnClickListener(this);
    }

    private void initData() {
        tvStore.setText(storeName);
        // The first load uses the current month.
        currentDate = DateUtils.getCurrentTime("yyyy-MM");
        tvDate.setText(currentDate);
        // The first query is for recharge records, to match the default type of 0.
        presenter.getLogisticsRechargeList(queryStoreId, currentDate);
        option = 0;
    }


    @Override
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.activity_record_account_tv:
                //切换门店
                IntentUtils.entryLogisticsShopSearchActivity(this,queryStoreId);
                break;
            case R.id.activity_record_date:
                //时间选择器
                Calendar selectedDate = Calendar.getInstance();
                // The picker opens on the month now shown, parsed back from currentDate.
                selectedDate.setTime(DateUtils.getDate(currentDate, "yyyy-MM"));
                //时间选择器 ，自定义布局
                Calendar startDate = Calendar.getInstance();
                // The range runs from the epoch up to now, so future months can't be chosen.
                startDate.setTimeInMillis(0L);
                Calendar endDate = Calendar.getInstance();
                endDate.setTimeInMillis(System.currentTimeMillis());
                pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        currentDate = DateUtils.getDate(date, "yyyy-MM");
                        tvDate.setText(currentDate);
                        // The list is not cleared here; the answer, with option 0, replaces the
                        // rows in setData.
                        presenter.getParam().setPageNum(true, 0);
                        // 0 is RECHARGE.
                        if (type == 0) {
                            presenter.getLogisticsRechargeList(queryStoreId, currentDate);
                        } else {
                            presenter.getLogisticsConsumeList(queryStoreId, currentDate);
                        }
                        option = 0;
                    }
                }).setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .setType(new boolean[]{true, true, false, false, false, false})
                        .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                            @Override
                            public void customLayout(View v) {
                                final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                                tvCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel only closes the picker, so currentDate and the
                                        // list stay as they were.
                                        pvTime.dismiss();
                                    }
                                });
                                tvFinish.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public void onLogisticsRechargeList(LogisticsCombineVO response) {
        // Each answer is tagged with the tab it was requested for, so setData can drop stale
        // answers.
        setData(response, RECHARGE);
    }


    @Override
    public void onLogisticsConsumeList(LogisticsCombineVO response) {
        setData(response, CONSUME);
    }

    @Override
    public void onError(CharSequence msg) {
        super.onError(msg);
        // Only refresh and load more have a running animation to end; option 0 leaves the layout
        // alone.
        switch (option) {
            case 1:
                refreshLayout.finishRefresh();
                break;
            case 2:
                refreshLayout.finishLoadMore();
                break;
        }
    }

    private void setData(LogisticsCombineVO response, int currentType) {
        // A response for the tab on screen is handled by option: 0 and 1 replace the list, 2
        // appends to it. A response for the other tab is ignored.
        if (type != currentType) {
            return;
        }
        if (type == currentType) {
            switch (option) {
                case 0:
                case 1:
                    //清除上次的
                    if (response.getCombine().size() == 0) {
                        switchLayout(false);
                    } else {
                        switchLayout(true);
                    }
                    refreshLayout.finishRefresh();
                    list.clear();
                    break;
                case 2:
                    refreshLayout.finishLoadMore();
                    break;
            }
        } else {
            //清除上次的
            if (response.getCombine().size() == 0) {
                switchLayout(false);
            } else {
                switchLayout(true);
            }
            list.clear();
        }
        // The total is overwritten by each answer, load-more pages included.
        tvTotalMoney.setText("总计：" + "¥" + response.getTotalFee());
        list.addAll(response.getCombine());
        recordAdapter.notifyDataSetChanged();
        // Paging stops once the rows held reach the server's total: with a total of 25, load more
        // stays on at 20 rows and turns off at 25.
        refreshLayout.setNoMoreData(response.getTotalCount() <= list.size());
    }

    /**
     * Toggles between the list and the empty view; exactly one of the two is visible after a call.
     */
    private void switchLayout(boolean hasData) {
        if (hasData) {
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
        switch (requestCode) {
            case IntentUtils.LOGISTICS_SHOP_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The picked store arrives as a serialized ShopVo under the select_shop key.
                    ShopVo obj = (ShopVo) data.getSerializableExtra("select_shop");
                    tvStore.setText(obj.getStoreName());
                    // The numeric id is turned into the string form the presenter calls take.
                    queryStoreId = obj.getId() + "";
                    presenter.getParam().setPageNum(true, 0);
                    if (type == 0) {
                        presenter.getLogisticsRechargeList(queryStoreId, currentDate);
                    } else {
                        presenter.getLogisticsConsumeList(queryStoreId, currentDate);
                    }
                    option = 0;
                }
                break;
        }
    }

    @Override
    protected boolean includeTitleBar() {
        // The layout brings its own back button and title, which onCreate wires up.
        return false;
    }
}
