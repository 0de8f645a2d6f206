/*
 * Shows a searchable, paged list of logistics accounts and returns the tapped one to the caller as
 * RESULT_OK data under ACCOUNT. The first load, a search, a refresh and a load-more each set
 * paging through presenter.setPageNum and then call getLogisticsAccountList with the current
 * keyword. option records whether the pending request restarts the list (1) or appends to it (2),
 * so onLogisticsAccountList and onError know which list state to finish. Results are appended to
 * list, which a restart clears first.
 */
package com.wellatra.takeaway.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.wellatra.common.widget.SearchLayout;
import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.v2.Mvp2PresenterInject;
import com.wellatra.takeaway.base.mvp.v2.activity.Mvp2BaseActivity;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.adapter.LogisticsShopAccountAdapter;
import com.wellatra.takeaway.user.contract.ChargeRecordContract;
import com.wellatra.takeaway.user.model.response.LogisticsAccountResp;
import com.wellatra.takeaway.user.presenter.LogisticsAccountPresenterMvp2;
import com.wellatra.takeaway.view.HintView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流商户搜索
 */
@Mvp2PresenterInject(LogisticsAccountPresenterMvp2.class)
public class LogisticsAccountSearchActivity extends Mvp2BaseActivity<LogisticsAccountPresenterMvp2>
        implements ChargeRecordContract.LogisticsAccountView {
    /**
     * Intent extra key under which the chosen LogisticsAccountResp is returned to the caller.
     */
    public static final String ACCOUNT = "account";
    /**
     * Intent extra key the caller uses to pass an account id, which is handed to the adapter.
     */
    public static final String ACCOUNT_ID = "account_id";
    private PullRecyclerView recyclerView;
    /**
     * Given to the adapter when it is built; every clear or addAll here is followed by
     * notifyDataSetChanged.
     */
    private List<LogisticsAccountResp> list = new ArrayList<>();
    private LogisticsShopAccountAdapter adapter;
    private HintView hintView;
    /**
     * Current keyword, empty until the first search and reused by refresh and load-more so later
     * pages keep the same filter.
     */
    private String name = "";
    private int option = 1; // 1 = 刷新 2 = 加载更多
    private String accountID = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_account_search);

        findViewById(R.id.activity_logistics_account_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Read before initRecyclerView so the adapter is built with it; getStringExtra yields null
        // when the caller set no such extra.
        accountID = getIntent().getStringExtra(ACCOUNT_ID);
        SearchLayout searchLayout = findViewById(R.id.activity_logistics_account_search);
        hintView = findViewById(R.id.activity_logistics_account_search_hint);
        //search
        searchLayout.setHintText("输入关键字搜索物流账户");
        searchLayout.setRightIcon(R.mipmap.close_l);
        initRecyclerView();
        searchLayout.setOnSearchClickListener(new SearchLayout.OnSearchClickListener() {
            @Override
            public void onSearchClick(String s) {
                System.out.println(s);
                // A search starts over: keyword and option are reset, and the list is emptied and
                // the adapter notified before setPageNum, so setPageNum receives the item count
                // after clearing.
                name = s;
                option = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                adapter.setTextLight(s);
                presenter.setPageNum(true, adapter.getItemCount());
                presenter.getLogisticsAccountList(name);
            }
        });
        // The first load runs once at creation with the empty keyword.
        presenter.setPageNum(true, adapter.getItemCount());
        presenter.getLogisticsAccountList(name);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.activity_logistics_account_search_list);
        adapter = new LogisticsShopAccountAdapter(list, accountID);
        adapter.setItemClickListener(new LogisticsShopAccountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // Click positions are one ahead of list; for example, position 1 selects
                // list.get(0).
                LogisticsAccountResp obj = list.get(postion - 1);
                Intent intent = new Intent();
                intent.putExtra(ACCOUNT, obj);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Pull-to-refresh is disabled on the view; a search does the same restart that onRefresh
        // does.
        recyclerView.setPullRefreshEnabled(false);
        PullListViewHelper.newInstance(this).initListView(recyclerView, true).setAdapter(adapter).setLoadListener(new PullRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                option = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                presenter.setPageNum(true, adapter.getItemCount());
                presenter.getLogisticsAccountList(name);
            }

            @Override
            public void onLoadMore() {
                option = 2;
                // Load-more passes false with the current item count and keeps list, so the next
                // page is appended.
                presenter.setPageNum(false, adapter.getItemCount());
                presenter.getLogisticsAccountList(name);
            }
        });
    }

    @Override
    public void onLogisticsAccountList(PagedVo<LogisticsAccountResp> response) {
        // On a restart, the hint replaces the list only when a non-null response reports a total
        // of zero; a null response keeps the list visible.
        if (option == 1) {
            recyclerView.refreshComplete();
            if (response != null && response.getTotalCount() == 0){
                recyclerView.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
            }else {
                recyclerView.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
            }
        } else {
            recyclerView.loadMoreComplete();
        }
        if (response != null && null != response.getList()) {
            list.addAll(response.getList());
            adapter.notifyDataSetChanged();
            // Load-more is marked finished once list holds at least the total count; for example,
            // a total of 25 with 25 rows loaded passes true. A null response or a null page list
            // also passes true.
            recyclerView.loadMoreComplete(response.getTotalCount() <= list.size());
        } else {
            recyclerView.loadMoreComplete(true);
        }
    }

    @Override
    public void onError(CharSequence msg) {
        super.onError(msg);
        //刷新失败 加载失败
        if (option == 1) {
            recyclerView.refreshComplete();
            recyclerView.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.loadMoreComplete();
            recyclerView.loadMoreComplete(true);
        }
    }

    @Override
    protected boolean includeTitleBar() {
        return false;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }
}
