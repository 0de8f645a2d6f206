/*
 * Declares the MVP pieces for phone verification in two calls. gainCode asks for a code for a
 * phone number, and doVerify sends the phone, the entered code, a msgId and an int type. The model
 * returns each result as a Flowable of VerifyCodeVo, which reaches the view through onGainCode or
 * onVerify respectively.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.user.vo.VerifyCodeVo;

import io.reactivex.Flowable;

public interface VerifyCodeContract {
    interface View extends IBaseView{
        void onGainCode(VerifyCodeVo verifyCodeVo);

        void onVerify(VerifyCodeVo verifyCodeVo);
    }
    abstract class Model extends AbsBaseModel{
        public abstract Flowable<VerifyCodeVo> gainCode(String phone);

        public abstract Flowable<VerifyCodeVo> doVerify(String phone, String verifyCode,String msgId, int type);
    }
    abstract class Presenter extends AbsBasePresenter<Model,View>{
        public abstract void gainCode(String phone);

        public abstract void doVerify(String phone, String verifyCode,String msgId, int type);
    }
}
