/*
 * Ties the message center's view, model and presenter together. The presenter asks the model
 * either for unread data per category or to mark one category read, and passes each result to the
 * view callback of the same name.
 */
package com.wellatra.takeaway.msg.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.msg.vo.MsgUnReadVo;

import io.reactivex.Flowable;

import java.util.ArrayList;

/**
 * 消息中心契约
 */
public interface MsgCenterContract {

    interface View extends IBaseView {
        void onGetMsgUnRead(ArrayList<MsgUnReadVo> list);

        void onMsgUpdate(Boolean result);
    }

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<ArrayList<MsgUnReadVo>> getMsgUnRead();

        /**
         * type is the category number, sent unchanged as pushmsgCategory.
         */
        public abstract Flowable<Boolean> msgUpdate(int type);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getMsgUnRead();

        public abstract void msgUpdate(int type);
    }
}
