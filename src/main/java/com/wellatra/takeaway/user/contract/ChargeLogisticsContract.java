/*
 * Declares logistics top-up and spending history plus a shop picker, on the Mvp2 base classes. Two
 * presenters share one ModelMvp2: PresenterMvp2 drives View for the recharge and consume lists,
 * and LogisticsShopPresenterMvp2 drives LogisticsShopView for the shop list. Presenters take
 * storeId, startTime or keyword as Strings. The model takes request objects, so each presenter
 * builds an AllChargeRecordParam or a LogisticsShopReq before calling it.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.mvp.v2.Mvp2AbstractPresenter;
import com.wellatra.takeaway.base.mvp.v2.model.Mvp2AbstractModel;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.model.request.AllChargeRecordParam;
import com.wellatra.takeaway.user.model.request.LogisticsShopReq;
import com.wellatra.takeaway.user.model.response.LogisticsConsumeDetailResp;
import com.wellatra.takeaway.user.model.response.LogisticsRechargeResp;
import com.wellatra.takeaway.user.vo.LogisticsCombineVO;
import com.wellatra.takeaway.user.vo.ShopVo;

import io.reactivex.Flowable;

public interface ChargeLogisticsContract {

    public interface View extends IBaseView {

        /**
         * Both View callbacks take a LogisticsCombineVO. The model, however, returns
         * LogisticsRechargeResp for recharges and a PagedVo of LogisticsConsumeDetailResp for
         * spending, so the presenter converts each into this shared shape.
         */
        void onLogisticsRechargeList(LogisticsCombineVO combineVO);

        void onLogisticsConsumeList(LogisticsCombineVO combineVO);
    }

    public interface LogisticsShopView extends IBaseView {

        void onLogisticsShopList(PagedVo<ShopVo> pagedVo);
    }

    public abstract class PresenterMvp2 extends Mvp2AbstractPresenter<View, ModelMvp2> {

        // 物流充值记录
        public abstract void getLogisticsRechargeList(String storeId, String startTime);

        // 物流消费记录
        public abstract void getLogisticsConsumeList(String storeId, String startTime);
    }

    public abstract class LogisticsShopPresenterMvp2 extends Mvp2AbstractPresenter<LogisticsShopView, ModelMvp2> {
        //获取店铺列表
        public abstract void getLogisticsShopList(String keyword);
    }


    public abstract class ModelMvp2 extends Mvp2AbstractModel {
        // 物流充值记录
        public abstract Flowable<LogisticsRechargeResp> getLogisticsRechargeList(AllChargeRecordParam param);
        // 物流消费记录
        public abstract Flowable<PagedVo<LogisticsConsumeDetailResp>> getLogisticsConsumeList(AllChargeRecordParam param);
        //获取店铺列表
        public abstract Flowable<PagedVo<ShopVo>> getLogisticsShopList(LogisticsShopReq param);
    }
}
