/*
 * Declares the profile screen on the AbsBase classes: shop detail, unread message data, logout,
 * store status, selected store ids and the top-up products for an account. Each of the six
 * presenter methods pairs with one model method of the same name and arguments. Each also pairs
 * with one View callback that takes that model method's result type.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.msg.vo.MsgUnReadVo;
import com.wellatra.takeaway.user.model.response.ChargeMoneyResponse;
import com.wellatra.takeaway.user.vo.LogoutVo;
import com.wellatra.takeaway.user.vo.SelectStoreVo;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.user.vo.StoreStatusVo;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public interface MineContract {

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<ShopVo> getShopDetail();

        public abstract Flowable<ArrayList<MsgUnReadVo>> getMsgUnRead();

        public abstract Flowable<LogoutVo> logout();

        public abstract Flowable<StoreStatusVo> getStoreStatus();

        public abstract Flowable<List<SelectStoreVo>> getSelectStoreIds();

        /**
         * Same signature and ChargeMoneyResponse result as
         * ChargeContract.ModelMvp2.getPayProductAndDeploy, so both screens receive the same
         * response type.
         */
        public abstract Flowable<ChargeMoneyResponse> getPayProductAndDeploy(String accountId);

    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getShopDetail();

        public abstract void getMsgUnRead();

        public abstract void logout();

        public abstract void getStoreStatus();

        public abstract void getSelectStoreIds();

        //商户充值配置商品价格信息
        public abstract void getPayProductAndDeploy(String accountId);

    }


    interface View extends IBaseView {
        void onGetShopDetail(ShopVo shopVo);

        void onGetMsgUnRead(ArrayList<MsgUnReadVo> msgUnReadVos);

        /**
         * Unlike the other callbacks, this one has no "on" prefix. It shares its name with
         * Presenter.logout and with ModifyPasswordContract.View.logout, so the LogoutVo parameter
         * is what marks it as the view callback.
         */
        void logout(LogoutVo logoutVo);

        void onGetStoreStatus(StoreStatusVo storeStatusVo);

        void onGetSelectStoreIds(List<SelectStoreVo> selectStoreVos);

        void onGetPayProductAndDeploy(ChargeMoneyResponse chargeMoneyResponse);
    }

}
