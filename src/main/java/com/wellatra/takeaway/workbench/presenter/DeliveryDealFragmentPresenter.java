/*
 * Loads one page of orders filtered by a distribution status id and passes the paged result to the
 * view. The model fetch runs on the IO scheduler, and the page or the error message is delivered
 * to the view on the Android main thread.
 */
package com.wellatra.takeaway.workbench.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.vo.OperateBtnTypeVo;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.workbench.contract.DeliveryDealFragmentContract;
import com.wellatra.takeaway.workbench.model.DeliveryDealFragmentModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DeliveryDealFragmentPresenter extends DeliveryDealFragmentContract.Presenter {

    public DeliveryDealFragmentPresenter() {
        mModel = new DeliveryDealFragmentModel();
    }

    /**
     * pageIndex, pageSize and distributionStatusId are forwarded with no range checks. The whole
     * PagedVo reaches onGetOrderList, not just its items.
     */
    @Override
    public void getOrderList(int pageIndex, int pageSize, int distributionStatusId) {
        mModel.getOrderList(pageIndex, pageSize, distributionStatusId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<PagedVo<OrderItem<OperateBtnTypeVo>>>(mView, false) {
                    @Override
                    public void onResult(PagedVo<OrderItem<OperateBtnTypeVo>> order) {
                        mView.onGetOrderList(order);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        // A failure sends only the message text to the view, and that text can be
                        // null.
                        mView.onError(throwable.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                    }
                }.getSubscriber());
    }
}
