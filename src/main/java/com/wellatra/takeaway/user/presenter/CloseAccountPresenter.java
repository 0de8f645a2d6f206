/*
 * Closes an account and requests a verification code, each through the model on the IO scheduler,
 * with results handled on the Android main thread. The close request takes a map of fields built
 * by the caller. Both results go to the view as received, and failures are reduced to their
 * message.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.user.contract.CloseAccountContract;
import com.wellatra.takeaway.user.model.CloseAccountModel;
import com.wellatra.takeaway.user.vo.BoolResultVO;
import com.wellatra.takeaway.user.vo.VerifyCodeVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class CloseAccountPresenter extends CloseAccountContract.Presenter {
    public CloseAccountPresenter() {
        mModel = new CloseAccountModel();
    }

    @Override
    public void doCloseAccount(Map<String, Object> map) {
        // The map goes to the model as given, so the caller decides which keys it holds. This
        // subscriber uses the single-argument MvpSubscriber constructor, unlike gainCode, which
        // passes false.
        mModel.doCloseAccount(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<BoolResultVO>(mView) {
                    @Override
                    public void onResult(BoolResultVO boolResultVO) {
                        // The BoolResultVO is not inspected here, so the view decides how to treat
                        // a false result.
                        mView.onCloseAccount(boolResultVO);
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
    public void gainCode(String phone) {
        // Sends the phone number to request a code and forwards the resulting VerifyCodeVo to
        // onGainCode unchanged.
        mModel.gainCode(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<VerifyCodeVo>(mView, false) {
                    @Override
                    public void onResult(VerifyCodeVo verifyCodeVo) {
                        mView.onGainCode(verifyCodeVo);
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
