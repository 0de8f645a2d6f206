/*
 * Sends two order actions for an order to the model, cancelOrder and fSStoreChangeDistribution,
 * and hands each Boolean outcome back to the view. The constructor creates the model, so both
 * methods can be called right after construction. Each call builds its own Rx chain that runs the
 * model work on the IO scheduler and delivers either the result or the error message to the view
 * on the Android main thread.
 */
package com.wellatra.takeaway.workbench.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.workbench.contract.CancelDeliveryContract;
import com.wellatra.takeaway.workbench.model.CancelDeliveryModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CancelDeliveryPresenter extends CancelDeliveryContract.Presenter {

    public CancelDeliveryPresenter() {
        mModel = new CancelDeliveryModel();
    }

    /**
     * orderNo, channel and orderStoreId pass to the model unchanged; channel is a boxed Integer,
     * so a null value reaches the model as is.
     */
    @Override
    public void cancelOrder(String orderNo, Integer channel, String orderStoreId) {
        mModel.cancelOrder(orderNo, channel, orderStoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Boolean>(mView, true) {
                    @Override
                    public void onResult(Boolean b) {
                        mView.onCancelOrder(b);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        // Throwable.getMessage can be null, and that null goes to the view
                        // unchanged.
                        mView.onError(throwable.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                    }
                }.getSubscriber());
    }

    /**
     * This uses the same chain as cancelOrder, but the Boolean goes to the view's
     * fSStoreChangeDistribution callback instead of onCancelOrder.
     */
    @Override
    public void fSStoreChangeDistribution(String orderNo, Integer channel, String orderStoreId) {
        mModel.fSStoreChangeDistribution(orderNo, channel, orderStoreId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Boolean>(mView, true) {
                    @Override
                    public void onResult(Boolean b) {
                        mView.fSStoreChangeDistribution(b);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        mView.onError(throwable.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                    }
                }.getSubscriber());
    }
}
