/*
 * Lets the user search stores by keyword and pick one, returning the chosen ShopVo to the caller
 * under SELECT_SHOP with RESULT_OK. onCreate reads the current store id, wires the search box and
 * the load-more list, and asks the presenter for a first page with an empty key. The presenter
 * answers through onLogisticsShopList or onError. Before each request, option records whether it
 * starts a new result set (1) or fetches a further page (2), and the callbacks use it to choose
 * between ending a refresh, with the empty hint toggled, and ending a load-more. The adapter is
 * built over the list field, so rows change by mutating that list and calling
 * notifyDataSetChanged.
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
import com.wellatra.takeaway.listener.OnItemClickListener;
import com.wellatra.takeaway.user.adapter.LogisticsShopShopAdapter;
import com.wellatra.takeaway.user.contract.ChargeLogisticsContract;
import com.wellatra.takeaway.user.presenter.LogisticsShopPresenterMvp2;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.view.HintView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :门店搜索
 */
@Mvp2PresenterInject(LogisticsShopPresenterMvp2.class)
public class LogisticsShopSearchActivity extends Mvp2BaseActivity<LogisticsShopPresenterMvp2> implements ChargeLogisticsContract.LogisticsShopView {

    public final static String STORE_ID = "store_id";
    public final static String SELECT_SHOP = "select_shop";
    private List<ShopVo> list = new ArrayList<>();
    private LogisticsShopShopAdapter adapter;
    private PullRecyclerView recyclerView;
    private HintView hintView;
    private String searchKey = "";
    /**
     * 1 means the pending request starts a new result set and 2 means it appends a further page;
     * both callbacks branch on it.
     */
    private int option = 1;
    private long storeId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_shop_search);
        try {
            // A missing extra makes getStringExtra return null, and Long.parseLong throws on null
            // as on non-numeric text, so either case falls back to 0 before the id reaches the
            // adapter.
            storeId = Long.parseLong(getIntent().getStringExtra(STORE_ID));
        } catch (Exception e) {
            storeId = 0;
        }
        findViewById(R.id.activity_logistics_shop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SearchLayout searchLayout = findViewById(R.id.search_view);
        searchLayout.setHintText("输入关键字搜索门店");
        searchLayout.setRightIcon(R.mipmap.close_l);
        hintView = findViewById(R.id.hint_view);
        hintView.setDate(R.mipmap.icon_noshop, "未搜索到门店");
        // Must run before the search listener is attached, because that handler uses the adapter
        // created here.
        initRecyclerView();

        searchLayout.setOnSearchClickListener(new SearchLayout.OnSearchClickListener() {
            @Override
            public void onSearchClick(String key) {
                // A new key empties the rows and resets paging before the request, so pages from
                // the previous key are never mixed with the new results.
                searchKey = key;
                option = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                adapter.setTextLight(searchKey);
                presenter.setPageNum(true, 0);
                presenter.getLogisticsShopList(searchKey);
            }

        });
        // The first load uses the empty initial key.
        presenter.getLogisticsShopList(searchKey);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new LogisticsShopShopAdapter(list, storeId);
        recyclerView.setPullRefreshEnabled(false);
        PullListViewHelper.newInstance(this).initListView(recyclerView, true).setAdapter
                (adapter).setLoadListener(new PullRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears the rows first, so the page offset passed to setPageNum is read from the
                // emptied adapter.
                list.clear();
                adapter.notifyDataSetChanged();
                option = 1;
                presenter.setPageNum(true, adapter.getItemCount());
                presenter.getLogisticsShopList(searchKey);
            }

            @Override
            public void onLoadMore() {
                option = 2;
                // The next page's offset comes from how many items the adapter already holds.
                presenter.setPageNum(false, adapter.getItemCount());
                presenter.getLogisticsShopList(searchKey);
            }
        });
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Click positions run one ahead of list indexes, so position 1 selects list
                // element 0.
                ShopVo item = list.get(position - 1);
                Intent intent = new Intent();
                intent.putExtra(SELECT_SHOP, item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onError(CharSequence msg) {
        super.onError(msg);
        // A failed first page hides the list and shows the "no store" hint. A failed further page
        // keeps the shown rows and marks loading as finished with true, the same flag used when
        // every item is already loaded.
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
    public void onLogisticsShopList(PagedVo<ShopVo> pagedVo) {
        if (option == 1) {
            recyclerView.refreshComplete();
            // A null response or a total of 0 counts as no results and shows the hint instead of
            // the list.
            if (pagedVo != null && pagedVo.getTotal() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerView.loadMoreComplete();
        }

        if (pagedVo != null && pagedVo.getList() != null) {
            list.addAll(pagedVo.getList());
            adapter.notifyDataSetChanged();

            // Compares the server total with the rows held so far. For example, with a total of
            // 25, 20 rows leave load-more enabled (false), and the next page bringing 25 rows
            // disables it (true).
            if (pagedVo.getTotal() <= list.size()) {
                recyclerView.loadMoreComplete(true);
            } else {
                recyclerView.loadMoreComplete(false);
            }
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
