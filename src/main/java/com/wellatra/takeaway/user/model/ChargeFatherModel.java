/*
 * Fetches payment tabs, a payment record and an order's payment detail from the Kaleido host. Each
 * method fills a specific param object from its arguments or from the current user, wraps it with
 * wrapParam, sets the remote API name and calls the matching UserApi method with the request's
 * sign and the request. execute turns each call into the returned Flowable.
 */
package com.wellatra.takeaway.user.model;

import android.text.TextUtils;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseRequest;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.contract.ChargeFatherContract;
import com.wellatra.takeaway.user.model.request.AllPaymentInfoParam;
import com.wellatra.takeaway.user.model.request.PaymentRecordsInfoParam;
import com.wellatra.takeaway.user.model.request.ShowTapParam;
import com.wellatra.takeaway.user.model.response.AllPaymentInfoResp;
import com.wellatra.takeaway.user.model.response.PaymentRecordsInfoResponse;
import com.wellatra.takeaway.user.model.response.ShowTabResponse;

import io.reactivex.Flowable;

import java.util.List;

public class ChargeFatherModel extends ChargeFatherContract.ModelMvp2 {

    @Override
    public Flowable<List<ShowTabResponse>> getShowTab() {
        ShowTapParam param = new ShowTapParam();
        // The pid is read from the BasicUserParams singleton when getShowTab is called, so the
        // tabs are for whichever user is current at that moment.
        param.setyPid(BasicUserParams.getInstance().getPid());
        Mvp2BaseRequest request = wrapParam(param);
        request.setAppApiName("MYTakeawayapp.pay.showTab");
        return  execute(create(Constant.ApiConst.KAILEIDO_HOST, UserApi.class).showTab(request.getSign(),request));
    }

    @Override
    public Flowable<PaymentRecordsInfoResponse> getPaymentRecordsInfo(String traceNo) {
        PaymentRecordsInfoParam param = new PaymentRecordsInfoParam();
        // traceNo is passed on without any null or empty check.
        param.setTraceNo(traceNo);
        Mvp2BaseRequest request = wrapParam(param);
        request.setAppApiName("MYTakeawayapp.pay.getPaymentRecordsInfo");
        return  execute(create(Constant.ApiConst.KAILEIDO_HOST, UserApi.class).getPaymentRecordsInfo(request.getSign(),request));
    }

    @Override
    public Flowable<AllPaymentInfoResp> getOrderDetail(String orderNum, String psId) {
        AllPaymentInfoParam param = new AllPaymentInfoParam();
        param.setOrderNum(orderNum);
        // psId is optional. When it is null or empty, setPsId is never called, so the param keeps
        // whatever default it has. When psId is non-empty, it is sent along with the order number.
        if (!TextUtils.isEmpty(psId)){
            param.setPsId(psId);
        }
        Mvp2BaseRequest request = wrapParam(param);
        request.setAppApiName("MYTakeawayapp.pay.getOrderDetail");
        // The order-detail response type is AllPaymentInfoResp, while the param type is
        // AllPaymentInfoParam.
        return  execute(create(Constant.ApiConst.KAILEIDO_HOST, UserApi.class).getOrderDetail(request.getSign(),request));
    }
}
