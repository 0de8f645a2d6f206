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
         * Old, new and confirm passwords are Strings in the same order as the presenter's
         * modifyPassword. code is an int. The result is a VerifyCodeVo.
         */
        public abstract Flowable<VerifyCodeVo> modifyPassword(String type,String oldPassword,
                                                              String newPassword,String confirmPassword,int code);
        public abstract Flowable<CommonResult> modifyShopAccount(String account, String password);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void logout();

        public abstract void modifyPassword(String type,String oldPassword, String newPassword,String confirmPassword,int code);
        public abstract void modifyShopAccount(String account, String password);

    }

    interface View extends IBaseView {
        /**
         * Takes the same LogoutVo type as MineContract's logout callback.
         */
        void logout(LogoutVo logoutVo);

        void onModifyPassword(VerifyCodeVo verifyCodeVo);

        void onModifyShopAccount(CommonResult commonResult);
    }

}
