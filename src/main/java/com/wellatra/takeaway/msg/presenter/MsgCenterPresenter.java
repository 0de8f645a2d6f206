/*
 * Presenter for the message center: it loads the unread-message list and sends a message update of
 * a given type. Each request goes through the model on the io scheduler, and the result or the
 * error's message is delivered to the view on the main thread.
 */
package com.wellatra.takeaway.msg.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.msg.contract.MsgCenterContract;
import com.wellatra.takeaway.msg.model.MsgCenterModel;
import com.wellatra.takeaway.msg.vo.MsgUnReadVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MsgCenterPresenter extends MsgCenterContract.Presenter {

    public MsgCenterPresenter() {
        mModel = new MsgCenterModel();
    }

    @Override
    public void getMsgUnRead() {
        // The whole list from the model goes to the view unfiltered; on failure only the
        // throwable's message is passed on, and that message can be null.
        mModel.getMsgUnRead().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<ArrayList<MsgUnReadVo>>(mView, false) {
                    @Override
                    public void onResult(ArrayList<MsgUnReadVo> data) {
                        mView.onGetMsgUnRead(data);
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
    public void msgUpdate(int type) {
        // The type is handed to the model unchanged. The Boolean result goes to view.onMsgUpdate
        // without any check, so the view decides what a false result means.
        mModel.msgUpdate(type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Boolean>(mView, false) {
                    @Override
                    public void onResult(Boolean data) {
                        mView.onMsgUpdate(data);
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
