package com.wellatra.takeaway.order.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.vo.OrderDetilTip;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.order.vo.RefundVo;
import com.wellatra.takeaway.workbench.vo.FoodVo;
import com.wellatra.takeaway.workbench.vo.LogisticsVo;

import io.reactivex.Flowable;

import java.util.ArrayList;

/**
 * Contract for the order list screens: listing, accepting, refusing, refunding, cancelling and
 * delivering orders. Each model call emits a result that reaches the view through the callback of
 * the matching name.
 */
public interface OrderListContract {
    abstract class Model extends AbsBaseModel {
        public abstract Flowable<PagedVo<OrderItem>> getOrderList(int pageType, int page, int pageSize, String start, String end);

        public abstract Flowable<PagedVo<OrderItem>> getRefundList(int pageType, int page, int pageSize, String keywords);

        public abstract Flowable<PagedVo<OrderItem>> getOrderListByDate(int pageType, int page, int pageSize, String dateType, String keywords, Integer searchType, String extKeywords);

        public abstract Flowable<Boolean> acceptOrder(String orderNo, int orderSource, Integer age, String extKeywords);

        public abstract Flowable<Boolean> refuseOrder(String orderNo, Integer erpConfirmType, String remark);

        public abstract Flowable<Boolean> refundOrder(String orderNo, int orderSource, Integer erpConfirmType, String remark, String form);

        public abstract Flowable<OrderDetilTip> queryDetail(String orderNo, String extKeywords);

        public abstract Flowable<Boolean> cancelOrder(String orderNo, Integer erpConfirmType, String remark);

        public abstract Flowable<Boolean> selfDelivery(String orderNo, Integer cancelType, Integer erpConfirmType, String remark);

        /**
         * Takes both a cancel type and an isCancel flag, unlike selfDelivery, which takes
         * erpConfirmType instead.
         */
        public abstract Flowable<Boolean> delivery(String orderNo, Integer cancelType, boolean isCancel, String remark);

        public abstract Flowable<ArrayList<LogisticsVo>> getLogistics(String searchKey, String shopId, int type, Integer channel, String orderNo);

        public abstract Flowable<ArrayList<FoodVo>> getFoods(String keyword, Integer status, String orderNo);

        /**
         * Model only: the presenter declares no getGoodList. A RefundVo list reaches the view
         * through onShowPartRefundView together with erpConfirmType.
         */
        public abstract Flowable<ArrayList<RefundVo>> getGoodList(String keyword, Integer status, String orderNo);

    }

    interface View extends IBaseView {
        void onGetOrderList(PagedVo<OrderItem> orderList);

        void onGetRefundList(PagedVo<OrderItem> orderList);

        void onGetOrderListByDate(PagedVo<OrderItem> orderList);

        void onAcceptOrder(Boolean isSuc);

        void onRefuseOrder(Boolean isSuc);

        void onRefundOrder(Boolean isSuc);

        void onCancelOrder(Boolean isSuc);

        void onSelfDelivery(Boolean isSuc);

        void onDelivery(Boolean isSuc);

        void onQueryDetail(OrderDetilTip result);

        void onGetLogistics(ArrayList<LogisticsVo> list);

        /**
         * Error path for order actions, carrying text meant for display.
         */
        void onAccessOrderError(CharSequence text);

        void onGetFoods(ArrayList<FoodVo> list);

        void onShowPartRefundView(ArrayList<RefundVo> list, Integer erpConfirmType);

    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getOrderList(int pageType, int page, int pageSize, String start, String end);

        public abstract void getRefundList(int pageType, int page, int pageSize, String keywords);

        public abstract void getOrderListByDate(int pageType, int page, int pageSize, String dateType, String keywords, Integer searchType, String extKeywords);

        public abstract void acceptOrder(String orderNo, int orderSource, Integer age, String extKeywords);

        public abstract void refuseOrder(String orderNo, Integer erpConfirmType, String remark);

        public abstract void refundOrder(String orderNo, int orderSource, Integer erpConfirmType, String remark, String form);

        /**
         * Presenter only, with no model method of this name; its view counterpart is
         * onShowPartRefundView.
         */
        public abstract void showPartRefundView(String orderNo, Integer erpConfirmType, String extKeywords);

        /**
         * Takes pageType in addition to what the model's queryDetail accepts.
         */
        public abstract void queryDetail(String orderNo, Integer pageType, String extKeywords);

        public abstract void cancelOrder(String orderNo, Integer erpConfirmType, String remark);

        public abstract void selfDelivery(String orderNo, Integer cancelType, Integer erpConfirmType, String remark);

        public abstract void delivery(String orderNo, Integer cancelType, boolean isCancel, String remark);

        public abstract void getLogistics(String searchKey, String shopId, int type, Integer channel, String orderNo);

        public abstract void getFoods(String keyword, Integer status, String orderNo);

    }
}
