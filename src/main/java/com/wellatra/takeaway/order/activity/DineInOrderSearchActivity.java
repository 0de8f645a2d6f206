/*
 * Searches dine-in orders by a typed key and lists the results page by page, with a print action
 * on each row. onSearch stores the key and requests page 1, and load-more requests the next page
 * with the same key. onOrders clears the list when page 1 arrives, appends every page, and uses
 * the total count to decide whether more pages remain. onError undoes the page step of a failed
 * load-more. Every getOrders call passes -1 and null as its third and fourth arguments.
 */
package com.wellatra.takeaway.order.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.adapter.DineInOrdersAdapter;
import com.wellatra.takeaway.order.contract.DineInOrdersContract;
import com.wellatra.takeaway.order.presenter.DineInOrdersPresenter;
import com.wellatra.takeaway.order.vo.DineInOrderVo;
import com.wellatra.takeaway.view.HintView;
import com.wellatra.takeaway.view.SearchView;
import com.wellatra.takeaway.workbench.PrinterManager;
import com.wellatra.takeaway.workbench.model.request.PrintFatherParamMvp2;

/**
 * Description :搜索界面
 */
@PresenterInject(DineInOrdersPresenter.class)
public class DineInOrderSearchActivity extends MvpBaseActivity<DineInOrdersContract.Presenter> implements SearchView.OnSearchListener,
        DineInOrdersContract.View, DineInOrdersAdapter.OnItemPrintClickListener {

    private SearchView svSearch;
    private PullRecyclerView prvOrders;
    private HintView hvHint;

    private DineInOrdersAdapter adapter;


    /**
     * Pages are 1-based. pageIndex holds the page last requested, and onOrders reads it when that
     * page's result returns. When a later page fails, it steps back to the page before.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with each request; onOrders also uses it to work out how many rows have been
     * loaded.
     */
    private int pageSize = 10;

    /**
     * Last submitted search key; it is null until the first search, and it is reused on every
     * load-more.
     */
    private String searchKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        mNaviBarHelper.setNaviTitle("搜索");
        svSearch = findViewById(R.id.search_view);
        prvOrders = findViewById(R.id.recycler_view);
        hvHint = findViewById(R.id.hint_view);
        svSearch.setHints("请输入点餐序号/订单号");
        svSearch.setOnSearchListener(this);
        // Pull-to-refresh is off, so new requests come from onSearch and load-more; onRefresh
        // exists only to complete the listener.
        prvOrders.setPullRefreshEnabled(false);


        adapter = new DineInOrdersAdapter();
        adapter.setOnItemPrintClickListener(this);

        PullListViewHelper.newInstance(this).initListView(prvOrders, false)
                .setAdapter(adapter)
                .setLoadListener(new PullRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        pageIndex = 1;
                        presenter.getOrders(pageIndex, pageSize, -1, null, searchKey);
                    }

                    @Override
                    public void onLoadMore() {
                        // The page number is raised before the request is sent; onError lowers it
                        // again if the request fails.
                        pageIndex++;
                        presenter.getOrders(pageIndex, pageSize, -1, null, searchKey);
                    }
                });
    }

    @Override
    public void onSearch(String content) {
        this.searchKey = content;
        // Restarting at page 1 makes onOrders clear the previous search's rows before adding the
        // new ones.
        pageIndex = 1;
        presenter.getOrders(pageIndex, pageSize, -1, null, searchKey);
    }

    @Override
    public void afterTextChanged(String content) {

    }


    @Override
    public void onOrders(PagedVo<DineInOrderVo> data) {
        // The search state ends on every response, whatever the data.
        svSearch.setIsSearch(false);
        prvOrders.setVisibility(View.VISIBLE);
        // With no data, both indicators are finished, and load-more gets the same flag that is
        // used when the last page is reached.
        if (data == null) {
            prvOrders.refreshComplete();
            prvOrders.loadMoreComplete(true);
            return;
        }
        if (pageIndex == 1) {
            adapter.clearData();
            prvOrders.refreshComplete();
        }
        // More pages remain while pageSize × pageIndex is below the total; e.g. with a size of 10
        // and a total of 25, page 2 gives 20 < 25 (more pages), and page 3 gives 30 ≥ 25 (done).
        if (pageSize * pageIndex < data.getTotalCount()) {
            prvOrders.loadMoreComplete(false);
        } else {
            prvOrders.loadMoreComplete(true);
        }
        adapter.addItems(data.getItems());

    }


    @Override
    public void onError(CharSequence errorMsg) {
        super.onError(errorMsg);
        svSearch.setIsSearch(false);
        // Only failed later pages are rolled back; a failed first page leaves pageIndex at 1.
        if (pageIndex > 1) {
            pageIndex--;
            prvOrders.loadMoreComplete(false);
        }
    }

    @Override
    public void onItemPrintClick(DineInOrderVo item) {
        // Prints with the row's order number and the same other arguments as the detail screen.
        PrintFatherParamMvp2 paramVo= new PrintFatherParamMvp2(item.getMengYouNo(),2,2,null,null);
        PrinterManager.getInstance().startManualPrint(paramVo);
    }

    @Override
    protected boolean includeTitleBar() {
        return true;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }
}
