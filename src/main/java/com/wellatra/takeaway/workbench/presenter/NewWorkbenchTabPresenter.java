/*
 * Loads the workbench tab data and the solution verify map from NewWorkbenchTabModel, each on the
 * io scheduler, and delivers the result on the Android main thread. Both requests pass false to
 * MvpSubscriber and send any failure message to mView.onError. onCompleted does nothing because
 * the single result is handled in onResult.
 */
package com.wellatra.takeaway.workbench.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.workbench.contract.NewWorkbenchTabContract;
import com.wellatra.takeaway.workbench.model.NewWorkbenchTabModel;
import com.wellatra.takeaway.workbench.vo.WorkbenchTabVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 新版工作台tab数量与套餐校验
 */
public class NewWorkbenchTabPresenter extends NewWorkbenchTabContract.Presenter {

    public NewWorkbenchTabPresenter() {
        mModel = new NewWorkbenchTabModel();
    }

    @Override
    public void getSolutionVerify() {
        // The result is a map of String keys to Number values and goes to the view untouched; the
        // presenter reads no key from it.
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

    @Override
    public void getTabs() {
        // The WorkbenchTabVo goes to onGetTabs as received. A failure only reports its message,
        // which may be null when the exception has none.
        mModel.getTabs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<WorkbenchTabVo>(mView, false) {
                    @Override
                    public void onResult(WorkbenchTabVo tabVo) {
                        mView.onGetTabs(tabVo);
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
