/*
 * Searches delivery orders by the text in a SearchLayout and shows the results in a paged
 * pull-to-refresh list. Either search trigger resets to page 1 and refreshes the list. The list's
 * load listener sends the request to DeliveryDetailPresenter with the current search text: page 1
 * on refresh, the next page on load-more. onGetDeliveryOrderList replaces or appends rows and
 * reports whether more pages remain, and onError undoes a failed page step. Row actions from
 * DeliveryDealAdapter open a cancel dialog or a detail dialog, and both reload the search from
 * page 1 when they call back.
 */
package com.wellatra.takeaway.workbench.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.widget.SearchLayout;
import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.OrderListOperateCallback;
import com.wellatra.takeaway.order.vo.OperateBtnTypeVo;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.workbench.OrderStyleUtil;
import com.wellatra.takeaway.workbench.adapter.DeliveryDealAdapter;
import com.wellatra.takeaway.workbench.contract.DeliveryDetailContract;
import com.wellatra.takeaway.workbench.fragment.CancelDeliveryFragment;
import com.wellatra.takeaway.workbench.fragment.DeliveryDetailFragment;
import com.wellatra.takeaway.workbench.presenter.DeliveryDetailPresenter;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;
import java.util.List;

@PresenterInject(DeliveryDetailPresenter.class)
public class DeliveryDealSearchActivity extends MvpBaseActivity<DeliveryDetailPresenter> implements DeliveryDetailContract.View {

    private PullRecyclerView recyclerView;
    private List<OrderItemVo> items = new ArrayList<>();
    private DeliveryDealAdapter adapter;
    /**
     * This is a 1-based page number shared by the load listener and the result callback. The
     * callback checks it to choose between replacing the rows and appending to them.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Counts source orders received so far, not adapter rows. One order can expand into several
     * rows, and the pagination check compares this count with totalCount.
     */
    private int currSize;
    protected SearchLayout mLayoutSearch;
    private TextView searchBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_deal_search);
        mNaviBarHelper.setNaviTitle("搜索");
        initRecyclerView();
        mLayoutSearch = findViewById(R.id.layout_search);
        mLayoutSearch.hideSearchIcon();
        mLayoutSearch.setHintText("订单号、手机号搜索订单");
        mLayoutSearch.setOnSearchClickListener(new SearchLayout.OnSearchClickListener() {
            @Override
            public void onSearchClick(String text) {
                searchEvent();
            }
        });

        searchBtn = findViewById(R.id.tv_search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEvent();
            }
        });
    }

    private String searchKey;

    private void searchEvent() {
        // The request itself is sent from onRefresh in the load listener; this only resets the
        // page and asks the list to refresh.
        pageIndex = 1;
        recyclerView.refresh();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);

        // The adapter is built over items, which onGetDeliveryOrderList fills before calling
        // notifyDataSetChanged.
        adapter = new DeliveryDealAdapter(this, items);
        adapter.setOperateListener(new OrderListOperateCallback() {
            @Override
            public void onBufaWuliu(int operateType, String orderNo, String orderStoreId, String userName, String userPhone, String storeName, String address, String longitude, String latitude, String description) {

            }

            @Override
            public void onOperate(int operateType, final String orderKey, final String orderStoreId, int position, int listSize, Integer channel, String extraInfo, boolean redistribution, String logisticsNo) {
                // extraInfo must be non-null. Codes other than the two handled here are ignored.
                if (extraInfo.equals("CANCEL_LOGISTICS")) {
                    // The listener reloads on any button, whatever isConfirmed is, so the list
                    // shows the cancel result when there is one.
                    CancelDeliveryFragment fragment = new CancelDeliveryFragment();
                    fragment.setListener(new CancelDeliveryFragment.CancelDeliveryClickListener() {
                        @Override
                        public void onBtnClicked(View v, boolean isConfirmed) {
                            recyclerView.refresh();
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("orderKey", orderKey);
                    // channel is an Integer that putInt unboxes, so a null channel throws a
                    // NullPointerException here.
                    bundle.putInt("channel", channel);
                    bundle.putString("orderStoreId", orderStoreId);
                    fragment.setArguments(bundle);
                    fragment.show(getFragmentManager(), null);
                } else if (extraInfo.equals("DETAIL")) {
                    // The detail dialog gets the order key and store id but no channel, and asks
                    // for a reload through needRefresh.
                    DeliveryDetailFragment fragment = new DeliveryDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderKey", orderKey);
                    bundle.putString("orderStoreId", orderStoreId);
                    fragment.setArguments(bundle);
                    fragment.setListener(new DeliveryDetailFragment.BackListener() {
                        @Override
                        public void needRefresh() {
                            recyclerView.refresh();
                        }
                    });
                    fragment.show(getFragmentManager(), null);
                }
            }
        });
        PullListViewHelper.newInstance(this)
                .initListView(recyclerView, false)
                .setAdapter(adapter)
                .setLoadListener(new PullRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        Log.d("hzk", "onRefresh");
                        pageIndex = 1;
                        // The search text is read from the box at request time rather than stored,
                        // so refresh and load-more both use whatever is typed now.
                        presenter.getOrderList(pageIndex, pageSize, mLayoutSearch.getSearchTxt(), false);
                    }

                    @Override
                    public void onLoadMore() {
                        // The page is advanced before the request; onError steps it back if the
                        // request fails.
                        pageIndex++;
                        presenter.getOrderList(pageIndex, pageSize, mLayoutSearch.getSearchTxt(), false);
                    }
                })
                .setDefaultEmptyViewTipText("搜索无结果");

        View headView = new View(this);
        // Adds a 10dp transparent header so the first row sits below the search bar with a gap.
        ViewGroup.LayoutParams headViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(this, 10));
        headView.setBackgroundColor(Color.TRANSPARENT);
        headView.setLayoutParams(headViewLayoutParams);
        recyclerView.addHeaderView(headView);
    }

    @Override
    public void onGetDeliveryOrderList(PagedVo<OrderItem<OperateBtnTypeVo>> list) {
        // Ends the refresh indicator first, whether or not any data came back.
        recyclerView.refreshComplete();
        // Page 1 replaces the rows and restarts the order count; later pages append.
        if (pageIndex == 1) {
            items.clear();
            currSize = 0;
        }
        if (list != null && list.getItems() != null && list.getItems().size() > 0) {
            List<OrderItemVo> tList = new ArrayList<>();
            for (int i = 0; i < list.getItems().size(); i++) {
                // Each order may become several rows, but currSize rises once per order. For
                // example, 3 orders producing 6 rows add 3 to currSize.
                tList.addAll(OrderStyleUtil.toDeliveryStyleD(list.getItems().get(i)));
                currSize++;
            }
            items.addAll(tList);
            adapter.notifyDataSetChanged();
        }

        if (list != null) {
            // Passes false while totalCount is above the orders received, and also when items is
            // null. It passes true once they are equal. With totalCount 25 and 10 per page, pages
            // 1 and 2 give currSize 20, so false; page 3 brings it to 25, so true. A null list
            // makes neither call.
            if ((list.getItems() == null || list.getTotalCount() > currSize)) {
                recyclerView.loadMoreComplete(false);
            } else {
                recyclerView.loadMoreComplete(true);
            }
        }
    }

    @Override
    public void onError(CharSequence msg) {
        super.onError(msg);
        // Only the refresh indicator is closed here; loadMoreComplete is not called on failure.
        recyclerView.refreshComplete();
        // A failed load-more steps the index back so the same page is requested again.
        if (pageIndex > 1) {
            pageIndex--;
        }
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
