/*
 * Presenter for the message screen: each method runs a model call on the io scheduler, delivers
 * the outcome on the Android main thread, and forwards the data or the error's message to the
 * view. Fetching message settings retries on failure, tracked by a counter that the recursive
 * calls share.
 */
package com.wellatra.takeaway.msg.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.home.vo.MessageResponse;
import com.wellatra.takeaway.msg.contract.MSGContract;
import com.wellatra.takeaway.msg.model.MSGModel;
import com.wellatra.takeaway.msg.vo.MsgExitVo;
import com.wellatra.takeaway.msg.vo.MsgSettingsVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MSGPresenter extends MSGContract.Presenter {

    /**
     * Counts getMsgSettings attempts since the last success, across the recursive retries; only a
     * success sets it back to 0.
     */
    private int requestNum = 0;//获取消息设置的请求次数，用于失败重试

    public MSGPresenter() {
        mModel = new MSGModel();
    }

    @Override
    public void initializeMessage(String gid, String gtcId) {
        // The work runs on io and the result arrives on the main thread, so onResult and onErr can
        // touch the view directly.
        mModel.initializeMessage(gid, gtcId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<MessageResponse>(mView, false) {
                    @Override
                    public void onResult(MessageResponse data) {
                        mView.onInitializeMessage(data);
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
    public void exitMessage(String gid, String gtcId) {
        mModel.exitMessage(gid, gtcId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<MsgExitVo>(mView, false) {
                    @Override
                    public void onResult(MsgExitVo data) {
                        mView.onExitMessage(data);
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
    public void getMsgSettings() {
        // Incremented before the request, so the first call sees 1. Tracing repeated failures:
        // attempt 1 fails at count 1 and retries, attempt 2 fails at 2 and retries, attempt 3
        // fails at 3 and stops, so a run makes at most three attempts.
        requestNum++;
        mModel.getMsgSettings().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<MsgSettingsVo>(mView, false) {
                    @Override
                    public void onResult(MsgSettingsVo data) {
                        // Resetting here gives the next getMsgSettings call its full three
                        // attempts again.
                        requestNum = 0;
                        mView.onGetMessageSettings(data);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        // After three failures with no success, the count stays at 3, so a later
                        // call starts at 4 and makes a single attempt until a success resets it.
                        if (requestNum < 3) {
                            getMsgSettings();
                        }

                        // Runs on every failed attempt, including those that go on to retry, so
                        // the view can see up to three errors from one call.
                        mView.onError(throwable.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }
}
