/*
 * Declares a top-up flow on the Mvp2 base classes that is keyed by a store id rather than an
 * account id. It loads the JH product settings for queryStoreId, then creates a JH trade from
 * queryStoreId, skuId and pcId. Presenter and model methods take identical String arguments. Only
 * the product load has an error callback.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.mvp.v2.Mvp2AbstractPresenter;
import com.wellatra.takeaway.base.mvp.v2.model.Mvp2AbstractModel;
import com.wellatra.takeaway.user.model.response.ChargeJHMoneyResponse;
import com.wellatra.takeaway.user.model.response.CreateJHTradeResp;

import io.reactivex.Flowable;

public interface ChargeJHContract {

     interface View extends IBaseView {

        void onGetJHPayProductDeploy(ChargeJHMoneyResponse chargeJHMoneyResponse);

        void onGetJHPayProductDeployError(Throwable e);

        void onCreateJHTrade(CreateJHTradeResp createJHTradeResp);
    }

     abstract class PresenterMvp2 extends Mvp2AbstractPresenter<View, ModelMvp2> {

        //充值配置商品价格信息
        public abstract void getJHPayProductDeploy(String queryStoreId);

        //获取创建订单
        public abstract void getCreateJHTrade(String queryStoreId, String skuId, String pcId);
    }

     abstract class ModelMvp2 extends Mvp2AbstractModel {

        public abstract Flowable<ChargeJHMoneyResponse> getJHPayProductDeploy(String queryStoreId);

        public abstract Flowable<CreateJHTradeResp> getCreateJHTrade(String queryStoreId, String skuId, String pcId);
    }
}
