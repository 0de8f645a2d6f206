/*
 * Lists delivery orders page by page for the distributionStatusId argument and opens cancel or
 * detail dialogs from row actions. Pull-to-refresh restarts at page 1, and load-more asks the
 * presenter for the next page. onGetOrderList appends the converted rows and settles the load-more
 * state, while onError steps back a failed page. When a cancel or detail dialog reports back, the
 * list refreshes and the hosting DeliveryDealActivity reloads its order counts.
 */
package com.wellatra.takeaway.workbench.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseLazyFragment;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.OrderListOperateCallback;
import com.wellatra.takeaway.order.vo.OperateBtnTypeVo;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.workbench.OrderStyleUtil;
import com.wellatra.takeaway.workbench.activity.DeliveryDealActivity;
import com.wellatra.takeaway.workbench.adapter.DeliveryDealAdapter;
import com.wellatra.takeaway.workbench.contract.DeliveryDealFragmentContract;
import com.wellatra.takeaway.workbench.presenter.DeliveryDealFragmentPresenter;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 接单作业 - 配送处理
 */
@PresenterInject(DeliveryDealFragmentPresenter.class)
public class DeliveryDealFragment extends MvpBaseLazyFragment<DeliveryDealFragmentPresenter> implements DeliveryDealFragmentContract.View {

    private PullRecyclerView recyclerView;

    /**
     * Display rows passed to the adapter; one source order can contribute several of them.
     */
    private List<OrderItemVo> items = new ArrayList<>();
    private DeliveryDealAdapter adapter;

    /**
     * 1-based page number; reset to 1 on refresh and stepped back when a later page fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Counts source orders received, not display rows, because it is compared with getTotalCount.
     */
    private int currSize;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_delivery_deal;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (PullRecyclerView) view.findViewById(R.id.recycler_view);
        initRecyclerView();
    }

    private void stopRefresh() {
        recyclerView.refreshComplete();
    }

    private void initRecyclerView() {
        adapter = new DeliveryDealAdapter(mBaseActivity, items);
        adapter.setOperateListener(new OrderListOperateCallback() {
            // Only extraInfo decides the action. It must be non-null because equals is called on
            // it, and values other than CANCEL_LOGISTICS and DETAIL do nothing.
            @Override
            public void onOperate(int operateType, String orderKey, String orderStoreId, int position, int listSize, Integer channel, String extraInfo, boolean redistribution, String logisticsNo) {
                //根据按钮名称弹出不同的弹窗
                if (extraInfo.equals("CANCEL_LOGISTICS")) {
                    CancelDeliveryFragment fragment = new CancelDeliveryFragment();
                    fragment.setListener(new CancelDeliveryFragment.CancelDeliveryClickListener() {
                        @Override
                        public void onBtnClicked(View v, boolean isSure) {
                            // Either cancel outcome reloads the list from page 1 and the
                            // activity's order counts; the cast requires the host to be a
                            // DeliveryDealActivity.
                            recyclerView.refresh();
                            ((DeliveryDealActivity) getActivity()).getOrderNums();
                        }
                    });
                    Bundle data = new Bundle();
                    data.putString("orderKey", orderKey);
                    // putInt unboxes channel, so a null channel would throw here.
                    data.putInt("channel", channel);
                    data.putString("orderStoreId", orderStoreId);
                    fragment.setArguments(data);

                    // Uses the activity's framework FragmentManager because CancelDeliveryFragment
                    // is an android.app.DialogFragment.
                    fragment.show(getActivity().getFragmentManager(), null);
                } else if (extraInfo.equals("DETAIL")) {
                    DeliveryDetailFragment deliveryDetailFragment = new DeliveryDetailFragment();
                    Bundle bundle = new Bundle();
                    // The detail dialog needs only the orderKey.
                    bundle.putString("orderKey", orderKey);
                    deliveryDetailFragment.setArguments(bundle);
                    deliveryDetailFragment.setListener(new DeliveryDetailFragment.BackListener() {
                        @Override
                        public void needRefresh() {
                            recyclerView.refresh();
                            ((DeliveryDealActivity) getActivity()).getOrderNums();
                        }
                    });
                    deliveryDetailFragment.show(getActivity().getFragmentManager(), null);
                }
            }

            // Left empty; this screen takes no action for this callback.
            @Override
            public void onBufaWuliu(int operateType, String orderNo, String orderStoreId, String userName, String userPhone,
                                    String storeName, String address, String longitude, String latitude, String description) {

            }
        });

        // Refresh and load-more both go through presenter.getOrderList, and the result arrives in
        // onGetOrderList or onError.
        PullListViewHelper.newInstance(mBaseActivity).initListView(recyclerView, false).setAdapter(adapter)
                .setLoadListener(new PullRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        Log.d("hzk", "onRefresh");
                        pageIndex = 1;
                        presenter.getOrderList(pageIndex, pageSize, getArguments().getInt("distributionStatusId"));
                    }

                    @Override
                    public void onLoadMore() {
                        // Advanced before the request; onError steps it back if this page fails,
                        // so the next load-more retries the same page.
                        pageIndex++;
                        presenter.getOrderList(pageIndex, pageSize, getArguments().getInt("distributionStatusId"));
                    }
                });

        //设置顶部空view,无颜色
        View headerSpaceView = new View(mBaseActivity);
        // A transparent 10dp header adds spacing above the first row.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(mBaseActivity, 10));
        headerSpaceView.setBackgroundColor(Color.parseColor("#00000000"));
        headerSpaceView.setLayoutParams(params);
        recyclerView.addHeaderView(headerSpaceView);
    }

    @Override
    protected void lazyLoadData() {
        // Triggers onRefresh through the list, so the first lazy load fetches page 1.
        recyclerView.refresh();
    }

    @Override
    public void onGetOrderList(PagedVo<OrderItem<OperateBtnTypeVo>> vo) {
        stopRefresh();
        // A page-1 result replaces everything loaded before; later pages append.
        if(pageIndex == 1){
            items.clear();
            currSize =0;
        }
        if(vo != null && vo.getItems()!= null && vo.getItems().size()>0){
            List<OrderItemVo> temp = new  ArrayList<>();
            for(int i = 0;i<vo.getItems().size();i++) {
                // An order may become several rows, but currSize grows by one per order.
                temp.addAll(OrderStyleUtil.toDeliveryStyleD(vo.getItems().get(i)));
                currSize++;
            }
            items.addAll(temp);
            adapter.notifyDataSetChanged();
        }

        if(vo != null){
            // With getTotalCount 25 and pageSize 10, currSize is 20 after pages 1 and 2, so false
            // is passed; after page 3 it reaches 25 and true is passed. A null vo leaves the
            // load-more state unchanged.
            if(vo.getItems() == null || vo.getTotalCount()>currSize){
                recyclerView.loadMoreComplete(false);
            }else{
                recyclerView.loadMoreComplete(true);
            }
        }
    }

    @Override
    public void onError(CharSequence content) {
        // Ends the pull indicator after a failure too. A failed load-more steps pageIndex back.
        super.onError(content);
        stopRefresh();
        if (pageIndex > 1) {
            pageIndex--;
        }
    }
}
