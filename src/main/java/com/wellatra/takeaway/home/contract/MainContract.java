/*
 * Ties the home screen together: the presenter asks the model for the unread message list and the
 * count of unanswered negative reviews, each as a Flowable, and passes the results to the view's
 * two callbacks.
 */
package com.wellatra.takeaway.home.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.msg.vo.MsgUnReadVo;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

/**
 * 首页契约：未读消息数、未回复差评数
 */
public interface MainContract {

    interface View extends IBaseView {
        void onGetMsgUnRead(ArrayList<MsgUnReadVo> sessions);

        /**
         * Despite its getter-like name this is the view callback that receives the counts map.
         */
        void getNoReplyNegativeNum(Map<String, Integer> dataList);
    }

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<ArrayList<MsgUnReadVo>> getMsgUnRead();

        public abstract Flowable<Map<String, Integer>> getNoReplyNegativeNum();
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getMsgUnRead();

        public abstract void getNoReplyNegativeNum();
    }
}
