/*
 * Shows one order's detail as a flat list. The order arrives as the serializable extra "order";
 * OrderStyleUtil expands it into OrderItemVo rows held in items, which OrdersAdapter displays.
 * When a row button is tapped, onOperate stores that row's index in position and then prints the
 * order, or asks the presenter for its foods or its logistics. The presenter answers through
 * onGetFoods or onGetLogistics, which insert child rows after that parent row, update the parent's
 * child count and reset position to -1. Only one pending request is tracked, so a second tap
 * before the first answer arrives redirects the answer to the newer row.
 */
package com.wellatra.takeaway.workbench;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.OrderListOperateCallback;
import com.wellatra.takeaway.order.contract.OrderListContract;
import com.wellatra.takeaway.order.presenter.OrderListPresenter;
import com.wellatra.takeaway.order.vo.OrderDetilTip;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.order.vo.RefundVo;
import com.wellatra.takeaway.util.DateUtils;
import com.wellatra.takeaway.workbench.adapter.OrdersAdapter;
import com.wellatra.takeaway.workbench.model.request.PrintFatherParamMvp2;
import com.wellatra.takeaway.workbench.vo.FoodVo;
import com.wellatra.takeaway.workbench.vo.LogisticsVo;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：订单集合页面
 *
 */
@PresenterInject(OrderListPresenter.class)
public class OrdersActivity extends
        MvpBaseActivity<OrderListContract.Presenter> implements OrderListContract.View {

    private PullRecyclerView recyclerView;
    /**
     * Rows in display order: a parent row is directly followed by as many child rows as its
     * getListSize() reports, and the insert and remove index math below depends on that layout.
     */
    private List<OrderItemVo> items = new ArrayList<>();
    private OrdersAdapter adapter;
    private int pageIndex = 1;
    /**
     * Index of the parent row waiting for a food or logistics answer, or -1 when nothing is
     * pending; both result handlers reset it even when they ignore the result.
     */
    private int position = -1;
    /**
     * Used as the order number of every child row built in onGetFoods and onGetLogistics.
     */
    private String orderId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        mNaviBarHelper.setNaviTitle("订单详情");
        // Must run before initData, because initData calls adapter.notifyDataSetChanged() and the
        // adapter is only created here.
        initRecyclerView();
        initData();
    }

    private void initData() {
        OrderItem orderItem = (OrderItem) getIntent().getSerializableExtra("order");
        // With no "order" extra, the list stays empty and the adapter is still notified, so an
        // empty page is shown.
        if (orderItem != null) {
            items.addAll(OrderStyleUtil.toOrderStyle(orderItem));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {

        recyclerView = (PullRecyclerView) findViewById(R.id.recycler_view);
        // Pull-to-refresh and load-more are both disabled, because the page shows a single order
        // rather than a paged list.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        // A blank header view 10 dp tall, added as spacing above the first row.
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(this, 10)));
        recyclerView.addHeaderView(view);
        adapter = new OrdersAdapter(this, items);

        PullListViewHelper.newInstance(this).initListView(recyclerView, false)
                .setAdapter(adapter).setLoadListener(new PullRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                items.clear();

            }

            @Override
            public void onLoadMore() {
                pageIndex++;
            }
        });
        adapter.setOperateListener(new OrderListOperateCallback() {
            @Override
            public void onOperate(int type, String orderNo, String orderStoreId, int position, int listSize, Integer channel, String extraInfo, boolean redistribution, String logisticsNo) {
                // Remembered so the later onGetFoods or onGetLogistics answer knows which row to
                // expand.
                OrdersActivity.this.position = position;

                switch (type) {
                    case OrderConstant.OPERATE_PRINT:
                        PrintFatherParamMvp2 param = new PrintFatherParamMvp2(orderNo, 1, 2, null, null);
                        param.setChannel(channel);
                        // Long.valueOf throws NumberFormatException when orderStoreId is null or not a
                        // number, so nothing is printed.
                        param.setStoreId(Long.valueOf(orderStoreId));
                        PrinterManager.getInstance().startManualPrint(param);
                        break;
                    case OrderConstant.OPERATE_GET_FOODS:
                        // The answer arrives in onGetFoods.
                        presenter.getFoods(orderNo, channel, orderStoreId);
                        break;
                    case OrderConstant.OPERATE_GET_LOGISTIC:
                        // The answer arrives in onGetLogistics.
                        presenter.getLogistics(orderNo, logisticsNo, -1, channel, orderStoreId);
                        break;
                }
            }

            @Override
            public void onBufaWuliu(int operateType, String orderNo, String orderStoreId, String userName, String userPhone, String storeName, String address, String longitude,
                                    String latitude, String description) {

            }
        });

    }

    @Override
    public void onGetFoods(ArrayList<FoodVo> m) {
        // Acts only on a non-empty result while a request is pending and the stored index is still
        // inside the list; in every other case it only clears position.
        if (m != null && m.size() > 0 && position != -1 && items.size() > position) {
            // The parent's expanded flag is flipped, and the children receive the flipped value
            // too, so parent and children toggle together.
            boolean flag = items.get(position).isShowMore();
            items.get(position).setShowMore(!flag);
            items.get(position).setHasRequestSubList(true);
            // newList 为全新List，勿作复用
            List<OrderItemVo> newList = new ArrayList<>();
            for (int k = 0; k < m.size(); k++) {
                FoodVo foodVo = m.get(k);
                newList.add(OrderStyleUtil.generateFoodItem(foodVo, orderId));
            }
            // New child count is the old count plus one row per food, plus one for each fee row
            // added below; for example 2 old children, 3 foods and both fees present give 2 + 3 +
            // 1 + 1 = 7.
            int listSize = items.get(position).getListSize() + m.size();
            // A non-empty text3 on the parent becomes a box fee row, and a non-empty text4 becomes
            // a delivery fee row. Both rows use the food row layout and show the amount in text3.
            if (!TextUtils.isEmpty(items.get(position).getText3())) {

                OrderItemVo orderItemVo = new OrderItemVo();
                orderItemVo.setOrderNo(orderId);
                orderItemVo.setUiType(OrderConstant.HOLDER_FOOD_ITEM);
                orderItemVo.setText1("餐盒费");
                orderItemVo.setText3(items.get(position).getText3());
                newList.add(orderItemVo);
                listSize++;
            }
            if (!TextUtils.isEmpty(items.get(position).getText4())) {
                OrderItemVo orderItemVo = new OrderItemVo();
                orderItemVo.setOrderNo(orderId);
                orderItemVo.setUiType(OrderConstant.HOLDER_FOOD_ITEM);
                orderItemVo.setText1("配送费");
                orderItemVo.setText3(items.get(position).getText4());
                newList.add(orderItemVo);
                listSize++;
            }
            // Inserts after the parent's existing children, using the old count: with the parent
            // at 4 and 2 children, insertion starts at index 7. The count is only updated on the
            // next line, so these two steps cannot be swapped.
            items.addAll(position + items.get(position).getListSize() + 1, newList);
            items.get(position).setListSize(listSize);
            // Covers the old children as well as the new ones; in the example, rows 5 to 11
            // receive the parent's new flag.
            for (int k = position + 1; k < position + 1 + items.get(position).getListSize(); k++) {
                items.get(k).setShowMore(!flag);
            }
            adapter.notifyDataSetChanged();
        }

        position = -1;
    }

    @Override
    public void onGetLogistics(ArrayList<LogisticsVo> m) {
        if (m != null && m.size() > 0 && position != -1 && items.size() > position) {
            boolean flag = items.get(position).isShowMore();
            items.get(position).setShowMore(!flag);
            // Clears the old children from the last one back to the first: with the parent at 4
            // and 3 children, it removes indices 7, 6 and 5. Removing from the end keeps the lower
            // indices valid, and the count is only reset after the loop.
            if (items.get(position).getListSize() > 0) {
                for (int k = 0; k < items.get(position).getListSize(); k++) {
                    items.remove(position + items.get(position).getListSize() - k);
                }
            }
            items.get(position).setListSize(0);
            // Every entry except the last becomes a child row, added in reverse order. With 4
            // entries, m[2], m[1] and m[0] land at position+1, +2 and +3.
            for (int k = 0; k < m.size() - 1; k++) {
                LogisticsVo logistics = m.get(m.size() - 2 - k);
                OrderItemVo item = OrderStyleUtil.generateLogisticItem(logistics, orderId);
                items.add(position + k + 1, item);
            }
            // A single entry leaves the parent with zero children; only its text3 is updated.
            int listSize = m.size() - 1;
            items.get(position).setListSize(listSize);
            // The last entry is shown on the parent row itself as its formatted createTime, four
            // spaces and its log text; if that entry is null, text3 keeps its old value.
            if (m.get(m.size() - 1) != null) {
                items.get(position).setText3(DateUtils.covertTime5(DateUtils.dateToStamp(m.get(m.size() - 1).getCreateTime())) + "    " + m.get(m.size() - 1).getLogisticsLog());
            }
            for (int k = position + 1; k < position + 1 + items.get(position).getListSize(); k++) {
                items.get(k).setShowMore(!flag);
            }

            adapter.notifyDataSetChanged();
        }
        position = -1;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }


    @Override
    protected boolean includeTitleBar() {
        return true;
    }

    /**
     * onOperate only issues print, food and logistics requests, so this and the remaining contract
     * callbacks are left empty.
     */
    @Override
    public void onAcceptOrder(Boolean isSuc) {

    }

    @Override
    public void onAccessOrderError(CharSequence msg) {

    }

    @Override
    public void onRefuseOrder(Boolean isSuc) {

    }

    @Override
    public void onRefundOrder(Boolean res) {

    }

    @Override
    public void onDelivery(Boolean isSuc) {

    }

    @Override
    public void onSelfDelivery(Boolean isSuc) {

    }


    @Override
    public void onGetOrderList(PagedVo<OrderItem> m) {

    }

    @Override
    public void onGetRefundList(PagedVo<OrderItem> m) {

    }

    @Override
    public void onGetOrderListByDate(PagedVo<OrderItem> m) {

    }


    @Override
    public void onShowPartRefundView(ArrayList<RefundVo> foodList, Integer channel) {

    }


    @Override
    public void onQueryDetail(OrderDetilTip tip) {

    }

    @Override
    public void onCancelOrder(Boolean isSuc) {

    }

}
