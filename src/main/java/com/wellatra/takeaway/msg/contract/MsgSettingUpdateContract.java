/*
 * Contract for changing the setting of one message category. The presenter passes a category and a
 * status to the model, which sends them and emits a MsgSettingUpdateVo for the view.
 */
package com.wellatra.takeaway.msg.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.msg.vo.MsgSettingUpdateVo;

import io.reactivex.Flowable;

public interface MsgSettingUpdateContract {

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<MsgSettingUpdateVo> updateMsgSettings(int pushmsgCategory, int status);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void updateMsgSettings(int pushmsgCategory, int status);
    }

    interface View extends IBaseView {
        /**
         * Receives the server's reply once the update has succeeded.
         */
        void onUpdateMessageSettings(MsgSettingUpdateVo updateVo);
    }

}
