/*
 * Loads charge records, the shops attached to an account and a paged logistics account list from
 * the Kaleido host. Each method wraps the caller-built param into an Mvp2BaseRequest, sets the
 * remote API name and calls UserApi with the request's sign and the request. execute turns each
 * call into the returned Flowable.
 */
package com.wellatra.takeaway.user.model;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseRequest;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.contract.ChargeRecordContract;
import com.wellatra.takeaway.user.model.request.ChargeRecordParam;
import com.wellatra.takeaway.user.model.request.LogisticsAccountReq;
import com.wellatra.takeaway.user.model.request.ShopListReq;
import com.wellatra.takeaway.user.model.response.ChargeRecordExResp;
import com.wellatra.takeaway.user.model.response.LogisticsAccountResp;
import com.wellatra.takeaway.user.model.response.ShopListExResp;

import io.reactivex.Flowable;

public class ChargeRecordModelMvp2 extends ChargeRecordContract.ModelMvp2 {
    @Override
    public Flowable<ChargeRecordExResp> getChargeRecordList(ChargeRecordParam param) {
        Mvp2BaseRequest request = wrapParam(param);
        // Charge records come from the charge.getPaymentFinishRecords API and return a
        // ChargeRecordExResp, not a PagedVo.
        request.setAppApiName("MYTakeawayapp.charge.getPaymentFinishRecords");
        return execute(create(Constant.ApiConst.KAILEIDO_HOST, UserApi.class).getChargeRecordList(request.getSign(), request));
    }

    @Override
    public Flowable<ShopListExResp> getChargeShopList(ShopListReq req) {
        Mvp2BaseRequest request = wrapParam(req);
        // Shop listing for an account uses pay.getStoresOfAccount, and the request is built from a
        // ShopListReq supplied by the caller.
        request.setAppApiName("MYTakeawayapp.pay.getStoresOfAccount");
        return execute(create(Constant.ApiConst.KAILEIDO_HOST, UserApi.class).getChargeShopList(request.getSign(), request));
    }

    @Override
    public Flowable<PagedVo<LogisticsAccountResp>> getLogisticsAccountList(LogisticsAccountReq req) {
        Mvp2BaseRequest request = wrapParam(req);
        // The logistics account list is the only paged result in this model.
        request.setAppApiName("MYTakeawayapp.pay.accountList");
        return execute(create(Constant.ApiConst.KAILEIDO_HOST, UserApi.class).getLogisticsAccountList(request.getSign(), request));
    }


}
