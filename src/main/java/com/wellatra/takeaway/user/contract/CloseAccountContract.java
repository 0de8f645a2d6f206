/*
 * Declares account closing on the AbsBase classes: gainCode yields a VerifyCodeVo for a phone
 * number, and doCloseAccount submits a Map of parameters. The Map is typed String to Object, so
 * the contract fixes neither its keys nor its value types. The model's BoolResultVO is the type
 * onCloseAccount receives.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.user.vo.BoolResultVO;
import com.wellatra.takeaway.user.vo.VerifyCodeVo;

import io.reactivex.Flowable;

import java.util.Map;

public interface CloseAccountContract {

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<BoolResultVO> doCloseAccount(Map<String, Object> param);

        public abstract Flowable<VerifyCodeVo> gainCode(String phone);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void doCloseAccount(Map<String, Object> param);

        public abstract void gainCode(String phone);
    }

    interface View extends IBaseView {
        void onCloseAccount(BoolResultVO result);

        void onGainCode(VerifyCodeVo verifyCode);
    }

}
