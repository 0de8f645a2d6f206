/*
 * Fetches the message settings once through the model and hands them, or the error's message, to
 * the view on the main thread. Unlike MSGPresenter.getMsgSettings, it makes a single attempt and
 * keeps no retry counter.
 */
package com.wellatra.takeaway.msg.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.msg.contract.MsgSettingContract;
import com.wellatra.takeaway.msg.model.MsgSettingModel;
import com.wellatra.takeaway.msg.vo.MsgSettingsVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MsgSettingPresenter extends MsgSettingContract.Presenter {

    public MsgSettingPresenter() {
        mModel = new MsgSettingModel();
    }

    @Override
    public void getMsgSettings() {
        // A failure reaches the view exactly once and is not retried here.
        mModel.getMsgSettings().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<MsgSettingsVo>(mView, false) {
                    @Override
                    public void onResult(MsgSettingsVo data) {
                        mView.onGetMessageSettings(data);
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
