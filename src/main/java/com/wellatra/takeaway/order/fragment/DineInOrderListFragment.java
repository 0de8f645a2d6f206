/*
 * Shows one paged list of dine-in orders for a single order status, rendered by
 * DineInOrdersAdapter and fetched through presenter.getOrders. The status comes from the fragment
 * arguments and the date filter from setFilterTime. The pull listener sets pageIndex before each
 * request, and the results are handled in onOrders and failures in onError, which update the
 * adapter, the load-more state and the hint view. An owner may register a PageRefreshCallback to
 * hear when a load has ended, and print clicks on items become manual print requests.
 */
package com.wellatra.takeaway.order.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wellatra.common.widget.ListDividerItemDecoration;
import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseFragment;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.adapter.DineInOrdersAdapter;
import com.wellatra.takeaway.order.contract.DineInOrdersContract;
import com.wellatra.takeaway.order.presenter.DineInOrdersPresenter;
import com.wellatra.takeaway.order.vo.DineInOrderVo;
import com.wellatra.takeaway.util.DateUtils;
import com.wellatra.takeaway.view.HintView;
import com.wellatra.takeaway.workbench.PrinterManager;
import com.wellatra.takeaway.workbench.model.request.PrintFatherParamMvp2;

/**
 * 描述： 堂食
 */
@PresenterInject(DineInOrdersPresenter.class)
public class DineInOrderListFragment extends MvpBaseFragment<DineInOrdersContract.Presenter> implements
        DineInOrdersContract.View, DineInOrdersAdapter.OnItemPrintClickListener {
    /**
     * Told when a load ends. This happens on a first-page success, on a null result and on any
     * error, but not on a successful later page.
     */
    public interface PageRefreshCallback {
        void onRefreshFinished();
    }

    /**
     * Argument key for the order status this page lists. onAttach reads it, and it is passed
     * unchanged to every getOrders call.
     */
    public static final String EX_KEY_ORDER_STATUS = "order_status";

    private HintView hvHint;

    private PullRecyclerView prvOrders;
    private SmartRefreshLayout srlRefresh;
    private DineInOrdersAdapter adapter;

    /**
     * One-based page counter shared by the load listener, onOrders and onError. onOrders treats a
     * value of 1 as a fresh list.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Left null unless setPageRefreshCallback is called, so every use checks for null.
     */
    private PageRefreshCallback pageRefreshCallback;

    /**
     * Stays null or empty until set. The first load then fills it from the current time, and after
     * that it stays fixed until setFilterTime replaces it. A new value is used only by the next
     * refresh or load-more, because setFilterTime does not reload.
     */
    private String filterTime;
    /**
     * -1 when the arguments or the key are missing, and it is sent to the presenter as is.
     */
    private int orderStatus = -1;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dine_in_order_list;
    }

    public void setFilterTime(String filterTime) {
        this.filterTime = filterTime;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderStatus = bundle.getInt(EX_KEY_ORDER_STATUS, -1);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hvHint = (HintView) view.findViewById(R.id.hv_hint);

        prvOrders = (PullRecyclerView) view.findViewById(R.id.prv_orders);
        srlRefresh = (SmartRefreshLayout) view.findViewById(R.id.srl_refresh);
        // The SmartRefreshLayout's own pull and load-more are turned off, so paging goes only
        // through the PullRecyclerView listener below.
        srlRefresh.setEnableRefresh(false);
        srlRefresh.setEnableLoadMore(false);
        prvOrders.setHasFixedSize(true);
        prvOrders.setNestedScrollingEnabled(false);
        adapter = new DineInOrdersAdapter();
        adapter.setOnItemPrintClickListener(this);
        ListDividerItemDecoration listDividerItemDecoration = new ListDividerItemDecoration(getResources().getColor(
                R.color.bg_page_f7), 30, 0, 0);

        // The listener keeps pageIndex in step with each request, so onOrders and onError can tell
        // a first page from a later one.
        PullListViewHelper.newInstance(mBaseActivity).initListView(prvOrders).setItemDecoration(listDividerItemDecoration).setAdapter(adapter).setLoadListener(
                new PullRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh always restarts at page 1, which makes onOrders clear the old
                        // items before it adds new ones.
                        pageIndex = 1;
                        // If no date was set, today is used, formatted by DateUtils.covertTime1.
                        // That value is then stored, so later pages keep the same date.
                        if (TextUtils.isEmpty(filterTime)) {
                            filterTime = DateUtils.covertTime1(String.valueOf(System.currentTimeMillis()));
                        }
                        presenter.getOrders(pageIndex, pageSize, orderStatus, filterTime, null);
                    }

                    @Override
                    public void onLoadMore() {
                        // The counter moves forward before the request is made. onError moves it
                        // back if that request fails.
                        pageIndex++;
                        if (TextUtils.isEmpty(filterTime)) {
                            filterTime = DateUtils.covertTime1(String.valueOf(System.currentTimeMillis()));
                        }
                        presenter.getOrders(pageIndex, pageSize, orderStatus, filterTime, null);
                    }
                }).refresh();

        // Leaves the list visible and the hint hidden until onOrders decides, through
        // showOrderView, which of the two to show.
        prvOrders.refreshComplete();
        hvHint.setVisibility(View.GONE);
        prvOrders.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the container's pull-to-refresh. It does nothing if onViewCreated has not run yet,
     * because prvOrders is still null then.
     */
    public void refreshPage() {
        if (prvOrders != null) {
            prvOrders.refresh();
        }
    }

    @Override
    public void onOrders(PagedVo<DineInOrderVo> pageInfo) {
        // A null result still ends the refresh, so the owner's spinner stops, and it marks that
        // there is nothing more to load. The items shown are kept.
        if (pageInfo == null) {
            if (pageRefreshCallback != null) {
                pageRefreshCallback.onRefreshFinished();
            }
            prvOrders.refreshComplete();
            prvOrders.loadMoreComplete(true);
            return;
        }
        // On the first page the old items are cleared, so a refresh replaces the list instead of
        // adding to it.
        if (pageIndex == 1) {
            if (pageRefreshCallback != null) {
                pageRefreshCallback.onRefreshFinished();
            }
            adapter.clearData();
            prvOrders.refreshComplete();
        }

        //存在加载更多的标识控制
        if (pageIndex * pageSize < pageInfo.getTotalCount()) {
            // More pages remain while the items requested so far are fewer than the total. For
            // example, with pageSize 10 and a total of 25, page 2 gives 20 < 25, so load-more
            // stays on. Page 3 gives 30, so it is switched off.
            prvOrders.loadMoreComplete(false);
        } else {
            prvOrders.loadMoreComplete(true);
        }
        adapter.addItems(pageInfo.getItems());

        showOrderView();
    }

    /**
     * Chooses between the list and the empty hint by the adapter's item count after the merge.
     * Zero items shows the no-order image and text, with the hint's button hidden.
     */
    private void showOrderView() {
        if (adapter != null) {
            if (adapter.getItemCount() != 0) {
                prvOrders.setVisibility(View.VISIBLE);
                hvHint.setVisibility(View.GONE);
            } else {
                prvOrders.setVisibility(View.GONE);
                hvHint.setVisibility(View.VISIBLE);
                hvHint.showButton(false);
                hvHint.setDate(R.mipmap.hint_no_order, "暂无订单");
            }
        }
    }

    @Override
    public void onError(CharSequence msg) {
        super.onError(msg);
        // A failed later page moves the counter back, so the next load-more asks for the same page
        // again. For example, a failure at page 3 leaves pageIndex at 2. A failed first page
        // leaves the counter at 1.
        if (pageIndex > 1) {
            pageIndex--;
            prvOrders.loadMoreComplete(false);
        }
        if (pageRefreshCallback != null) {
            pageRefreshCallback.onRefreshFinished();
        }
    }

    public void setPageRefreshCallback(PageRefreshCallback pageRefreshCallback) {
        this.pageRefreshCallback = pageRefreshCallback;
    }

    @Override
    public void onItemPrintClick(DineInOrderVo order) {
        // The order's getMengYouNo value, the constants 2 and 2 and two nulls form the print
        // request. Channel and store id are then copied from the order, and the request goes to
        // the PrinterManager singleton.
        PrintFatherParamMvp2 printFatherParam2 = new PrintFatherParamMvp2(order.getMengYouNo(), 2, 2, null, null);
        printFatherParam2.setChannel(order.getChannel());
        printFatherParam2.setStoreId(order.getStoreId());
        PrinterManager.getInstance().startManualPrint(printFatherParam2);
    }
}
