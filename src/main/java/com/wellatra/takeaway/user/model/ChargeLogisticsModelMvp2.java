/*
 * Loads logistics recharge records, paged logistics consumption details and a paged shop list from
 * the Kaleido host. Each method wraps the caller's param into an Mvp2BaseRequest, sets the remote
 * API name and calls UserApi with the request's sign and the request. execute turns each call into
 * the returned Flowable.
 */
package com.wellatra.takeaway.user.model;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseRequest;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.contract.ChargeLogisticsContract;
import com.wellatra.takeaway.user.model.request.AllChargeRecordParam;
import com.wellatra.takeaway.user.model.request.LogisticsShopReq;
import com.wellatra.takeaway.user.model.response.LogisticsConsumeDetailResp;
import com.wellatra.takeaway.user.model.response.LogisticsRechargeResp;
import com.wellatra.takeaway.user.vo.ShopVo;

import io.reactivex.Flowable;

public class ChargeLogisticsModelMvp2 extends ChargeLogisticsContract.ModelMvp2 {
    @Override
    public Flowable<LogisticsRechargeResp> getLogisticsRechargeList(AllChargeRecordParam param) {
        Mvp2BaseRequest request = wrapParam(param);
        // Recharge and consumption take the same AllChargeRecordParam type but name different
        // remote APIs. Recharge returns one response object, while consumption returns a paged
        // list.
        request.setAppApiName("MYTakeawayapp.order.getChargeOrderBO");
        return execute(create(Constant.ApiConst.KAILEIDO_HOST, UserApi.class).getLogisticsRecharge(request.getSign(), request));
    }

    @Override
    public Flowable<PagedVo<LogisticsConsumeDetailResp>> getLogisticsConsumeList(AllChargeRecordParam param) {
        Mvp2BaseRequest request = wrapParam(param);
        request.setAppApiName("MYTakeawayapp.order.findLogistics");
        return execute(create(Constant.ApiConst.KAILEIDO_HOST, UserApi.class).getLogisticsConsume(request.getSign(), request));
    }

    @Override
    public Flowable<PagedVo<ShopVo>> getLogisticsShopList(LogisticsShopReq req) {
        // After wrapping, storeId on the wrapped parameter is set to null, so this shop query goes
        // out with a null storeId whatever the caller set. The cast expects getParam to hold a
        // LogisticsShopReq.
        Mvp2BaseRequest request = wrapParam(req);
        ((LogisticsShopReq) request.getParam()).setStoreId(null);
        // The shop list is served by the store-intro API, not by an order API like the two calls
        // above.
        request.setAppApiName("MYTakeawayapp.store.selectStoreIntro");
        return execute(create(Constant.ApiConst.KAILEIDO_HOST, UserApi.class).getLogisticsShopList(request.getSign(), request));

    }
}
