package com.wellatra.takeaway.workbench.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.vo.OrderDetilTip;
import com.wellatra.takeaway.workbench.vo.TipVo;
import com.wellatra.takeaway.workbench.vo.WorkbenchOrderVo;

import io.reactivex.Flowable;

import java.math.BigDecimal;

/**
 * MVP contract for the workbench order list and per-order actions. Each Presenter method has a
 * Model method with the same name and parameters. Most View callbacks add an "on" prefix.
 * confirmAddEatin, finishAddEatin, refuseAddEatin and fSStoreChangeDistribution reuse the request
 * name exactly.
 */
public interface NewWorkbenchListContract {
    interface View extends IBaseView {
        void confirmAddEatin (Boolean value);

        void onAcceptOrder(Boolean value);

        void onCancelOrder (Boolean value);

        void onDelivery (Boolean value);

        void onGetList (PagedVo<WorkbenchOrderVo> value);

        /**
         * Returns a PagedVo like onGetList, even though the request is keyed by a single orderNo.
         */
        void onGetSingleDatas(PagedVo<WorkbenchOrderVo> value);

        void onGetTip (TipVo value);

        void fSStoreChangeDistribution (Boolean value);

        void onIKnow (Boolean value);

        void onQueryDetail (OrderDetilTip value);

        void onRefuseOrder(Boolean value);

        void onSelfDelivery (Boolean value);

        void onRefundOrder(Boolean value);

        /**
         * Carries a message as CharSequence rather than a Boolean, and has no matching Model
         * method.
         */
        void onAccessOrderError(CharSequence value);

        void finishAddEatin(Boolean value);

        void refuseAddEatin(Boolean value);

        void onAddTipFee(Boolean value);

    }

    abstract class Model extends AbsBaseModel {
        /**
         * time is a primitive int and cannot be null. The boxed Integer options here and in the
         * other actions may be null.
         */
        public abstract Flowable<Boolean> acceptOrder(String orderNo, int time,Integer type,String remark);

        public abstract Flowable<Boolean> cancelOrder(String orderNo,Integer ddKey,String remark);

        public abstract Flowable<Boolean> delivery(String orderNo,Integer deliveryType,boolean isSend ,String remark);

        /**
         * Combines paging, through pageIndex and pageSize, with optional orderNo, phone and
         * orderSourceType filters.
         */
        public abstract Flowable<PagedVo<WorkbenchOrderVo>> getList(int pageIndex, String orderNo, String phone,String orderSourceType,int pageSize);

        public abstract Flowable<PagedVo<WorkbenchOrderVo>> getSingleDatas(String orderNo, String remark);

        public abstract Flowable<TipVo> getTip(String orderNo, String orderSoucre,String remark);

        public abstract Flowable<Boolean> fSStoreChangeDistribution (String orderNo,Integer type, String remark);

        public abstract Flowable<Boolean> IKnow (String orderNo,String remark);

        public abstract Flowable<OrderDetilTip> queryDetail (String orderNo,Integer orderSource, String remark);

        /**
         * There is no remark parameter. The last String is the refusal detail.
         */
        public abstract Flowable<Boolean> refuseOrder(String orderNo, Integer orderSource, String refuseReasonDetail);

        public abstract Flowable<Boolean> selfDelivery(String orderNo,Integer selfdeliveryType,Integer type, String remark);

        /**
         * type is a primitive int, unlike the boxed options elsewhere. The method takes both a
         * remark and a separate detail String.
         */
        public abstract Flowable<Boolean> refundOrder(String orderNo, int type, Integer orderSource, String remark, String detail);

        public abstract Flowable<Boolean> finishAddEatin(String orderNo, Integer coserScene, String remark);

        /**
         * refuseAddEatin and confirmAddEatin take an opType String that finishAddEatin does not.
         */
        public abstract Flowable<Boolean> refuseAddEatin(String orderNo, Integer coserScene, String opType, String remark);

        public abstract Flowable<Boolean> confirmAddEatin(String orderNo, Integer coserScene, String opType, String remark);

        /**
         * Amounts are BigDecimal, so money values pass without binary floating-point rounding. For
         * example, 0.1 stays exactly 0.1.
         */
        public abstract Flowable<Boolean> addTipFee(String orderNo, String orderSoucre, BigDecimal amount, BigDecimal oPIncKindAmount,String remark);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void acceptOrder(String orderNo, int time,Integer type,String remark);

        public abstract void cancelOrder(String orderNo,Integer ddKey,String remark);

        public abstract void delivery(String orderNo,Integer deliveryType,boolean isSend,String remark);

        public abstract void getList(int pageIndex, String orderNo, String phone, String orderSourceType, int pageSize);

        public abstract void getSingleDatas(String orderNo, String remark);

        public abstract void getTip(String orderNo, String orderSoucre,String remark);

        public abstract void fSStoreChangeDistribution (String orderNo, Integer type,String remark);

        public abstract void IKnow (String orderNo, String remark);

        public abstract void queryDetail (String orderNo,Integer orderSource, String remark);

        public abstract void refuseOrder(String orderNo, Integer orderSource, String refuseReasonDetail);

        public abstract void selfDelivery(String orderNo,Integer selfdeliveryType,Integer type, String remark);

        public abstract void refundOrder(String orderNo, int type, Integer orderSource, String remark, String detail);

        public abstract void finishAddEatin(String orderNo, Integer coserScene, String remark);

        public abstract void refuseAddEatin(String orderNo, Integer coserScene, String opType, String remark);

        public abstract void confirmAddEatin(String orderNo, Integer coserScene, String opType, String remark);

        public abstract void addTipFee(String orderNo, String orderSoucre, BigDecimal amount, BigDecimal oPIncKindAmount,String remark);

    }

}
