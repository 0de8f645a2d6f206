package com.wellatra.takeaway.order.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.order.contract.DineInOrdersContainerContract;
import com.wellatra.takeaway.order.model.DineInOrdersContainerModel;
import com.wellatra.takeaway.order.vo.DineInOrderStatusVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Fetches the list of dine-in order statuses and hands it to the view. The request is subscribed
 * on the io scheduler and observed on the main thread, so onOrderStatus and onError run on the UI
 * thread.
 */
public class DineInOrdersContainerPresenter extends DineInOrdersContainerContract.Presenter {

    public DineInOrdersContainerPresenter() {
        // The model is created in the constructor, so mModel is set before any request method can
        // run.
        mModel = new DineInOrdersContainerModel();
    }

    @Override
    public void getOrderStatus() {
        mModel.getOrderStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<List<DineInOrderStatusVo>>(mView, true) {
                    @Override
                    public void onResult(List<DineInOrderStatusVo> list) {
                        mView.onOrderStatus(list);
                    }

                    // Nothing to do on completion; the list has already gone to onOrderStatus.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onErr(Throwable e) {
                        // Only the exception message reaches the view; the exception type and its
                        // other fields are not passed on.
                        mView.onError(e.getMessage());
                    }
                }.getSubscriber());
    }

}
