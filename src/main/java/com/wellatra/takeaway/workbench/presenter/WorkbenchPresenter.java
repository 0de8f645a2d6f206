/*
 * Fetches three things for the in-progress workbench from WorkbenchModel: the order counts as a
 * String to Integer map, the store's express settings as a StoreExpressInfoModel, and the solution
 * verify map of String to Number. No method here uses another's result. Each one subscribes on the
 * io scheduler, delivers its one result on the Android main thread to its own view callback,
 * passes false to MvpSubscriber and sends failures to mView.onError.
 */
package com.wellatra.takeaway.workbench.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.order.vo.StoreExpressInfoModel;
import com.wellatra.takeaway.workbench.contract.WorkbenchFragmentContract;
import com.wellatra.takeaway.workbench.model.WorkbenchModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 作业中：订单数量、门店配送设置、套餐校验
 */
public class WorkbenchPresenter extends WorkbenchFragmentContract.Presenter {

    public WorkbenchPresenter() {
        mModel = new WorkbenchModel();
    }

    @Override
    public void getOrderNums() {
        // The counts map is forwarded as received. The presenter reads no key from it, so counts
        // that are missing are not filled in here.
        mModel.getOrderNums()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<HashMap<String, Integer>>(mView, false) {
                    @Override
                    public void onResult(HashMap<String, Integer> orderNums) {
                        mView.onGetOrderNums(orderNums);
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

    @Override
    public void getStoreExpressInfo() {
        // The express info goes to onGetStoreExpressInfo unchanged.
        mModel.getStoreExpressInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<StoreExpressInfoModel>(mView, false) {
                    @Override
                    public void onResult(StoreExpressInfoModel model) {
                        mView.onGetStoreExpressInfo(model);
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

    @Override
    public void getSolutionVerify() {
        // A failure here only reports its message through onError, and getMessage() may give null.
        mModel.getSolutionVerify()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<HashMap<String, Number>>(mView, false) {
                    @Override
                    public void onResult(HashMap<String, Number> map) {
                        mView.onGetSolutionVerify(map);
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
