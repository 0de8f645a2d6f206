/*
 * Connects the receipt settings screen to AccessOrderSettingModel. Each of the three request
 * methods asks the model for an RxJava stream, runs it on the io scheduler, receives results on
 * the Android main thread and forwards the value to a matching view method. Each failure goes to
 * mView.onError with the exception message, and completion does nothing. The onResult and onErr
 * handlers call mView directly, so a view must be attached before any request runs.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.user.contract.AccessOrderSettingContract;
import com.wellatra.takeaway.user.model.AccessOrderSettingModel;
import com.wellatra.takeaway.user.vo.AccessOrderItemVo;
import com.wellatra.takeaway.user.vo.AccessOrderVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AccessOrderSettingPresenter extends AccessOrderSettingContract.Presenter {
    public AccessOrderSettingPresenter() {
        // mModel has the contract's base type, so every call below casts it to
        // AccessOrderSettingContract.Model; the cast holds because this constructor assigns an
        // AccessOrderSettingModel.
        mModel = new AccessOrderSettingModel();
    }

    @Override
    public void getReceiptShow() {
        ((AccessOrderSettingContract.Model) mModel).getReceiptShow()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<AccessOrderVo<AccessOrderItemVo>>(mView, true) {
                    @Override
                    public void onResult(AccessOrderVo<AccessOrderItemVo> data) {
                        mView.getReceiptShow(data);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        // e.getMessage() can be null, and in that case onError receives null.
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber())
        ;
    }

    @Override
    public void updateReceipt(int channel, int autoReceipt, int autoPrint) {
        ((AccessOrderSettingContract.Model) mModel).updateReceipt(channel, autoReceipt, autoPrint)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Boolean>(mView, true) {
                    @Override
                    public void onResult(Boolean data) {
                        mView.updateReceipt(data);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber())
        ;
    }

    @Override
    public void dineInUpdateReceipt(int channel, int autoPrintEatIn) {
        ((AccessOrderSettingContract.Model) mModel).dineInUpdateReceipt(channel, autoPrintEatIn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Boolean>(mView, true) {
                    @Override
                    public void onResult(Boolean data) {
                        mView.dineInUpdateReceipt(data);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber())
        ;
    }
}
