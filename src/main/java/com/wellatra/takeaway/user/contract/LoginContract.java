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
        public abstract Flowable<UserVo> login(String account, String password);

        public abstract Flowable<Map<String, String>> getCode(String account);

        /**
         * The third parameter is verifyTouken here but source in the presenter's loginByCode. The
         * presenter's getCode also names its argument phone where the model uses account.
         */
        public abstract Flowable<UserVo> loginByCode(String account, String code, String verifyTouken);

        public abstract Flowable<ArrayList<BusinessVo>> getServices();

        /**
         * Same signature as ChooseServiceContract's getStoreList.
         */
        public abstract Flowable<PagedVo<ShopVo>> getStoreList(int pageNo,int pageSize);

        public abstract Flowable<CommonResult> addShopAccount(String storeId, String account);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void login(String account, String password);

        public abstract void getCode(String phone);

        public abstract void loginByCode(String phone, String code, String source);

        public abstract void getServices();

        public abstract void getStoreList(int pageNo,int pageSize);

        public abstract void addShopAccount(String storeId, String account);

    }

    interface View extends IBaseView {
        void onLogin(UserVo user);

        void onAddShopAccount(CommonResult user);

        /**
         * Receives the Map type that getCode returns.
         */
        void onGetCode(Map<String, String> verifyCode);

        void onGetServices(ArrayList<BusinessVo> services);

        void onGetStoreList(PagedVo<ShopVo> shopVoPagedVo);
    }

}
