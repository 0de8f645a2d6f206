/*
 * Loads the details of one dine-in order for the view. The model call runs on the io scheduler.
 * Through an MvpSubscriber, the result or the error message reaches mView on the Android main
 * thread.
 */
package com.wellatra.takeaway.order.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.order.contract.DineInOrderDetailContract;
import com.wellatra.takeaway.order.model.DineInOrderDetailModel;
import com.wellatra.takeaway.order.vo.DineInOrderDetailVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DineInOrderDetailPresenter extends DineInOrderDetailContract.Presenter {

    public DineInOrderDetailPresenter() {
        mModel = new DineInOrderDetailModel();
    }

    @Override
    public void getOrderDetail(String mengYouNo) {
        // The view receives the order through onOrderDetail. Errors reach it only as
        // e.getMessage(), which is null for exceptions created without a message.
        mModel.getOrderDetail(mengYouNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<DineInOrderDetailVo>(mView, true) {
                    @Override
                    public void onResult(DineInOrderDetailVo vo) {
                        mView.onOrderDetail(vo);
                    }

                    // Completion is ignored; only onResult and onErr update the view.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onErr(Throwable e) {
                        mView.onError(e.getMessage());
                    }
                }.getSubscriber());
    }

}
