/*
 * MVP contract for the order list screen: paged queries plus per-order actions such as accept,
 * refuse, refund, cancel and delivery, along with logistics and food lookups. Most presenter
 * methods repeat a model method's name and parameters, return nothing, and pair with a view
 * callback that takes that model method's result type. Actions resolve to a Boolean success flag,
 * and queries resolve to a PagedVo or an ArrayList. Most per-order calls carry orderNo, a boxed
 * Integer channel and orderStoreId, which is a String here but a Long in DineInPrintContract.
 */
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

public interface OrderListContract {
    abstract class Model extends AbsBaseModel {
        /**
         * Pages filtered by orderStatus, orderKey and tabName; getRefundList drops orderKey, and
         * getOrderListByDate swaps it for date, endDate and a nullable Integer salesType.
         */
        public abstract Flowable<PagedVo<OrderItem>> getOrderList(int pageIndex, int pageSize, int orderStatus, String orderKey, String tabName);

        public abstract Flowable<PagedVo<OrderItem>> getRefundList(int pageIndex, int pageSize, int orderStatus, String tabName);

        public abstract Flowable<PagedVo<OrderItem>> getOrderListByDate(int pageIndex, int pageSize, int orderStatus, String date, String endDate, Integer salesType, String tabName);

        /**
         * autoStatus is a primitive int passed with the usual order keys.
         */
        public abstract Flowable<Boolean> acceptOrder(String orderNo, int autoStatus, Integer channel, String orderStoreId);

        public abstract Flowable<Boolean> refuseOrder(String orderNo, Integer channel, String orderStoreId);

        /**
         * Carries both an int orderOpt and a String refundType beyond the usual order keys.
         */
        public abstract Flowable<Boolean> refundOrder(String orderNo, int orderOpt, Integer channel, String refundType, String orderStoreId);

        public abstract Flowable<OrderDetilTip> queryDetail(String orderNo, String orderStoreId);

        public abstract Flowable<Boolean> cancelOrder(String orderNo, Integer channel, String orderStoreId);

        public abstract Flowable<Boolean> selfDelivery(String orderNo, Integer channel, Integer isZipeiSong, String orderStoreId);

        /**
         * Takes an isRedistribution flag where selfDelivery takes isZipeiSong.
         */
        public abstract Flowable<Boolean> delivery(String orderNo, Integer channel, boolean isRedistribution, String orderStoreId);

        /**
         * Takes both orderNo and mengYouNo plus an int index; the view receives the ArrayList of
         * LogisticsVo in onGetLogistics.
         */
        public abstract Flowable<ArrayList<LogisticsVo>> getLogistics(String orderNo, String mengYouNo, int index, Integer channel, String orderStoreId);

        public abstract Flowable<ArrayList<FoodVo>> getFoods(String orderNo, Integer channel, String orderStoreId);

        /**
         * Model only: the presenter declares no getGoodList. A RefundVo list reaches the view
         * through onShowPartRefundView together with channel.
         */
        public abstract Flowable<ArrayList<RefundVo>> getGoodList(String orderNo, Integer channel, String orderStoreId);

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
         * Matches no model method's result; it takes text as a CharSequence rather than a value
         * object.
         */
        void onAccessOrderError(CharSequence text);

        void onGetFoods(ArrayList<FoodVo> list);

        void onShowPartRefundView(ArrayList<RefundVo> list, Integer channel);

    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getOrderList(int pageIndex, int pageSize, int orderStatus, String orderKey, String tabName);

        public abstract void getRefundList(int pageIndex, int pageSize, int orderStatus, String tabName);

        public abstract void getOrderListByDate(int pageIndex, int pageSize, int orderStatus, String date, String endDate, Integer salesType, String tabName);

        public abstract void acceptOrder(String orderNo, int autoStatus, Integer channel, String orderStoreId);

        public abstract void refuseOrder(String orderNo, Integer channel, String orderStoreId);

        public abstract void refundOrder(String orderNo, int orderOpt, Integer channel, String refundType, String orderStoreId);

        /**
         * Has no same-named model method; its parameters match the model's getGoodList.
         */
        public abstract void showPartRefundView(String orderNo, Integer channel, String orderStoreId);

        /**
         * Takes channel in addition to what the model's queryDetail accepts.
         */
        public abstract void queryDetail(String orderNo, Integer channel, String orderStoreId);

        public abstract void cancelOrder(String orderNo, Integer channel, String orderStoreId);

        /**
         * isZipeiSong is a nullable Integer, while delivery's flag is a primitive boolean.
         */
        public abstract void selfDelivery(String orderNo, Integer channel, Integer isZipeiSong, String orderStoreId);

        public abstract void delivery(String orderNo, Integer channel, boolean isRedistribution, String orderStoreId);

        public abstract void getLogistics(String orderNo, String mengYouNo, int index, Integer channel, String orderStoreId);

        public abstract void getFoods(String orderNo, Integer channel, String orderStoreId);

    }
}
