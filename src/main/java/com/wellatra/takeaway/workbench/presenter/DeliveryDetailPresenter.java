/*
 * Loads paged delivery orders that match an order key and passes them to the view's
 * onGetDeliveryOrderList. The model does the fetch on the IO scheduler. The page or the error
 * message is delivered on the Android main thread.
 */
package com.wellatra.takeaway.workbench.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.vo.OperateBtnTypeVo;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.workbench.contract.DeliveryDetailContract;
import com.wellatra.takeaway.workbench.model.DeliveryDetailModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Description  配送明细列表
 */
public class DeliveryDetailPresenter extends DeliveryDetailContract.Presenter {
    public DeliveryDetailPresenter() {
        mModel = new DeliveryDetailModel();
    }

    /**
     * pageIndex and pageSize reach the model unchecked, and the full PagedVo, paging data
     * included, goes to the view.
     */
    @Override
    public void getOrderList(int pageIndex, int pageSize, String orderKey, boolean isDetail) {
        // isDetail goes to the model, not to MvpSubscriber, which always receives false here,
        // so the two flags are separate. orderKey is forwarded with no format check.
        mModel.getOrderList(pageIndex, pageSize, orderKey, isDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<PagedVo<OrderItem<OperateBtnTypeVo>>>(mView, false) {
                    @Override
                    public void onResult(PagedVo<OrderItem<OperateBtnTypeVo>> order) {
                        // The result goes to onGetDeliveryOrderList, not to onGetOrderList as in
                        // the fragment list presenter.
                        mView.onGetDeliveryOrderList(order);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        // Only the message text of a failure reaches the view.
                        mView.onError(throwable.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                    }
                }.getSubscriber());
    }
}
