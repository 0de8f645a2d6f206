/*
 * Sends password changes, shop account changes and logout requests to the server. Each method
 * builds an RxJava call on ModifyPasswordModel, subscribes on the IO scheduler, observes on the
 * Android main thread, and routes the value to one view callback or the failure message to
 * onError. All three pass true as the second MvpSubscriber argument. No fields beyond the
 * inherited model and view are used, so the calls have no required order.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.user.contract.ModifyPasswordContract;
import com.wellatra.takeaway.user.model.ModifyPasswordModel;
import com.wellatra.takeaway.user.vo.CommonResult;
import com.wellatra.takeaway.user.vo.LogoutVo;
import com.wellatra.takeaway.user.vo.VerifyCodeVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ModifyPasswordPresenter extends ModifyPasswordContract.Presenter {
    public ModifyPasswordPresenter() {
        // ModifyPasswordModel is built once per presenter and serves every request below.
        mModel = new ModifyPasswordModel();
    }

    /**
     * All five arguments go to the model untouched. No empty or mismatch checks on phone or
     * password happen here, so they must be done before calling.
     */
    @Override
    public void modifyPassword(String phone, String password, String verifyCode, String msgId, int type) {
        mModel.modifyPassword(phone, password, verifyCode, msgId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<VerifyCodeVo>(mView, true) {
                    @Override
                    public void onResult(VerifyCodeVo result) {
                        // The reply is a VerifyCodeVo, the same type the verify-code flow returns,
                        // and is forwarded without being read here.
                        mView.onModifyPassword(result);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        // getMessage() may be null, so the view can receive a null error text.
                        mView.onError(throwable.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    @Override
    public void logout() {
        mModel.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<LogoutVo>(mView, true) {
                    @Override
                    public void onResult(LogoutVo result) {
                        // The logout reply goes to its own view callback, apart from the password
                        // and account results.
                        mView.logout(result);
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
    public void modifyShopAccount(String phone, String passwd) {
        // phone and passwd are forwarded as given, so any checks on them belong to the caller or
        // the model.
        mModel.modifyShopAccount(phone, passwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<CommonResult>(mView, true) {
                    @Override
                    public void onResult(CommonResult result) {
                        // CommonResult is forwarded whole; none of its fields are read in this
                        // presenter.
                        mView.onModifyShopAccount(result);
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
