/*
 * Declares the login screen on the AbsBase classes: password login, code login and adding a shop
 * account from a phone and password. It also declares the service and paged store lookups found in
 * ChooseServiceContract, with the same types. Presenter methods match the model ones in name and
 * arguments. Each model result type is what a View callback receives, under different names, such
 * as addShopAccount paired with onAddShopAccount.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.vo.BusinessVo;
import com.wellatra.takeaway.user.vo.CommonResult;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.user.vo.UserVo;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

public interface LoginContract {

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<UserVo> login(String phone, String password);

        public abstract Flowable<Map<String, String>> getCode(String phone);

        public abstract Flowable<UserVo> loginByCode(String phone, String verifyCode, String msgId);

        public abstract Flowable<ArrayList<BusinessVo>> getServices();

        public abstract Flowable<PagedVo<ShopVo>> getStoreList(int pageIndex,int pageSize);

        public abstract Flowable<CommonResult> addShopAccount(String phone, String password);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void login(String phone, String password);

        public abstract void getCode(String phone);

        public abstract void loginByCode(String phone, String verifyCode, String msgId);

        public abstract void getServices();

        public abstract void getStoreList(int pageIndex,int pageSize);

        public abstract void addShopAccount(String phone, String password);

    }

    interface View extends IBaseView {
        /**
         * Both login and loginByCode produce a UserVo, and this is the only View callback that
         * takes one. Either login path's result can arrive only here.
         */
        void onLogin(UserVo user);

        void onAddShopAccount(CommonResult user);

        void onGetCode(Map<String, String> verifyCode);

        void onGetServices(ArrayList<BusinessVo> services);

        void onGetStoreList(PagedVo<ShopVo> shopVoPagedVo);
    }

}
