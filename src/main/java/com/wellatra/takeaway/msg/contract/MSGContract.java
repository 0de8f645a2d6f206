/*
 * Ties the push registration view, model and presenter together. The presenter runs the model's
 * Flowable requests and hands each result to the matching view callback. The model also declares
 * updatePushId, which has no presenter method or view callback in this contract.
 */
package com.wellatra.takeaway.msg.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.home.vo.MessageResponse;
import com.wellatra.takeaway.msg.vo.MsgExitVo;
import com.wellatra.takeaway.msg.vo.MsgSettingsVo;
import com.wellatra.takeaway.msg.vo.UpdatePushIdVo;

import io.reactivex.Flowable;

/**
 * 消息服务契约：注册、退出、消息设置
 */
public interface MSGContract {

    interface View extends IBaseView {
        void onInitializeMessage(MessageResponse response);

        void onExitMessage(MsgExitVo msgExitVo);

        void onGetMessageSettings(MsgSettingsVo msgSettingsVo);
    }

    abstract class Model extends AbsBaseModel {
        /**
         * MSGModel sends gid and gtcId together with the current store id to register this device;
         * exitMessage sends the same three values to unregister it.
         */
        public abstract Flowable<MessageResponse> initializeMessage(String gid, String gtcId);

        public abstract Flowable<MsgExitVo> exitMessage(String gid, String gtcId);

        public abstract Flowable<MsgSettingsVo> getMsgSettings();

        public abstract Flowable<UpdatePushIdVo> updatePushId(String pushId, int pushType);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void initializeMessage(String gid, String gtcId);

        public abstract void exitMessage(String gid, String gtcId);

        public abstract void getMsgSettings();
    }
}
