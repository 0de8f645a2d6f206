/*
 * Shows the shops linked to one account as a paged list with pull-to-refresh and load-more.
 * onCreate takes the account id and name from the intent, shows the name and asks the presenter
 * for the first page; the presenter answers through onChargeShopList or onError. Each page is
 * appended to list, the same collection the adapter draws, and option records whether the pending
 * request was a refresh or a load-more so the right indicator is stopped.
 */
package com.wellatra.takeaway.user.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wellatra.common.widget.ListDividerItemDecoration;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.v2.Mvp2PresenterInject;
import com.wellatra.takeaway.base.mvp.v2.activity.Mvp2BaseActivity;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.adapter.ShopListAdapter;
import com.wellatra.takeaway.user.contract.ChargeRecordContract;
import com.wellatra.takeaway.user.model.response.ShopDetailResp;
import com.wellatra.takeaway.user.presenter.ChargeShopPresenterMvp2;
import com.wellatra.takeaway.view.HintView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看关联门店
 */

@Mvp2PresenterInject(ChargeShopPresenterMvp2.class)
public class RecordShopActivity extends Mvp2BaseActivity<ChargeShopPresenterMvp2> implements
        ChargeRecordContract.ShopView {

    /**
     * Intent extra keys read in onCreate; the caller supplies the account id and the display name
     * under them.
     */
    public static final String ACCOUNT_NAME = "account_name";
    public static final String ACCOUNT_ID = "account_id";

    private TextView tvShop, tvShopNum;
    /**
     * Shared with the adapter, so it is cleared and appended in place, never replaced, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<ShopDetailResp> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private ShopListAdapter adapter;
    private RecyclerView rvShop;
    private String accountId;
    /**
     * 0 for the first load or a refresh, 1 for a load-more; each listener sets it after starting
     * its request, so it matches that request only when the result arrives later.
     */
    private int option = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNaviBarHelper.setNaviTitle("关联门店");
        setContentView(R.layout.activity_record_shop);
        accountId = getIntent().getStringExtra(ACCOUNT_ID);
        String accountName = getIntent().getStringExtra(ACCOUNT_NAME);
        initView();
        tvShop.setText(accountName);
        // The first request runs with option still 0, so its result is completed as a refresh.
        presenter.getChargeShopList(accountId);
    }

    @Override
    protected boolean includeTitleBar() {
        return true;
    }

    private void initView() {
        tvShop = (TextView) findViewById(R.id.activity_record_shop_name);
        tvShopNum = (TextView) findViewById(R.id.activity_record_shop_num);
        rvShop = (RecyclerView) findViewById(R.id.activity_record_shop_list);
        rvShop.setHasFixedSize(true);
        rvShop.setLayoutManager(new LinearLayoutManager(this));
        rvShop.addItemDecoration(new ListDividerItemDecoration(Color.parseColor("#eaeaea"), 1, 0, 0, 0));
        adapter = new ShopListAdapter(list);
        rvShop.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.activity_record_shop_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing first means setPageNum receives a count of 0 and the incoming page
                // starts the list again instead of following the old rows.
                list.clear();
                adapter.notifyDataSetChanged();
                presenter.setPageNum(true, adapter.getItemCount());
                presenter.getChargeShopList(accountId);
                option = 0;
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Passes false with the number of rows already shown, e.g. 20 when one page of 20
                // is loaded.
                presenter.setPageNum(false, adapter.getItemCount());
                presenter.getChargeShopList(accountId);
                option = 1;
            }
        });
    }


    @Override
    public void onChargeShopList(PagedVo<ShopDetailResp> data) {
        if (option == 0) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        list.addAll(data.getList());
        tvShopNum.setText("共" + data.getTotalCount() + "家门店");
        adapter.notifyDataSetChanged();
        // Turns load-more off once every shop is present: with a total of 45, 40 rows leave it on
        // and 45 rows turn it off.
        refreshLayout.setNoMoreData(data.getTotalCount() <= list.size());
        // An empty first load or refresh swaps the list for a no-results hint; an empty load-more
        // keeps the list as it is.
        if (option == 0 && list.size() == 0) {
            HintView hintView = new HintView(this);
            hintView.setDate(R.mipmap.hint_search, "搜索无结果");
            refreshLayout.setRefreshContent(hintView, -1, -1);
        } else if (list.size() > 0 && rvShop.getParent() == null) {
            refreshLayout.setRefreshContent(rvShop, -1, -1);
        }
    }

    @Override
    public void onError(CharSequence message) {
        super.onError(message);
        switch (option) {
            case 0:
                refreshLayout.finishRefresh();
                break;
            case 1:
                refreshLayout.finishLoadMore();
                break;
        }
    }
}
