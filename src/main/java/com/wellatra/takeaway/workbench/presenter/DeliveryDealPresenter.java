/*
 * Fetches order counts as a map of String keys to Integer values and gives the map to the view.
 * The fetch runs on the IO scheduler, and delivery happens on the Android main thread.
 */
package com.wellatra.takeaway.workbench.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.workbench.contract.DeliveryDealContract;
import com.wellatra.takeaway.workbench.model.DeliveryDealModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 配送列表业务处理
 */
public class DeliveryDealPresenter extends DeliveryDealContract.Presenter {

    public DeliveryDealPresenter() {
        mModel = new DeliveryDealModel();
    }

    /**
     * refreshLoading goes straight into MvpSubscriber, so the caller picks that flag on each call.
     * The other MvpSubscriber presenters here fix it to true or false.
     */
    @Override
    public void getOrderNums(boolean refreshLoading) {
        mModel.getOrderNums()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<HashMap<String, Integer>>(mView, refreshLoading) {
                    @Override
                    public void onResult(HashMap<String, Integer> vo) {
                        // The map is handed over as received, so the view must handle any key that
                        // is absent.
                        mView.onGetOrderNums(vo);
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
