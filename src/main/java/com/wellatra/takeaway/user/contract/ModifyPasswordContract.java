/*
 * Declares password changes on the AbsBase classes: modifyPassword for a phone with a verification
 * code and msgId, modifyShopAccount for a shop account, and logout. Presenter and model take the
 * same arguments. The model results (LogoutVo, VerifyCodeVo, CommonResult) match the View callback
 * argument types one for one.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.user.vo.CommonResult;
import com.wellatra.takeaway.user.vo.LogoutVo;
import com.wellatra.takeaway.user.vo.VerifyCodeVo;

import io.reactivex.Flowable;

public interface ModifyPasswordContract {

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<LogoutVo> logout();

        /**
         * phone, password, verifyCode and msgId are Strings in the same order as the presenter's
         * modifyPassword. type is an int. The result is a VerifyCodeVo.
         */
        public abstract Flowable<VerifyCodeVo> modifyPassword(String phone,String password,
                                                              String verifyCode,String msgId,int type);
        /**
         * Takes the same phone and password pair as LoginContract's addShopAccount and returns the
         * same CommonResult type, here for modifying rather than adding an account.
         */
        public abstract Flowable<CommonResult> modifyShopAccount(String phone, String passwd);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void logout();

        public abstract void modifyPassword(String phone,String password, String verifyCode,String msgId,int type);
        public abstract void modifyShopAccount(String phone, String passwd);

    }

    interface View extends IBaseView {
        void logout(LogoutVo logoutVo);

        void onModifyPassword(VerifyCodeVo verifyCodeVo);

        void onModifyShopAccount(CommonResult commonResult);
    }

}
