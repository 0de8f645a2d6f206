/*
 * Declares a payment screen on the Mvp2 base classes with three lookups: payment records by
 * traceNo, an order's payment detail by orderNum and psId, and the tab configuration. Each
 * presenter method is void. Each model method returns a Flowable of exactly the type its View
 * callback receives.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.mvp.v2.Mvp2AbstractPresenter;
import com.wellatra.takeaway.base.mvp.v2.model.Mvp2AbstractModel;
import com.wellatra.takeaway.user.model.response.AllPaymentInfoResp;
import com.wellatra.takeaway.user.model.response.PaymentRecordsInfoResponse;
import com.wellatra.takeaway.user.model.response.ShowTabResponse;

import io.reactivex.Flowable;

import java.util.List;

public interface ChargeFatherContract {


    public interface View extends IBaseView{

        void onGetPaymentRecordsInfo(PaymentRecordsInfoResponse response);

        void onGetOrderDetail(AllPaymentInfoResp allPaymentInfoResp);

        /**
         * Order detail is the only lookup here with an error callback. It receives a String
         * message rather than the Throwable that ChargeContract's view gets.
         */
        void onGetOrderDetailError(String s);

        void onShowTab(List<ShowTabResponse> showTabResponseList);

    }


    public abstract class PresenterMvp2 extends Mvp2AbstractPresenter<View,ModelMvp2> {

        //查询支付记录信息
        public abstract void getPaymentRecordsInfo(String traceNo);

        //获取支付详情
        public abstract void getOrderDetail(String orderNum, String psId);

        //获取商户开通配置项
        public abstract void getShowTab();
    }

    public abstract class ModelMvp2 extends Mvp2AbstractModel {

        public abstract Flowable<PaymentRecordsInfoResponse> getPaymentRecordsInfo(String traceNo);

        public abstract Flowable<AllPaymentInfoResp> getOrderDetail(String orderNum, String psId);

        public abstract Flowable<List<ShowTabResponse>> getShowTab();
    }
}
