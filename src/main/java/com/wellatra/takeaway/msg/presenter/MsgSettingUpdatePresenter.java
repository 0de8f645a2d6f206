/*
 * Sends one settings change, a push category and its new status, through the model, then reports
 * the returned MsgSettingUpdateVo or the error's message to the view on the main thread.
 */
package com.wellatra.takeaway.msg.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.msg.contract.MsgSettingUpdateContract;
import com.wellatra.takeaway.msg.model.MsgSettingUpdateModel;
import com.wellatra.takeaway.msg.vo.MsgSettingUpdateVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MsgSettingUpdatePresenter extends MsgSettingUpdateContract.Presenter {

    public MsgSettingUpdatePresenter() {
        mModel = new MsgSettingUpdateModel();
    }

    @Override
    public void updateMsgSettings(int pushmsgCategory, int status) {
        // Each call starts an independent request. Nothing here orders, cancels or debounces
        // overlapping updates to the same category.
        mModel.updateMsgSettings(pushmsgCategory, status).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<MsgSettingUpdateVo>(mView, false) {
                    @Override
                    public void onResult(MsgSettingUpdateVo data) {
                        mView.onUpdateMessageSettings(data);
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
