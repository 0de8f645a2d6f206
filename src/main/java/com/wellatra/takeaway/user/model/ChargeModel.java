/*
 * Loads the payment products and settings for a recharge and creates a recharge trade on the
 * Kaleido host. Each method fills its own param object, wraps it into an Mvp2BaseRequest with the
 * remote API name and calls UserApi with the request's sign and the request. execute returns the
 * response as a Flowable.
 */
package com.wellatra.takeaway.user.model;

import android.text.TextUtils;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseRequest;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.contract.ChargeContract;
import com.wellatra.takeaway.user.model.request.CreateTradeParam;
import com.wellatra.takeaway.user.model.request.PayProductAndDeployParam;
import com.wellatra.takeaway.user.model.response.ChargeMoneyResponse;
import com.wellatra.takeaway.user.model.response.CreateTradeResponse;

import io.reactivex.Flowable;

/**
 * 充值Model
 */
public class ChargeModel extends ChargeContract.ModelMvp2 {

    @Override
    public Flowable<ChargeMoneyResponse> getPayProductAndDeploy(String accountId) {
        PayProductAndDeployParam param = new PayProductAndDeployParam();
        // accountId is optional here. When it is null or empty, it is not set, so the lookup runs
        // without an account id.
        if (!TextUtils.isEmpty(accountId)) {
            param.setAccountId(accountId);
        }
        Mvp2BaseRequest request = wrapParam(param);
        request.setAppApiName("MYTakeawayapp.pay.getPayProductAndDeploy");
        return execute(create(Constant.ApiConst.KAILEIDO_HOST, UserApi.class).getPayProductAndDeploy(request.getSign(), request));
    }

    @Override
    public Flowable<CreateTradeResponse> getCreateTrade(String accountId, String tradeAmount, int payType) {
        CreateTradeParam param = new CreateTradeParam();
        // createTrade has no such check, so accountId, tradeAmount (kept as a string) and payType
        // are always set as given.
        param.setAccountId(accountId);
        param.setTradeAmount(tradeAmount);
        param.setPayType(payType);
        Mvp2BaseRequest request = wrapParam(param);
        request.setAppApiName("MYTakeawayapp.pay.createTrade");
        return execute(create(Constant.ApiConst.KAILEIDO_HOST, UserApi.class).getCreateTrade(request.getSign(), request));
    }


}
