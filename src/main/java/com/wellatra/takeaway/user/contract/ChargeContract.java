/*
 * Declares the merchant top-up screen on the Mvp2 base classes: first loading the products and
 * settings for an account, then creating a trade. Both steps are keyed by the String accountId,
 * and presenter methods take the same arguments as their model counterparts. Loading has its own
 * View error callback that carries the Throwable. Trade creation has only a success callback, so a
 * failure there has no dedicated View method.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.mvp.v2.Mvp2AbstractPresenter;
import com.wellatra.takeaway.base.mvp.v2.model.Mvp2AbstractModel;
import com.wellatra.takeaway.user.model.response.ChargeMoneyResponse;
import com.wellatra.takeaway.user.model.response.CreateTradeResponse;

import io.reactivex.Flowable;

public interface ChargeContract {


    public interface View extends IBaseView{

        void onGetPayProductAndDeploy(ChargeMoneyResponse response);

        void onGetPayProductAndDeployError(Throwable e);

        void onCreateTrade(CreateTradeResponse response);

    }



    public abstract class PresenterMvp2 extends Mvp2AbstractPresenter<View,ModelMvp2> {

        //商户充值配置商品价格信息
        public abstract void getPayProductAndDeploy(String accountId);

        //获取创建订单
        public abstract void getCreateTrade(String accountId, String tradeAmount, int payType);

    }

    public abstract class ModelMvp2 extends Mvp2AbstractModel {

        public abstract Flowable<ChargeMoneyResponse> getPayProductAndDeploy(String accountId);

        /**
         * Same parameters, in the same order, as the presenter's getCreateTrade. tradeAmount is a
         * String and payType an int.
         */
        public abstract Flowable<CreateTradeResponse> getCreateTrade(String accountId, String tradeAmount, int payType);

    }
}
