/*
 * Shows one order's rows in a bottom-anchored pull-to-refresh dialog, and expands food or
 * logistics sub-rows under a tapped row. A refresh calls DeliveryDetailPresenter.getOrderList with
 * the "orderKey" argument, and the reply replaces items with rows built from the first order
 * returned. Taps on adapter rows do one of three things: open a CancelDeliveryFragment, close the
 * dialog, or go through operate(). operate() stores orderId, position, listSize, operateType and
 * channel in fields before calling OrderListPresenter. The onGetFoods and onGetLogistics replies
 * read those fields to find where to insert sub-rows, then reset them to NORMAL_STATE. items is
 * given to the OrdersAdapter constructor, and each change to it is followed by
 * notifyDataSetChanged.
 */
package com.wellatra.takeaway.workbench.fragment;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.OrderListOperateCallback;
import com.wellatra.takeaway.order.contract.OrderListContract;
import com.wellatra.takeaway.order.presenter.OrderListPresenter;
import com.wellatra.takeaway.order.vo.OperateBtnTypeVo;
import com.wellatra.takeaway.order.vo.OrderDetilTip;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.order.vo.RefundVo;
import com.wellatra.takeaway.util.AnimationUtils;
import com.wellatra.takeaway.util.DateUtils;
import com.wellatra.takeaway.workbench.OrderConstant;
import com.wellatra.takeaway.workbench.OrderStyleUtil;
import com.wellatra.takeaway.workbench.adapter.OrdersAdapter;
import com.wellatra.takeaway.workbench.contract.DeliveryDetailContract;
import com.wellatra.takeaway.workbench.presenter.DeliveryDetailPresenter;
import com.wellatra.takeaway.workbench.vo.FoodVo;
import com.wellatra.takeaway.workbench.vo.LogisticsVo;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;
import java.util.List;

public class DeliveryDetailFragment extends DialogFragment implements DeliveryDetailContract.View, OrderListContract.View {
    private DeliveryDetailPresenter presenter;
    private ProgressDialog pdProgress;
    private PullRecyclerView recyclerView;
    private OrdersAdapter adapter;
    /**
     * Header rows, each followed directly by its expanded sub-rows; a header's getListSize()
     * counts those sub-rows, and the insert and loop indexes below depend on that layout.
     */
    private List<OrderItemVo> items = new ArrayList<>();
    private BackListener listener;
    private OrderListPresenter orderListPresenter;
    /**
     * orderId, position, listSize, operateType and channel describe the request operate() last
     * sent, and are read when its reply arrives.
     */
    private String orderId;
    private int position;
    private int listSize;
    private int operateType;
    private Integer channel;
    /**
     * Marks "no request pending"; addFoodItems and addLogisticItems skip their work while position
     * holds it.
     */
    private static final int NORMAL_STATE = -1;
    public interface BackListener{
        void needRefresh();
    }

    /**
     * Both presenters are built here but get their view only in onCreateView.
     */
    public DeliveryDetailFragment(){
        orderListPresenter = new OrderListPresenter();
        presenter = new DeliveryDetailPresenter();
    }

    @Override
    public void onGetFoods(ArrayList<FoodVo> foodVoList) {
        addFoodItems(foodVoList);
        // Resetting after each reply means a second reply without a fresh operate() call fails the
        // position guard and inserts nothing.
        initOriginalVariables();
    }

    private void initOriginalVariables(){
        position = NORMAL_STATE;
        listSize = NORMAL_STATE;
        operateType = NORMAL_STATE;
    }


    /**
     * 添加菜品信息
     * @param foodVoList
     */
    private void addFoodItems(ArrayList<FoodVo> foodVoList) {
        // Needs at least one food, a pending position and a header index inside items; otherwise
        // nothing changes and the adapter is not notified.
        if (foodVoList != null && foodVoList.size() > 0 && position != NORMAL_STATE && items.size() > position) {
            List<OrderItemVo> foodItemsList = new ArrayList<>();
            for (int i = 0; i < foodVoList.size(); i++) {
                FoodVo vo = foodVoList.get(i);
                foodItemsList.add(OrderStyleUtil.generateFoodItem(vo,orderId));
            }
            // Starts from the header's current sub-row count, so rows already shown stay counted;
            // e.g. 2 existing rows plus 3 foods gives 5.
            int subListSize = items.get(position).getListSize() + foodVoList.size();
            //添加餐盒费声明
            if (!TextUtils.isEmpty(items.get(position).getText3())) {
                OrderItemVo itemVo = new OrderItemVo();
                itemVo.setOrderNo(orderId);
                itemVo.setUiType(OrderConstant.HOLDER_FOOD_ITEM);
                itemVo.setText1("餐盒费");
                itemVo.setText3(items.get(position).getText3());
                foodItemsList.add(itemVo);
                subListSize++;
            }
            //配送费声明
            if (!TextUtils.isEmpty(items.get(position).getText4())) {
                OrderItemVo itemVo = new OrderItemVo();
                itemVo.setOrderNo(orderId);
                itemVo.setUiType(OrderConstant.HOLDER_FOOD_ITEM);
                itemVo.setText1("配送费");
                itemVo.setText3(items.get(position).getText4());
                foodItemsList.add(itemVo);
                subListSize++;
            }
            // Any exception is only printed, and the adapter is then not notified.
            try {
                boolean isShowMore = items.get(position).isShowMore();
                // Flips the header's expanded flag; every sub-row is later set to match the new
                // value.
                items.get(position).setShowMore(!isShowMore);
                items.get(position).setHasRequestSubList(true);
                // Inserts after the existing sub-rows; e.g. header at 2 with listSize 3 inserts at
                // index 6, after rows 3 to 5.
                items.addAll(position + items.get(position).getListSize() + 1, foodItemsList);
                items.get(position).setListSize(subListSize);
                // Walks every sub-row, old and new; with header at 2 and listSize 5 that is
                // indices 3 to 7.
                for(int i=position+1;i<position+items.get(position).getListSize()+1;i++){
                    items.get(i).setShowMore(!isShowMore);
                }
                adapter.notifyDataSetChanged();
            }catch( Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes from items every row the adapter reports as a logistic row for orderId; a null
     * result leaves items as they were.
     */
    private void removeLogisticData(){
        Log.e("devtag","删除单号中的物流信息");
        List<OrderItemVo> oldlogiticsList = adapter.getLogisticItemsByOrderNo(orderId);
        if (oldlogiticsList != null) {
            items.removeAll(oldlogiticsList);
        }
    }
    @Override
    public void onGetLogistics(ArrayList<LogisticsVo> logisticsVoList) {
        addLogisticItems(logisticsVoList);
        initOriginalVariables();
    }

    /**
     * 添加物流信息
     *
     * @param logisticsVoList
     */
    private void addLogisticItems(ArrayList<LogisticsVo> logisticsVoList) {
        // The first entry describes the header itself, and only entries from index 1 become
        // sub-rows, so at least two are needed here; a single entry goes to the else branch.
        if (logisticsVoList != null && logisticsVoList.size() > 1 && position != NORMAL_STATE && items.size() > position) {
            List<OrderItemVo> logisticItemsList = new ArrayList<>();
            for (int i = 1; i < logisticsVoList.size(); i++) {
                LogisticsVo vo = logisticsVoList.get(i);
                logisticItemsList.add(OrderStyleUtil.generateLogisticItem(vo,orderId));
            }
            try {
                boolean isShowMore = items.get(position).isShowMore();
                items.get(position).setShowMore(!isShowMore);
                // keptSize is the header's sub-row count minus the logistic rows removed, i.e. the
                // food rows still shown; e.g. listSize 5 with 2 old logistic rows removed leaves
                // 3.
                int keptSize = items.get(position).getListSize();
                if(keptSize>0){
                    int sizeBefore = items.size();
                    removeLogisticData();
                    keptSize -= sizeBefore - items.size();
                }
                items.get(position).setListSize(0);
                // New logistic rows go directly under the header, ahead of any kept rows.
                items.addAll(position + 1, logisticItemsList);
                // Example: 4 logistics entries give 3 sub-rows, plus any food rows still listed.
                int subListSize = logisticsVoList.size() - 1 + keptSize;
                items.get(position).setListSize(subListSize);
                // The first entry fills the header: text2 gets the courier name and phone, each
                // replaced by "" when empty; text3 gets the entry's create time formatted by
                // DateUtils plus its log text.
                if(logisticsVoList.get(0)!=null) {
                    items.get(position).setText2("配送员："+(TextUtils.isEmpty(logisticsVoList.get(0).getTakerName())?"":logisticsVoList.get(0).getTakerName())+
                            "    "+(TextUtils.isEmpty(logisticsVoList.get(0).getTakerPhone())?"":logisticsVoList.get(0).getTakerPhone()));
                    items.get(position).setText3(DateUtils.covertTime5(DateUtils.dateToStamp(logisticsVoList.get(0).getCreateTime()))+"    "+logisticsVoList.get(0).getLogisticsLog());
                }

                // Sets every sub-row, logistic and kept, to the header's new expanded state.
                for(int i=position+1;i<position+items.get(position).getListSize()+1;i++){
                    items.get(i).setShowMore(!isShowMore);
                }
                adapter.notifyDataSetChanged();
            }catch( Exception e){
                e.printStackTrace();
            }
        } else if(logisticsVoList!=null&&logisticsVoList.size()==1&&position != NORMAL_STATE&&items.size()>position&&logisticsVoList.get(0)!=null){
            items.get(position).setText3(DateUtils.covertTime5(DateUtils.dateToStamp(logisticsVoList.get(0).getCreateTime()))+"    "+logisticsVoList.get(0).getLogisticsLog());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The listener's needRefresh runs after a button in the cancel-delivery dialog, before this
     * dialog closes.
     */
    public void setListener(BackListener listener){
        this.listener = listener;
    }
    /**
     * Anchors the dialog window to the bottom edge at full width, with a transparent window
     * background.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle args) {
        // Both presenters get this view before the list is set up and refreshed in
        // initRecyclerView.
        presenter.setView(this);
        orderListPresenter.setView(this);
        View v = View.inflate(getActivity(), R.layout.fragment_delivery_detail, null);
        LinearLayout linearLayout = v.findViewById(R.id.view_close);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses only while the dialog is showing.
                if(getDialog().isShowing()){
                    dismiss();
                }
            }
        });
        initRecyclerView(v);
        AnimationUtils.slideToUp(v);
        return v;
    }
    private void initRecyclerView(View v) {
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setHideNoLoadMoreHint(true);
        adapter = new OrdersAdapter(getActivity(), items);
        adapter.setOperateListener(new OrderListOperateCallback() {
            @Override
            public void onBufaWuliu(int operateType, String orderNo, String orderStoreId, String userName,
                                    String userPhone, String storeName, String address, String longitude, String latitude, String description) {

            }

            @Override
            public void onOperate(int type, String orderKey, String orderStoreId, int position, int listSize,Integer channel,String extraInfo,boolean redistribution,String logisticsNo) {
                // extraInfo chooses the action: "CANCEL_LOGISTICS" opens the cancel dialog with
                // orderKey, channel and orderStoreId as arguments, "close" dismisses, and any
                // other value goes to operate().
                if((extraInfo.equals("CANCEL_LOGISTICS"))){
                    CancelDeliveryFragment cancelDeliveryFragment = new CancelDeliveryFragment();
                    cancelDeliveryFragment.setListener(new CancelDeliveryFragment.CancelDeliveryClickListener() {
                        @Override
                        public void onBtnClicked(View v,boolean needAsk) {
                            // After the cancel dialog's button, the owner is told to refresh and
                            // this dialog closes if it is still showing.
                            if (DeliveryDetailFragment.this.listener != null) {
                                DeliveryDetailFragment.this.listener.needRefresh();
                            }
                            if (getDialog() != null && getDialog().isShowing()) {
                                dismiss();
                            }
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("orderKey",orderKey);
                    bundle.putInt("channel",channel);
                    bundle.putString("orderStoreId",orderStoreId);
                    cancelDeliveryFragment.setArguments(bundle);
                    cancelDeliveryFragment.show(getActivity().getFragmentManager(), null);
                }else if(extraInfo.equals("close")){
                    if(getDialog().isShowing()){
                        dismiss();
                    }
                }else{
                    operate(type, orderKey, orderStoreId,logisticsNo,position, listSize,channel);
                }

            }
        });
        PullListViewHelper.newInstance(getActivity())
                .initListView(recyclerView, false)
                .setAdapter(adapter)
                .setLoadListener(new PullRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        // Reads "orderKey" from this fragment's arguments, so they must be set
                        // before the dialog is shown.
                        presenter.getOrderList(1, 1,getArguments().getString("orderKey"), true);
                    }

                    // Load-more is left empty; the list only ever holds the rows of one order.
                    @Override
                    public void onLoadMore() {

                    }
                })
                .refresh();

    }
    @Override
    public void onGetDeliveryOrderList(PagedVo<OrderItem<OperateBtnTypeVo>> pagedVoArrayList) {
        // Stops both indicators, then clears items; a null or empty reply leaves the list empty
        // without an adapter notify.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete(true);
        items.clear();
        if (pagedVoArrayList != null && pagedVoArrayList.getItems() != null && pagedVoArrayList.getItems().size() > 0) {
            List<OrderItemVo> data = new ArrayList<>();
            // Only the first order in the page is converted into rows.
            data.addAll(OrderStyleUtil.toOrderStyle(pagedVoArrayList.getItems().get(0)));
            items.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(CharSequence message) {
        // Indicators are stopped even when message is null; only a non-null message is shown.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete(true);
        if (message == null) {
            return;
        }
        showToast(message.toString());
    }
    protected void showToast(String message) {
        // Skips the toast when detached or while the activity is finishing.
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onShowProgress() {
        this.initProgressDlg();
        if(this.pdProgress != null) {
            this.pdProgress.show();
        }
    }
    private void initProgressDlg() {
        // Created once on first use and reused for later progress calls.
        if(this.pdProgress == null) {
            this.pdProgress = new ProgressDialog(getActivity(), R.style.dialogStyle);
            this.pdProgress.setIndeterminate(true);
        }
    }
    @Override
    public void onHideProgress() {
        // Does nothing once the fragment is no longer added.
        if(!this.isAdded()) {
            return;
        }
        if(this.pdProgress != null && this.pdProgress.isShowing()) {
            this.pdProgress.dismiss();
        }

    }

    @Override
    public void onDestroyView() {
        // Dismisses a showing progress dialog before the view is torn down.
        if(this.pdProgress != null && this.pdProgress.isShowing()) {
            this.pdProgress.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public Context getCtx() {
        // getActivity() returns null while detached.
        return this.getActivity();
    }

    /**
     * 各种操作
     *
     * @param operate   操作类型
     * @param orderKey  单号
     * @param orderStoreId  门店标识
     * @param position  当前item所在列表的位置
     * @param listSize  当前列表的大小
     */
    private void operate(int operate, String orderKey, String orderStoreId,String logisticsNo, int position, int listSize,Integer channel) {
        // Fields are stored before the switch, so a type with no matching case still overwrites
        // the pending state without sending a request.
        orderId = orderKey;
        this.position = position;
        this.listSize = listSize;
        this.operateType = operate;
        this.channel = channel;
        switch (operate) {
            case OrderConstant.OPERATE_GET_FOODS:
                orderListPresenter.getFoods(orderKey, channel, orderStoreId);
                break;
            case OrderConstant.OPERATE_GET_LOGISTIC:
                // logisticsNo is used only for the logistics request.
                orderListPresenter.getLogistics(orderKey, logisticsNo, -1, channel,orderStoreId);
                break;
        }
    }


    /**
     * The remaining OrderListContract.View callbacks are empty; only the foods and logistics
     * replies are used here.
     */
    @Override
    public void onGetOrderList(PagedVo<OrderItem> pagedVo) {

    }

    @Override
    public void onGetOrderListByDate(PagedVo<OrderItem> pagedVo) {

    }

    @Override
    public void onRefundOrder(Boolean result) {

    }

    @Override
    public void onQueryDetail(OrderDetilTip tip) {

    }

    @Override
    public void onRefuseOrder(Boolean result) {

    }

    @Override
    public void onCancelOrder(Boolean result) {

    }

    @Override
    public void onAcceptOrder(Boolean result) {

    }

    @Override
    public void onGetRefundList(PagedVo<OrderItem> pagedVo) {

    }

    @Override
    public void onShowPartRefundView(ArrayList<RefundVo> refundList, Integer channel) {

    }

    @Override
    public void onTips(CharSequence tips) {

    }

    @Override
    public void onDelivery(Boolean result) {

    }

    @Override
    public void onAccessOrderError(CharSequence message) {

    }

    @Override
    public void onSelfDelivery(Boolean result) {

    }
}
