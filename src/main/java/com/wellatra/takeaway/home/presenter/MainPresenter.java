/*
 * Fetches two pieces of home-screen data through MainModel and hands each result to the view: the
 * unread-message list and a map of integer counts keyed by strings. Each request subscribes on the
 * RxJava io scheduler and delivers on the Android main thread, so the view callbacks run on the UI
 * thread. Failures reach the view only as the exception's message, through onError.
 */
package com.wellatra.takeaway.home.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.home.contract.MainContract;
import com.wellatra.takeaway.home.model.MainModel;
import com.wellatra.takeaway.msg.vo.MsgUnReadVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

public class MainPresenter  extends MainContract.Presenter {

    public MainPresenter(){
        // The model is created here, so mModel is set before either request can run; mView is not
        // set here and must be attached before a request, because every callback dereferences it.
        mModel = new MainModel();
    }

    @Override
    public void getMsgUnRead() {
        mModel.getMsgUnRead().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<ArrayList<MsgUnReadVo>>(mView, false){
                    @Override
                    public void onResult(ArrayList<MsgUnReadVo> vo) {
                        mView.onGetMsgUnRead(vo);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    @Override
    public void getNoReplyNegativeNum() {
        mModel.getNoReplyNegativeNum().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Map<String, Integer>>(mView, false) {
                    @Override
                    public void onResult(Map<String, Integer> vo) {
                        mView.getNoReplyNegativeNum(vo);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

}
