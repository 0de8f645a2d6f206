/*
 * Loads the JH payment product settings for a store and creates a JH trade on the Kaleido host.
 * Each method fills its own param object, wraps it into an Mvp2BaseRequest with the remote API
 * name, and calls UserApi with the request's sign and the request. execute returns the response as
 * a Flowable.
 */
package com.wellatra.takeaway.user.model;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseRequest;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.contract.ChargeJHContract;
import com.wellatra.takeaway.user.model.request.CreateJHTradeParam;
import com.wellatra.takeaway.user.model.request.PayJhParam;
import com.wellatra.takeaway.user.model.response.ChargeJHMoneyResponse;
import com.wellatra.takeaway.user.model.response.CreateJHTradeResp;

import io.reactivex.Flowable;

public class ChargeJHModel extends ChargeJHContract.ModelMvp2 {
    @Override
    public Flowable<ChargeJHMoneyResponse> getJHPayProductDeploy(String queryStoreId) {
        PayJhParam param = new PayJhParam();
        // The store id is passed through unchanged, with no empty check.
        param.setQueryStoreId(queryStoreId);
        Mvp2BaseRequest request = wrapParam(param);
        request.setAppApiName("MYTakeawayapp.pay.getJHPayProductDeploy");
        return  execute(create(Constant.ApiConst.KAILEIDO_HOST, UserApi.class).getJHPayProductDeploy(request.getSign(),request));
    }

    @Override
    public Flowable<CreateJHTradeResp> getCreateJHTrade(String queryStoreId, String skuId, String pcId) {
        CreateJHTradeParam param = new CreateJHTradeParam();
        // All three ids are set without checks, so null values reach the request as they are.
        param.setQueryStoreId(queryStoreId);
        param.setSkuId(skuId);
        param.setPcId(pcId);
        Mvp2BaseRequest request = wrapParam(param);
        request.setAppApiName("MYTakeawayapp.pay.createJHTrade");
        // The trade is created on the pay.createJHTrade API, separate from the product-settings
        // lookup above.
        return  execute(create(Constant.ApiConst.KAILEIDO_HOST, UserApi.class).getCreateJHTrade(request.getSign(),request));
    }
}
