/*
 * Contract for reading the per-type message settings. The presenter asks the model, which emits
 * one MsgSettingsVo, and the view receives it through onGetMessageSettings.
 */
package com.wellatra.takeaway.msg.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.msg.vo.MsgSettingsVo;

import io.reactivex.Flowable;

public interface MsgSettingContract {

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<MsgSettingsVo> getMsgSettings();
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getMsgSettings();
    }

    interface View extends IBaseView {
        void onGetMessageSettings(MsgSettingsVo data);
    }

}
