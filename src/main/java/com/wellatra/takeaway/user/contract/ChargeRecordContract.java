/*
 * Declares charge record lookup plus two pickers, one for shops and one for logistics accounts, on
 * the Mvp2 base classes. Three presenters share one ModelMvp2, each paired with its own view:
 * PresenterMvp2 with View, ShopPresenterMvp2 with ShopView, and LogisticsAccountPresenterMvp2 with
 * LogisticsAccountView. Each presenter takes loose Strings, or an Integer page number, so it
 * assembles a ChargeRecordParam, ShopListReq or LogisticsAccountReq for the model.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.mvp.v2.Mvp2AbstractPresenter;
import com.wellatra.takeaway.base.mvp.v2.model.Mvp2AbstractModel;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.model.request.ChargeRecordParam;
import com.wellatra.takeaway.user.model.request.LogisticsAccountReq;
import com.wellatra.takeaway.user.model.request.ShopListReq;
import com.wellatra.takeaway.user.model.response.ChargeRecordExResp;
import com.wellatra.takeaway.user.model.response.LogisticsAccountResp;
import com.wellatra.takeaway.user.model.response.ShopDetailResp;
import com.wellatra.takeaway.user.model.response.ShopListExResp;
import com.wellatra.takeaway.user.vo.LogisticsCombineVO;

import io.reactivex.Flowable;

public interface ChargeRecordContract {

    public interface View extends IBaseView{

        /**
         * The model answers with ChargeRecordExResp, so the presenter must turn it into this
         * LogisticsCombineVO. That is the same type the logistics history views receive.
         */
        void onChargeRecordList(LogisticsCombineVO combineVO);
    }

    public interface ShopView extends IBaseView{

        /**
         * The model returns ShopListExResp while this callback takes a PagedVo of ShopDetailResp,
         * so the presenter extracts or rebuilds the page before calling it.
         */
        void onChargeShopList(PagedVo<ShopDetailResp> pagedVo);
    }

    public interface LogisticsAccountView extends IBaseView{

        void onLogisticsAccountList(PagedVo<LogisticsAccountResp> pagedVo);
    }

    public abstract class PresenterMvp2 extends Mvp2AbstractPresenter<View,ModelMvp2>{

        //获取充值查询
        public abstract void getChargeRecordList(String accountCode,String keyWord, Integer pageCurrent);
    }

    public abstract class ShopPresenterMvp2 extends Mvp2AbstractPresenter<ShopView,ModelMvp2>{
        //获取店铺列表
        public abstract void getChargeShopList(String accountId);
    }

    public abstract class LogisticsAccountPresenterMvp2 extends Mvp2AbstractPresenter<LogisticsAccountView,ModelMvp2>{
        //查询物流账号列表
        public abstract void getLogisticsAccountList(String name);
    }


    public abstract class ModelMvp2 extends Mvp2AbstractModel {

        //获取充值查询
        public abstract Flowable<ChargeRecordExResp> getChargeRecordList(ChargeRecordParam param);

        //获取店铺列表
        public abstract Flowable<ShopListExResp> getChargeShopList(ShopListReq shopListReq);

        //查询物流账号列表
        public abstract Flowable<PagedVo<LogisticsAccountResp>> getLogisticsAccountList(LogisticsAccountReq accountReq);
    }
}
