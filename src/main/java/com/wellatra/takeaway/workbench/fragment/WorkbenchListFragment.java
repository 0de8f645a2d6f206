package com.wellatra.takeaway.workbench.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseListAdapter;
import com.wellatra.takeaway.base.mvp.MvpBaseLazyFragment;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.vo.OrderDetilTip;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.util.DialogUtils;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.view.dialog.DialogClickListener;
import com.wellatra.takeaway.workbench.WorkbenchOperateCallback;
import com.wellatra.takeaway.workbench.adapter.WorkbenchListAdapter;
import com.wellatra.takeaway.workbench.contract.NewWorkbenchListContract;
import com.wellatra.takeaway.workbench.presenter.NewWorkbenchListPresenter;
import com.wellatra.takeaway.workbench.viewholder.WorkbenchOrderViewHolder;
import com.wellatra.takeaway.workbench.vo.TipVo;
import com.wellatra.takeaway.workbench.vo.WorkbenchOrderVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@PresenterInject(NewWorkbenchListPresenter.class)
public class WorkbenchListFragment extends MvpBaseLazyFragment<NewWorkbenchListPresenter>
        implements WorkbenchOperateCallback, BaseListAdapter.OnItemClickListener,
        NewWorkbenchListContract.View, TipDialogFragment.ConfirmListener {

    private String orderKey;

    private WorkbenchListAdapter adapter;
    private PullRecyclerView recyclerView;
    private List<WorkbenchOrderVo> items = new ArrayList<>();
    private boolean isHeader = true;
    private Integer pageIndex = 1;

    private WorkbenchOrderVo nowSelectedVo;//现在操作的 vo

    private String tabType;

    private int searchType = 0;

    public void setOrderKey(String orderKey){
        this.orderKey = orderKey;
    }
    public void setSearchType(int searchType){
        this.searchType = searchType;
    }

    public String getTabType() {
        return tabType;
    }

    public PullRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void lazyLoadData() {
        recyclerView.refresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 接收参数
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabType = arguments.getString("tabType");
        }

        initView(view);

    }

    @Override
    public void onAccessOrderError(CharSequence message) {

    }

    // 按记录 id 刷新单条数据
    public void requestSingleItemWithOrderKey(String orderKey){
        if (!TextUtils.isEmpty(orderKey)){
            presenter.getSingleDatas(tabType, orderKey);
        }
    }

    @Override
    public void onGetSingleDatas(PagedVo<WorkbenchOrderVo> pagedVo) {
        if (pagedVo != null && pagedVo.getItems().size() > 0){
            WorkbenchOrderVo vo = pagedVo.getItems().get(0);
            int nowSelectIndex = -1;
            if (items.size() > 0){
                for (int i = 0; i < items.size(); i++) {
                    WorkbenchOrderVo vo1 = items.get(i);
                    if (vo.getMengYouNo().equals(vo1.getMengYouNo())){
                        nowSelectIndex = i;
                        break;
                    }
                }
            }
            if (nowSelectIndex >= 0){
                items.set(nowSelectIndex, vo);
            }else {
                items.add(0, vo);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 通过 orderKey 删除
     * @param orderKey
     */
    public void deleteItemWithOrderKey(String orderKey){
        if (items.size() > 0 && !TextUtils.isEmpty(orderKey)){
            for (int i = 0; i < items.size(); i++) {
                WorkbenchOrderVo vo1 = items.get(i);
                if (orderKey.equals(vo1.getMengYouNo())){
                    items.remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_workbench_list;
    }

    private void initView(View rootView) {

        recyclerView = (PullRecyclerView) rootView.findViewById(R.id.recycler_view);

        adapter = new WorkbenchListAdapter(getCtx(), items, new WorkbenchOrderViewHolder.OnErrorClickListener() {
            @Override
            public void onErrorItemClick() {
                // 打开充值界面
                IntentUtils.entryChargeActivity(mBaseActivity);
            }
        });
        adapter.setWorkbenchOperateCallback(this);
        adapter.setOnItemClickListener(this);
        PullListViewHelper.newInstance(getActivity())
                .initListView(recyclerView,false)
                .setAdapter(adapter)
                .setLoadListener(new PullRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        isHeader = true;
                        pageIndex = 1;
                        presenter.getList(pageIndex,tabType,null,orderKey,searchType);
                    }

                    @Override
                    public void onLoadMore() {
                        isHeader = false;
                        pageIndex ++;
                        String lastDataVauel = null;
                        if (items != null ){
                            lastDataVauel = items.get(items.size()-1).getLastDataValue();
                        }

                        presenter.getList(pageIndex,tabType,lastDataVauel,orderKey,searchType);
                    }
                })

        ;

        View header = new View(mBaseActivity);
        ViewGroup.LayoutParams headLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(mBaseActivity, 10));
        header.setBackgroundColor(Color.TRANSPARENT);
        header.setLayoutParams(headLayoutParams);
        recyclerView.addHeaderView(header);

    }

    @Override
    public void onError(CharSequence message) {
        super.onError(message);
        recyclerView.refreshComplete();
        if (!isHeader) {
            isHeader = true;
            pageIndex--;
            recyclerView.loadMoreComplete(false);
        }
    }

    @Override
    public void onOperate(String operateName, WorkbenchOrderVo vo) {
        nowSelectedVo = vo;
        final String orderId = vo.getMengYouNo();
        final Integer orderChannel = vo.getChannel();

        if (TextUtils.isEmpty(operateName)) {
            showToast("按钮操作类型没有返回");
            return;
        }

        switch (operateName) {
            case "confirmOrder":// 接单
                presenter.acceptOrder(nowSelectedVo.getMengYouNo(), 0, nowSelectedVo.getChannel(), nowSelectedVo.getStoreId());
                break;
            case "sendOrderSelf":// 自配送
                presenter.selfDelivery(nowSelectedVo.getMengYouNo(),nowSelectedVo.getChannel(),2, nowSelectedVo.getStoreId());
                break;
            case "sendOrderExpress":// 发起配送
                if(vo.getLogisticsType().intValue() == 2){
                    presenter.delivery(orderId, orderChannel,false, nowSelectedVo.getStoreId());
                }else{
                    IntentUtils.entryXunjiaActivity(mBaseActivity, vo, false);
                }

                break;
            case "cancelOrder":// 拒单
                presenter.refuseOrder(nowSelectedVo.getMengYouNo(), nowSelectedVo.getChannel(), nowSelectedVo.getStoreId());
                break;
            case "cancelExpress":// 取消配送

                String toastTitle = "确定取消配送吗？";
                String toastContent = "取消物流后可在工作台重发配送，选择转自配送后无法再次重发配送！";

                String toastReason = "";
                if ("waitRider".equals(getTabType())){
                    toastReason = "待骑手接单状态不收取违约金";
                }else if ("riderReceived".equals(getTabType())){
                    toastReason = "骑手已接单，未超过20分钟，取消配送整单金额作为违约金；超过20分钟，不收取违约金";
                }else if ("riderArrival".equals(getTabType())){
                    toastReason = "骑手到店状态取消配送整单金额作为违约金";
                }

                DialogUtils.showNeedCloseCommonDialog(getActivity(), toastTitle,"" + toastContent + toastReason, "转自配送", "取消物流", new DialogClickListener() {
                    @Override
                    public void onEnterClick(View view) {
                        presenter.fSStoreChangeDistribution(orderId, orderChannel, nowSelectedVo.getStoreId());
                    }

                    @Override
                    public void onCancelClick(View view) {
                        presenter.cancelOrder(nowSelectedVo.getMengYouNo(), nowSelectedVo.getChannel(), nowSelectedVo.getStoreId());
                    }
                });
                break;

            case "againExpress":// 重发配送
                if(vo.getLogisticsType().intValue() == 2){
                    presenter.delivery(nowSelectedVo.getMengYouNo(), nowSelectedVo.getChannel(),true, nowSelectedVo.getStoreId());
                }else{
                    IntentUtils.entryXunjiaActivity(mBaseActivity, vo, true);
                }

                break;

            case "toSelfExpress":// 转自配送
                DialogUtils.showCommonDialog(getActivity(),"确认转自配送", "转自配送后无法再次重发配送！", "转自配送", "取消", new DialogClickListener() {
                    @Override
                    public void onEnterClick(View v) {
                        presenter.fSStoreChangeDistribution(orderId,orderChannel, nowSelectedVo.getStoreId());
                    }

                    @Override
                    public void onCancelClick(View v) {

                    }
                });
                break;

            case "agreeRefund":// 同意退款
                presenter.queryDetail(nowSelectedVo.getMengYouNo(), nowSelectedVo.getChannel(), nowSelectedVo.getStoreId());
                break;

            case "refuseRefund"://拒绝退款
                presenter.refundOrder(nowSelectedVo.getMengYouNo(),9,nowSelectedVo.getChannel(),"justRefund", nowSelectedVo.getStoreId());
                break;

            case "gotit":// 我知道了
                presenter.IKnow(nowSelectedVo.getMengYouNo(), nowSelectedVo.getStoreId());
                break;

            case "addConfirm"://堂食加菜同意确认
                String basketName = "";
                for (int i = 0; i < nowSelectedVo.getGroupFoodList().size(); i++) {
                    if (i == nowSelectedVo.getGroupFoodList().size() - 1) {
                        basketName += nowSelectedVo.getGroupFoodList().get(i).getBasketName();
                    } else {
                        basketName += nowSelectedVo.getGroupFoodList().get(i).getBasketName() + ",";
                    }
                }
                presenter.confirmAddEatin(orderId, nowSelectedVo.getChannel(),basketName, nowSelectedVo.getStoreId());
                break;

            case "addRefuse"://堂食加菜拒绝
                DialogUtils.showCommonDialog(getActivity(), "确认拒绝加菜吗", "", "确定", "取消", new DialogClickListener() {
                    @Override
                    public void onEnterClick(View v) {
                        String basketName = "";
                        for (int i = 0; i < nowSelectedVo.getGroupFoodList().size(); i++) {
                            if (i == nowSelectedVo.getGroupFoodList().size() - 1) {
                                basketName += nowSelectedVo.getGroupFoodList().get(i).getBasketName();
                            } else {
                                basketName += nowSelectedVo.getGroupFoodList().get(i).getBasketName() + ",";
                            }
                        }
                        presenter.refuseAddEatin(orderId, nowSelectedVo.getChannel(), basketName, nowSelectedVo.getStoreId());
                    }

                    @Override
                    public void onCancelClick(View v) {

                    }
                });
                break;

            case "finishAdd"://完成堂食加菜
                DialogUtils.showCommonDialog(getActivity(), "确认用户已线下结账了吗", "确认后，支付状态改为已支付", "确定", "取消", new DialogClickListener() {
                    @Override
                    public void onEnterClick(View v) {
                        presenter.finishAddEatin(orderId, nowSelectedVo.getChannel(), nowSelectedVo.getStoreId());
                    }

                    @Override
                    public void onCancelClick(View v) {

                    }
                });
                break;

            case "addGratuity"://加小费
                IntentUtils.entryAddTipsActivity(mBaseActivity, nowSelectedVo.getMengYouNo(), UserManager.getInstance().getShop().getPid());
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        final WorkbenchOrderVo item = (WorkbenchOrderVo) data;
        if (item.getOrderType() != null && (item.getOrderType().intValue() == 201)) { // 201 类型订单进入单独的详情页
            IntentUtils.entryOrderDetail(mBaseActivity, item.getMengYouNo(), item.getStoreId(), 1);
        } else {
            IntentUtils.entryNormalOrderDetail(mBaseActivity, item.getMengYouNo(), item.getStoreId(), 1);
        }
    }

    @Override
    public void onGetList(PagedVo<WorkbenchOrderVo> listItems) {

        recyclerView.refreshComplete();

        if (isHeader) items.clear();
        isHeader = true;
        if (listItems != null && listItems.getItems() != null && listItems.getItems().size() > 0) {
            items.addAll(listItems.getItems());
        }
        adapter.notifyDataSetChanged();
        if (listItems != null) {
            if (listItems.getItems() != null && listItems.getTotalCount() <= items.size()) {
                recyclerView.loadMoreComplete(true);
            } else {
                recyclerView.loadMoreComplete(false);
            }
        }
    }

    @Override
    public void onRefundOrder(Boolean result) {
        onOperateComplete(result);
    }

    @Override
    public void onRefuseOrder(Boolean result) {
        onOperateComplete(result);
    }

    @Override
    public void onAcceptOrder(Boolean result) {
        onOperateComplete(result);
    }

    @Override
    public void onDelivery(Boolean result) {
        onOperateComplete(result);
    }

    @Override
    public void onSelfDelivery(Boolean result) {
        onOperateComplete(result);
    }

    @Override
    public void onCancelOrder(Boolean result) {
        onOperateComplete(result);
    }

    @Override
    public void onQueryDetail(OrderDetilTip detilTip) {
        if (detilTip.getHasLogistics() == 1) {
            DialogUtils.showCommonDialog(getActivity(),"是否取消配送？", "取消配送可能产生费用，可在物流信息中查看具体费用金额", "取消配送", "仅退款", new DialogClickListener() {
                @Override
                public void onEnterClick(View v) {
                    presenter.refundOrder(nowSelectedVo.getMengYouNo(),8,nowSelectedVo.getChannel(),"refundCancelExpress", nowSelectedVo.getStoreId());
                }

                @Override
                public void onCancelClick(View v) {
                    presenter.refundOrder(nowSelectedVo.getMengYouNo(),8,nowSelectedVo.getChannel(),"justRefund", nowSelectedVo.getStoreId());
                }
            });
        } else {
            presenter.refundOrder(nowSelectedVo.getMengYouNo(),8,nowSelectedVo.getChannel(),"justRefund", nowSelectedVo.getStoreId());
        }
    }

    @Override
    public void onIKnow(Boolean result) {
        onOperateComplete(result);
    }

    @Override
    public void fSStoreChangeDistribution(Boolean result) {
        onOperateComplete(result);
    }

    @Override
    public void confirmAddEatin(Boolean result) {
        onOperateComplete(result);
    }

    @Override
    public void refuseAddEatin(Boolean result) {
        onOperateComplete(result);
    }

    @Override
    public void finishAddEatin(Boolean result) {
        onOperateComplete(result);
    }

    @Override
    public void onGetTip(TipVo tipVo) {

        TipDialogFragment dialogFragment = TipDialogFragment.newInstance(tipVo);
        dialogFragment.setListener(this);
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        if (getActivity() instanceof FragmentActivity) {
            dialogFragment.show(((FragmentActivity) getActivity()).getFragmentManager(), "tip");
        }
    }

    @Override
    public void onAddTipFee(Boolean result) {
        if (result != null && result) {
            showToast("加费成功");
        }
    }

    public void onOperateComplete(Boolean isSuccess) {
        if (isSuccess != null && isSuccess) {
            if (nowSelectedVo != null) {
                if (items.contains(nowSelectedVo)) {
                    items.remove(nowSelectedVo);
                    adapter.notifyDataSetChanged();
                    nowSelectedVo = null;
                }
            }
        }
    }

    @Override
    public void onClickComplete(BigDecimal sumTip, BigDecimal tipFee) {
        presenter.addTipFee(nowSelectedVo.getMengYouNo(),nowSelectedVo.getOrderNo(),sumTip,tipFee, nowSelectedVo.getStoreId());
    }

}
