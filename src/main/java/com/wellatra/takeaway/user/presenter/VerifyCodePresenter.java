/*
 * Requests a verification code for a phone number and submits a code for checking. Both methods
 * share one shape: the model call runs on the IO scheduler, the VerifyCodeVo is observed on the
 * main thread and sent to onGainCode or onVerify, and errors go to onError. doVerify needs a msgId
 * that this class neither obtains nor stores, so the caller must keep it between the two calls.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.user.contract.VerifyCodeContract;
import com.wellatra.takeaway.user.model.VerifyCodeModel;
import com.wellatra.takeaway.user.vo.VerifyCodeVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Description：修改密码和忘记密码Presenter<br>
 */
public class VerifyCodePresenter extends VerifyCodeContract.Presenter {
    public VerifyCodePresenter() {
        mModel = new VerifyCodeModel();
    }

    /**
     * phone is forwarded unchanged, so an empty or malformed number is left to the model.
     */
    @Override
    public void gainCode(String phone) {
        mModel.gainCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<VerifyCodeVo>(mView, false) {
                    @Override
                    public void onResult(VerifyCodeVo result) {
                        // The VerifyCodeVo is handed over whole and nothing from it is kept in
                        // this presenter.
                        mView.onGainCode(result);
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

    /**
     * Submits the verifyCode and its msgId together, and type is passed through unchanged. Both
     * this call and gainCode return VerifyCodeVo and report failures only as the throwable's
     * message, which may be null.
     */
    @Override
    public void doVerify(String phone, String verifyCode, String msgId, int type) {
        mModel.doVerify(phone, verifyCode, msgId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<VerifyCodeVo>(mView, false) {
                    @Override
                    public void onResult(VerifyCodeVo result) {
                        mView.onVerify(result);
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
