/*
 * Shows a paged list of orders or refunds in a pull-to-load recycler view and runs per-order
 * actions through the injected presenter. The arguments "type", "date", "fromOrder" and "tabName"
 * decide which query runs: a date-range query when fromOrder is set, otherwise the order list for
 * types 2 and 3 and the refund list for any other type. Before an action, operate stores the order
 * id, store id, row position, sub-row count and action code in fields, and the presenter callbacks
 * read them back. initOriginalVariables sets position, listSize and operateType back to -1. While
 * position is -1, a list result reloads the page; otherwise onGetOrderList updates only the order
 * that was acted on. A RefreshListener is told when a refresh ends, after an accept, and when the
 * number of orders changes.
 */
package com.wellatra.takeaway.order.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseListAdapter;
import com.wellatra.takeaway.base.mvp.MvpBaseFragment;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.OrderListOperateCallback;
import com.wellatra.takeaway.order.activity.PartRefundActivity;
import com.wellatra.takeaway.order.contract.OrderListContract;
import com.wellatra.takeaway.order.presenter.OrderListPresenter;
import com.wellatra.takeaway.order.vo.OrderDetilTip;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.order.vo.RefundVo;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.util.DialogUtils;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.view.HintView;
import com.wellatra.takeaway.view.dialog.DialogClickListener;
import com.wellatra.takeaway.workbench.OrderConstant;
import com.wellatra.takeaway.workbench.OrderStyleUtil;
import com.wellatra.takeaway.workbench.PrinterManager;
import com.wellatra.takeaway.workbench.adapter.OrdersAdapter;
import com.wellatra.takeaway.workbench.model.request.PrintFatherParamMvp2;
import com.wellatra.takeaway.workbench.vo.FoodVo;
import com.wellatra.takeaway.workbench.vo.LogisticsVo;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;
import java.util.List;

@PresenterInject(OrderListPresenter.class)
public class OrderListFragment extends MvpBaseFragment<OrderListContract.Presenter> implements OrderListContract.View {
    /**
     * Sentinel for "no pending row operation": while position equals it, list results are treated
     * as whole-page loads instead of updates to a single order.
     */
    private static final int NORMAL_STATE = -1;
    /**
     * List type from the arguments; it is sent with queries and compared with an order's returned
     * status in onRefreshItem to decide whether the order still belongs in this list.
     */
    private int type;
    private boolean fromOrder;
    private boolean isRefreshing = false;
    private boolean isVisiable = false;
    private String tabName;

    /**
     * Flat list of display rows; one order can take several rows (header, sub-rows, buttons), and
     * it is the list the adapter is built from in initRecyclerView.
     */
    private List<OrderItemVo> items = new ArrayList<>();
    private OrdersAdapter adapter;
    /**
     * date and endDate bound the date-range query used when fromOrder is set; setDate changes them
     * without reloading.
     */
    private String date;
    private String endDate;
    /**
     * Id and store id of the order last acted on; callbacks such as onRefundOrder and
     * onQueryDetail reuse them for follow-up requests.
     */
    private String orderId;
    private String orderStoreId;

    private PullRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private HintView hintView;
    private boolean redistribution;
    /**
     * Passed unchanged to getOrderListByDate; defaults to 0 until setScaleType is called.
     */
    private Integer scaleType = 0;

    private RefreshListener listener;

    /**
     * Channel of the order last acted on, reused by onCancelOrder and onQueryDetail when they send
     * their follow-up request.
     */
    private Integer channel;

    //操作位置变量
    private int position;
    /**
     * Number of sub-rows under the acted-on row; onRefreshItem subtracts it from position to reach
     * another row of the same order.
     */
    private int listSize;
    /**
     * Action code from operate; onRefreshItem keeps the order for codes 1 and 2 and removes it for
     * the others.
     */
    private int operateType;
    /**
     * Page requested next: 1 after onRefresh, raised by one on each load-more.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private int autoNum = 0;

    private OnAutoAcceptOrderStateChangedListener onAutoAcceptOrderStateChangedListener;
    /**
     * Counts orders received since page 1, not display rows, because each order may expand into
     * several rows; it is compared with the total count to stop load-more.
     */
    private int currSize;
    /**
     * Set by autoAcceptOrder so onError can tell a failed automatic accept from other errors.
     */
    private boolean isPushing;

    public void setOnAutoAcceptOrderStateChangedListener(OnAutoAcceptOrderStateChangedListener onAutoAcceptOrderStateChangedListener) {
        this.onAutoAcceptOrderStateChangedListener = onAutoAcceptOrderStateChangedListener;
    }

    public List<OrderItemVo> getItems() {
        return items;
    }

    public void setItems(List<OrderItemVo> items) {
        this.items = items;
    }

    /**
     * Fired by onAccessOrderError; the list itself is left unchanged there.
     */
    public interface OnAutoAcceptOrderStateChangedListener {
        void onAutoAcceptOrderStateChanged();
    }


    private boolean isOnAttch = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Arguments are read before the views are built, and the first load runs last because
        // onRefreshList needs the adapter and recycler view.
        super.onViewCreated(view, savedInstanceState);
        Log.e("trace5", "-------------onViewCreated------------->");
        initVariables();
        initView(view);
        onRefresh();
    }

    public void onRefresh() {
        // Paging restarts from page 1 and the order counter is cleared, so the next result
        // replaces the list instead of appending.
        pageIndex = 1;
        currSize = 0;
        Log.e("trace5", "------------列表刷新--------------->" + type + "   " + fromOrder);
        requestOrderList(pageIndex, type, null);
    }

    @Override
    public void onError(CharSequence errorMsg) {
        // Any error ends the refresh indicator, drops the pending operation and re-checks the
        // empty hint.
        super.onError(errorMsg);
        stopRefresh();
        initOriginalVariables();
        switchShowView();
        // A failed automatic accept re-queries that order with status -1; position was just reset,
        // so the result goes through onRefreshList.
        if ("接单失败".equals(errorMsg) && isPushing) {
            isPushing = false;
            presenter.getOrderList(1, pageSize, -1, orderId, tabName);
            listener.onItemNumChange();
        }
    }

    @Override
    public void onAccessOrderError(CharSequence errorMsg) {
        if (onAutoAcceptOrderStateChangedListener != null) {
            onAutoAcceptOrderStateChangedListener.onAutoAcceptOrderStateChanged();
        }
    }

    private void initVariables() {
        // Needs the fragment to have been created with arguments; a missing int or boolean key
        // reads as 0 or false.
        this.type = getArguments().getInt("type");
        this.date = getArguments().getString("date");
        this.fromOrder = getArguments().getBoolean("fromOrder");
        this.tabName = getArguments().getString("tabName");
        initOriginalVariables();
    }

    /**
     * Puts the fragment back in the no-pending-operation state, so the next list result is treated
     * as a page load.
     */
    private void initOriginalVariables() {
        position = -1;
        listSize = -1;
        operateType = -1;
    }

    public void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing;
    }

    public void setDate(String date, String endDate) {
        this.date = date;
        this.endDate = endDate;
    }

    public void setScaleType(Integer scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home_recyclerview;
    }

    public OrderListPresenter getPresenter() {
        return (OrderListPresenter) presenter;
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    private void initView(View view) {
        // The SmartRefreshLayout's own refresh and load-more are switched off; paging is driven by
        // the PullRecyclerView load listener below.
        hintView = (HintView) view.findViewById(R.id.hint_view);
        recyclerView = (PullRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        ((OrderListPresenter) presenter).setListener(listener);
        initRecyclerView();
        showAutoAcceptView();
    }

    public void switchShowView() {
        showOrderView();
    }

    private void showOrderView() {
        // With an empty adapter the hint view replaces the list; if the adapter is not yet built
        // nothing changes.
        autoNum = 0;
        if (adapter != null) {
            if (adapter.getData().size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
                hintView.showButton(false);
                hintView.setDate(R.mipmap.hint_no_order, "暂无订单");
            }
        }
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new OrdersAdapter(mBaseActivity, items);
        // Only rows whose order type is 201 open the order detail screen; taps on other rows do
        // nothing.
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                OrderItemVo orderItemVo = (OrderItemVo) data;
                if (orderItemVo.getOrderType() == 201) {
                    IntentUtils.entryOrderDetail(mBaseActivity, orderItemVo.getOrderNo(), orderItemVo.getOrderStoreId(), 2);
                }
            }
        });
        adapter.setOperateListener(new OrderListOperateCallback() {
            @Override
            public void onOperate(int operateType, String orderId, String orderStoreId, int position, int listSize,
                                  Integer channel, String remark, boolean redistribution, String logisticsNo) {
                // The remark argument from the adapter is not forwarded; everything else goes to
                // operate.
                operate(operateType, orderId, orderStoreId, position, listSize, channel, redistribution, logisticsNo);
            }

            @Override
            public void onBufaWuliu(final int operateType, final String orderId, final String orderStoreId, final String userName,
                                    final String userPhone, final String storeName, final String address, final String lng, final String lat, final String storePhone) {
                // Resupply actions do not go through the presenter, so the pending operation is
                // cleared at once.
                initOriginalVariables();
                // Code 13 opens its own screen; any other code asks whether to reuse the original
                // address: confirm passes the customer's name, phone, address and coordinates,
                // cancel passes only the store data.
                if (operateType == 13) {
                    IntentUtils.entrySuoPeiActivity(mBaseActivity, orderId, orderStoreId, storeName);
                } else {
                    DialogUtils.showCommonDialog(mBaseActivity, "提示", "是否使用原地址信息补发物流？", "确定", "取消", new DialogClickListener() {
                        @Override
                        public void onEnterClick(View view) {
                            IntentUtils.entryBufaShansongActivity(mBaseActivity, orderId, orderStoreId, userName, userPhone, storeName, address, lng, lat, storePhone);
                        }

                        @Override
                        public void onCancelClick(View view) {
                            IntentUtils.entryBufaShansongActivity(mBaseActivity, orderId, orderStoreId, storeName, storePhone);
                        }
                    });
                }

            }
        });
        // Pull-down refresh is a no-op here; load-more raises pageIndex before requesting so the
        // next page is fetched.
        PullListViewHelper.newInstance(mBaseActivity).initListView(recyclerView, false).setAdapter(adapter).setLoadListener(new PullRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                requestOrderList(pageIndex, type, null);
            }
        });
        // A 10dp transparent header view gives the list a top gap.
        View view = new View(mBaseActivity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dp2px(mBaseActivity, 10));
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setLayoutParams(params);
        recyclerView.addHeaderView(view);
    }

    public void requestOrderList(int pageIndex, int type, String orderId) {
        if (fromOrder && BasicUserParams.getInstance().hasOrderPermission()) {
            Log.e("trace8", "-------------request------->");
            // This branch reads the field this.type, not the parameter, and never uses orderId. A
            // call for page 1 starts the paging afresh. Without the matching permission no request
            // is sent.
            if (pageIndex == 1) {
                this.pageIndex = 1;
                currSize = 0;
            }
            presenter.getOrderListByDate(this.pageIndex, pageSize, this.type, date, endDate, scaleType, tabName);
        } else if (!fromOrder && BasicUserParams.getInstance().hasWorkbenchPermission()) {
            // Types 2 and 3 query orders, optionally narrowed to one order id; every other type
            // queries refunds.
            if (type == 2 || type == 3) {
                presenter.getOrderList(pageIndex, pageSize, type, orderId, tabName);
            } else {
                presenter.getRefundList(pageIndex, pageSize, type, tabName);
            }
        }
    }

    @Override
    public void onGetOrderList(PagedVo<OrderItem> data) {
        // Whole-page result when no operation is pending; otherwise the single re-queried order
        // updates the rows of that order. The pending state is cleared either way.
        if (position == NORMAL_STATE) {
            onRefreshList(data);
        } else {
            onRefreshItem(data);
        }
        initOriginalVariables();
    }

    @Override
    public void onGetOrderListByDate(PagedVo<OrderItem> data) {
        // The date and refund queries only fill the page; a result that arrives while an operation
        // is pending is ignored.
        if (position == NORMAL_STATE) {
            onRefreshList(data);
        }
    }

    @Override
    public void onGetRefundList(PagedVo<OrderItem> data) {
        if (position == NORMAL_STATE) {
            onRefreshList(data);
        }
    }

    private void onRefreshList(PagedVo<OrderItem> pagedVo) {
        stopRefresh();
        // Each order is turned into its display rows in the style for the order screen or the
        // workbench, and currSize grows by one per order.
        if (pagedVo != null && pagedVo.getItems() != null && pagedVo.getItems().size() > 0) {
            List<OrderItemVo> temp = new ArrayList<>();
            for (int i = 0; i < pagedVo.getItems().size(); i++) {
                if (fromOrder) {
                    temp.addAll(OrderStyleUtil.toOrderStyle(pagedVo.getItems().get(i)));
                } else {
                    temp.addAll(OrderStyleUtil.toWorkbenchNewOrderStyle(pagedVo.getItems().get(i)));
                }
                currSize++;
            }
            // Page 1 replaces the list and later pages append to it.
            if (pagedVo.getPageNum() == 1) {
                items.clear();
            }
            items.addAll(temp);
            adapter.notifyDataSetChanged();
        } else {
            // An empty page clears the list only when it is page 1, so an empty later page keeps
            // the rows already shown.
            if (pageIndex == 1) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
        }
        if (pagedVo != null) {
            // Paging ends once all orders have arrived: with a total of 25 and page size 10,
            // currSize goes 10, 20, 25 and the third page marks load-more complete. A null result
            // leaves the load-more state as it was.
            if (pagedVo.getItems() != null && pagedVo.getTotalCount() <= currSize) {
                recyclerView.loadMoreComplete(true);
            } else {
                recyclerView.loadMoreComplete(false);
            }
        }
        switchShowView();
    }

    private void onRefreshItem(PagedVo<OrderItem> pagedVo) {
        if (pagedVo != null && pagedVo.getItems() != null) {
            // Only a one-order result is used, and only when its status differs from this list's
            // type; an order whose status still matches is left as it is.
            if (pagedVo.getItems().size() == 1) {
                if (pagedVo.getItems().get(0).getStatus() != type) {
                    // 1: refund after detail query, 2: direct refund; both keep the order and only refresh its status
                    if (operateType == 2 || operateType == 1) {
                        // The buttons are cleared on the acted-on row and the new status text goes
                        // on the row listSize above it; with position 7 and listSize 3 the text
                        // lands on row 4. The status text also depends on whether isRefundAll is
                        // 0.
                        items.get(position).getButtons().clear();
                        items.get(position - listSize).setText3(OrderStyleUtil.getOrderStatus(pagedVo.getItems().get(0).getStatus(), pagedVo.getItems().get(0).getIsRefundAll() != null && pagedVo.getItems().get(0).getIsRefundAll() == 0));
                        adapter.notifyDataSetChanged();
                        if (listener != null) {
                            listener.onItemNumChange();
                        }
                    } else {
                        removeData();
                    }
                }
            }
        }
    }

    private void removeData() {
        Log.e("trace", "删除单号");
        // Every row the adapter links to orderId is removed, then the empty hint and the order
        // count are updated.
        List<OrderItemVo> itemsByOrderNo = adapter.getItemsByOrderNo(orderId);
        items.removeAll(itemsByOrderNo);
        adapter.notifyDataSetChanged();
        switchShowView();
        if (listener != null) {
            listener.onItemNumChange();
        }
    }

    private void removeLogisticData() {
        Log.e("trace", "删除单号中的物流信息");
        // Removes only the order's logistics sub-rows and does not notify the adapter;
        // addLogisticItems notifies after rebuilding them.
        List<OrderItemVo> itemsByOrderNo = adapter.getLogisticItemsByOrderNo(orderId);
        items.removeAll(itemsByOrderNo);
    }

    @Override
    public void onRefundOrder(Boolean result) {
        if (result != null && result) {
            // On success the order is re-queried by id with status -1; position is still set from
            // operate, so onGetOrderList routes the result to onRefreshItem.
            presenter.getOrderList(1, pageSize, -1, orderId, tabName);
        }
    }

    @Override
    public void onRefuseOrder(Boolean result) {
        if (result != null && result) {
            presenter.getOrderList(1, pageSize, -1, orderId, tabName);
        }
    }

    @Override
    public void onAcceptOrder(Boolean result) {
        // The pending state is cleared first; the order's rows are still found by orderId, and
        // orderId is cleared after removal. On failure nothing else happens.
        initOriginalVariables();
        if (result) {
            if (listener != null) {
                listener.onOpearte();
            }
            removeData();
            showToast("接单成功");
            orderId = null;
        }
    }

    @Override
    public void onDelivery(Boolean result) {
        if (result) {
            // A successful delivery or self-delivery re-queries the order so onRefreshItem can
            // update or remove it.
            presenter.getOrderList(1, pageSize, -1, orderId, tabName);
        }
    }

    @Override
    public void onSelfDelivery(Boolean result) {
        if (result) {
            presenter.getOrderList(1, pageSize, -1, orderId, tabName);
        }
    }

    @Override
    public void onCancelOrder(Boolean result) {
        if (result) {
            // After a successful cancel the order is switched to self-delivery with mode 1, while
            // action 9 uses mode 2; onSelfDelivery then re-queries it.
            presenter.selfDelivery(orderId, channel, 1, orderStoreId);
        }
    }

    @Override
    public void onQueryDetail(OrderDetilTip orderDetilTip) {
        // Reached through action 1. With logistics, a dialog asks whether to cancel delivery:
        // confirm refunds with "refundCancelExpress", the other button with "justRefund". Without
        // logistics it refunds with "justRefund" directly, using code 8 where action 2 uses 9.
        if (orderDetilTip.getHasLogistics() == 1) {
            DialogUtils.showCommonDialog(getActivity(), "是否取消配送", "取消配送可能产生费用，可在物流信息中查看具体费用金额", "取消配送", "仅退款", new DialogClickListener() {
                @Override
                public void onEnterClick(View view) {
                    presenter.refundOrder(orderId, 8, channel, "refundCancelExpress", orderStoreId);
                }

                @Override
                public void onCancelClick(View view) {
                    presenter.refundOrder(orderId, 8, channel, "justRefund", orderStoreId);
                }
            });
        } else {
            presenter.refundOrder(orderId, 8, channel, "justRefund", orderStoreId);
        }
    }

    private void stopRefresh() {
        recyclerView.refreshComplete();
        if (listener != null) {
            listener.onRefreshFinish();
        }
    }

    @Override
    public void onGetFoods(ArrayList<FoodVo> foodVos) {
        // Food and logistics results expand the acted-on row, then the pending state is cleared.
        addFoodItems(foodVos);
        initOriginalVariables();
    }

    @Override
    public void onGetLogistics(ArrayList<LogisticsVo> logisticsVos) {
        addLogisticItems(logisticsVos);
        initOriginalVariables();
    }

    @Override
    public void onShowPartRefundView(ArrayList<RefundVo> foodVos, Integer channel) {
        // total is the sum of item quantities: one entry with quantity 1 gives 1, so the dialog is
        // shown unless the channel is 7. The order number and store id for the refund screen come
        // from the first entry.
        int total = 0;
        if (foodVos != null && foodVos.size() > 0) {
            for (int i = 0; i < foodVos.size(); i++) {
                total += foodVos.get(i).getQuantity();
            }
        }
        // channel 7 always allows a partial refund; others need at least two goods
        if (channel == 7 || total >= 2) {
            Intent intent = new Intent();
            intent.setClass(mBaseActivity, PartRefundActivity.class);
            intent.putExtra("orderNo", foodVos.get(0).getOrderNo());
            intent.putExtra("channel", channel);
            intent.putExtra("storeId", foodVos.get(0).getStoreId());
            startActivityForResult(intent, 0);
        } else {
            DialogUtils.showOnlyTxtWithDialogOnlySureBtn(getActivity(), "1件商品不可申请部分退款", "确定", new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onDialogSureClick() {

                }

                @Override
                public void onDialogSureClick(String remark) {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    private void addFoodItems(ArrayList<FoodVo> foodVos) {
        // Runs only for a pending, in-range row. The new rows go after the row's existing
        // sub-rows.
        if (foodVos != null && foodVos.size() > 0 && position != NORMAL_STATE && items.size() > position) {
            List<OrderItemVo> temp = new ArrayList<>();
            for (int i = 0; i < foodVos.size(); i++) {
                temp.add(OrderStyleUtil.generateFoodItem(foodVos.get(i), orderId));
            }
            // Example: position 4, 2 existing sub-rows and 3 foods give size 5; a non-empty
            // packaging fee (text3) and delivery fee (text4) add one each, so 7. The 5 new rows go
            // in at index 7 and rows 5 to 11 have their expanded flag toggled.
            int size = foodVos.size() + items.get(position).getListSize();
            if (!TextUtils.isEmpty(items.get(position).getText3())) {
                OrderItemVo itemVo = new OrderItemVo();
                itemVo.setOrderNo(orderId);
                itemVo.setUiType(OrderConstant.HOLDER_FOOD_ITEM);
                itemVo.setText1("餐盒费");
                itemVo.setText3(items.get(position).getText3());
                temp.add(itemVo);
                size++;
            }
            if (!TextUtils.isEmpty(items.get(position).getText4())) {
                OrderItemVo itemVo = new OrderItemVo();
                itemVo.setOrderNo(orderId);
                itemVo.setUiType(OrderConstant.HOLDER_FOOD_ITEM);
                itemVo.setText1("配送费");
                itemVo.setText3(items.get(position).getText4());
                temp.add(itemVo);
                size++;
            }
            // Exceptions from the index arithmetic are printed and swallowed.
            try {
                boolean isShowMore = items.get(position).isShowMore();
                items.get(position).setShowMore(!isShowMore);
                items.get(position).setHasRequestSubList(true);
                items.addAll(position + items.get(position).getListSize() + 1, temp);
                items.get(position).setListSize(size);
                for (int i = position + 1; i < position + 1 + items.get(position).getListSize(); i++) {
                    items.get(i).setShowMore(!isShowMore);
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addLogisticItems(ArrayList<LogisticsVo> logisticsVos) {
        // Needs at least two entries: entry 0 fills the row's own text, and entries from index 1
        // become sub-rows placed directly after the row.
        if (logisticsVos != null && logisticsVos.size() > 1 && position != NORMAL_STATE && items.size() > position) {
            List<OrderItemVo> temp = new ArrayList<>();
            for (int i = 1; i < logisticsVos.size(); i++) {
                temp.add(OrderStyleUtil.generateLogisticItem(logisticsVos.get(i), orderId));
            }
            try {
                boolean isShowMore = items.get(position).isShowMore();
                items.get(position).setShowMore(!isShowMore);
                // Existing logistics sub-rows for the order are removed first, so a second expand
                // does not duplicate them.
                if (items.get(position).getListSize() > 0) {
                    removeLogisticData();
                }
                items.get(position).setListSize(0);
                items.addAll(position + 1, temp);
                // Example: 4 entries give 3 sub-rows, so listSize becomes 3 and rows position+1 to
                // position+3 have their expanded flag toggled.
                int size = logisticsVos.size() - 1;
                items.get(position).setListSize(size);
                if (logisticsVos.get(0) != null) {
                    // text2 gets the courier's name and phone, with empty values shown as blank;
                    // text3 gets the log time, the log text and any courier detail in parentheses.
                    items.get(position).setText2("配送员：" + (TextUtils.isEmpty(logisticsVos.get(0).getTakerName()) ? "" : logisticsVos.get(0).getTakerName())
                            + "    " + (TextUtils.isEmpty(logisticsVos.get(0).getTakerPhone()) ? "" : logisticsVos.get(0).getTakerPhone()));
                    String takerDetail = TextUtils.isEmpty(logisticsVos.get(0).getTakerDetail()) ? logisticsVos.get(0).getLogisticsLog() : logisticsVos.get(0).getLogisticsLog() + "(" + logisticsVos.get(0).getTakerDetail() + ")";
                    items.get(position).setText3(logisticsVos.get(0).getLogTime() + "    " + takerDetail);
                }
                for (int i = position + 1; i < position + 1 + items.get(position).getListSize(); i++) {
                    items.get(i).setShowMore(!isShowMore);
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (logisticsVos != null && logisticsVos.size() == 1 && position != NORMAL_STATE && items.size() > position && logisticsVos.get(0) != null) {
            String takerDetail = TextUtils.isEmpty(logisticsVos.get(0).getTakerDetail()) ? logisticsVos.get(0).getLogisticsLog() : logisticsVos.get(0).getLogisticsLog() + "(" + logisticsVos.get(0).getTakerDetail() + ")";
            items.get(position).setText3(logisticsVos.get(0).getLogTime() + "    " + takerDetail);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The text_button click is passed to the listener as a request to open the order tab.
        if (v.getId() == R.id.text_button) {
            if (listener != null) {
                listener.onEntryOrderTab();
            }
        }
    }

    /**
     * position 位置
     * listSize 如果是物流状态或者配菜状态的话是有下层列表的，listSize代表该单下的列表有多少条数据
     */
    private void operate(int operateType, String orderId, String orderStoreId, int position, int listSize,
                         Integer channel, boolean redistribution, String logisticsNo) {
        // All arguments are stored before the switch so the presenter callbacks can find the order
        // and its rows later.
        this.orderId = orderId;
        this.orderStoreId = orderStoreId;
        this.position = position;
        this.listSize = listSize;
        this.operateType = operateType;
        this.channel = channel;
        this.redistribution = redistribution;
        switch (operateType) {
            case 0://打印小票
                // Starts a manual receipt print; orderStoreId must be a decimal number or
                // Long.valueOf throws.
                PrintFatherParamMvp2 printFatherParam = new PrintFatherParamMvp2(orderId,
                        1, 2, null, null);
                printFatherParam.setChannel(channel);
                printFatherParam.setStoreId(Long.valueOf(orderStoreId));
                PrinterManager.getInstance().startManualPrint(printFatherParam);
                // Actions 0, 10 and 11 need no later change to a single row, so the pending state
                // is cleared at once.
                initOriginalVariables();
                break;
            case 1:
                // Action 1 looks up the order first, and onQueryDetail picks the refund kind;
                // action 2 refunds directly.
                presenter.queryDetail(orderId, channel, orderStoreId);
                break;
            case 2:
                presenter.refundOrder(orderId, 9, channel, null, orderStoreId);
                break;
            case 3:
                presenter.delivery(orderId, channel, redistribution, orderStoreId);
                break;
            case 4:
                presenter.cancelOrder(orderId, channel, orderStoreId);
                break;
            case 5:
                // Manual accept passes mode 0; autoAcceptOrder passes 1.
                presenter.acceptOrder(orderId, 0, channel, orderStoreId);
                break;
            case 6:
                presenter.refuseOrder(orderId, channel, orderStoreId);
                break;
            case 7:
                presenter.getFoods(orderId, channel, orderStoreId);
                break;
            case 8:
                // Logistics are requested with NORMAL_STATE as an argument; the result arrives in
                // onGetLogistics.
                presenter.getLogistics(orderId, logisticsNo, NORMAL_STATE, channel, orderStoreId);
                break;
            case 9:
                presenter.selfDelivery(orderId, channel, 2, orderStoreId);
                break;
            case 10:
                presenter.showPartRefundView(orderId, channel, orderStoreId);
                initOriginalVariables();
                break;
            case 11:
                initOriginalVariables();
                IntentUtils.entryOpenRefundActivity(mBaseActivity, orderId, orderStoreId);
                break;
            default:
                break;
        }
    }

    public void autoAcceptOrder(String orderId, Integer channel) {
        // Stores only the order id and channel; onAcceptOrder removes the order's rows by orderId,
        // and isPushing lets onError react to a failed accept.
        this.orderId = orderId;
        this.channel = channel;
        isPushing = true;
        presenter.acceptOrder(orderId, 1, channel, orderStoreId);
    }

    /**
     * Host callbacks: refresh finished, accept done, order count changed, and a request to open
     * the order tab.
     */
    public interface RefreshListener {
        void onRefreshFinish();

        void onOpearte();

        void onItemNumChange();

        void onEntryOrderTab();
    }

    public void clearData() {
        // Needs the view to have been created, since the adapter is built in onViewCreated.
        items.clear();
        adapter.notifyDataSetChanged();
    }

    private void showAutoAcceptView() {
    }
}
