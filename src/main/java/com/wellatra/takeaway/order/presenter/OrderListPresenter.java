package com.wellatra.takeaway.order.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.contract.OrderListContract;
import com.wellatra.takeaway.order.fragment.OrderListFragment;
import com.wellatra.takeaway.order.model.OrderListModel;
import com.wellatra.takeaway.order.vo.OrderDetilTip;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.order.vo.RefundVo;
import com.wellatra.takeaway.workbench.vo.FoodVo;
import com.wellatra.takeaway.workbench.vo.LogisticsVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Presenter for the order list screen. Each method starts one model request on the io scheduler
 * and hands its outcome to the matching OrderListContract.View callback on the Android main
 * thread.
 */
public class OrderListPresenter extends OrderListContract.Presenter {

    /**
     * This casts to the concrete OrderListModel, which only holds because the initializer below
     * assigns one. If the model type changes, this cast fails.
     */
    public void setListener(OrderListFragment.RefreshListener listener) {
        ((OrderListModel) mModel).setListener(listener);
    }

    {
        // An instance initializer runs before any constructor body, so mModel is already set when
        // any request method is first called.
        mModel = new OrderListModel();
    }

    /**
     * Fetches one page of orders. pageIndex is passed through unchanged, so the paging rules live
     * in the model.
     */
    @Override
    public void getOrderList(int pageIndex, int pageSize, int orderStatus, String orderKey, String tabName) {
        ((OrderListContract.Model) mModel)
                .getOrderList(pageIndex, pageSize, orderStatus, orderKey, tabName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<PagedVo<OrderItem>>(mView, false) {
                    // Because of observeOn above, this runs on the main thread, so the view can be
                    // touched directly. It reads the presenter's mView when the result arrives,
                    // not when the request started.
                    @Override
                    public void onResult(PagedVo<OrderItem> result) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onGetOrderList(result);
                    }

                    // e.getMessage() is null for exceptions built without a message, so onError
                    // must accept null.
                    @Override
                    public void onErr(Throwable e) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onError(e.getMessage());
                    }

                    // Nothing is needed on completion; the view is updated only in onResult or
                    // onErr.
                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    /**
     * This follows the same flow as getOrderList, filtered by date, endDate and salesType. It
     * answers through onGetOrderListByDate, so the view can tell the two result sets apart.
     */
    @Override
    public void getOrderListByDate(int pageIndex, int pageSize, int orderStatus, String date, String endDate, Integer salesType, String tabName) {
        ((OrderListContract.Model) mModel)
                .getOrderListByDate(pageIndex, pageSize, orderStatus, date, endDate, salesType, tabName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<PagedVo<OrderItem>>(mView, false) {
                    @Override
                    public void onResult(PagedVo<OrderItem> result) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onGetOrderListByDate(result);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    /**
     * Loads one page of refund orders and delivers it to onGetRefundList.
     */
    @Override
    public void getRefundList(int pageIndex, int pageSize, int orderStatus, String tabName) {
        ((OrderListContract.Model) mModel)
                .getRefundList(pageIndex, pageSize, orderStatus, tabName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<PagedVo<OrderItem>>(mView, false) {
                    @Override
                    public void onResult(PagedVo<OrderItem> result) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onGetRefundList(result);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    /**
     * Loads the food items of one order for onGetFoods.
     */
    @Override
    public void getFoods(String orderNo, Integer channel, String orderStoreId) {
        ((OrderListContract.Model) mModel)
                .getFoods(orderNo, channel, orderStoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<ArrayList<FoodVo>>(mView, true) {
                    @Override
                    public void onResult(ArrayList<FoodVo> result) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onGetFoods(result);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    /**
     * Loads the logistics entries of one order for onGetLogistics. index and orderStoreId are
     * forwarded as given.
     */
    @Override
    public void getLogistics(String orderNo, String mengYouNo, int index, Integer channel, String orderStoreId) {
        ((OrderListContract.Model) mModel)
                .getLogistics(orderNo, mengYouNo, index, channel, orderStoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<ArrayList<LogisticsVo>>(mView, true) {
                    @Override
                    public void onResult(ArrayList<LogisticsVo> result) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onGetLogistics(result);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    /**
     * The Boolean result goes to onRefundOrder without being checked here, so the view decides
     * what false means.
     */
    @Override
    public void refundOrder(String orderNo, int orderOpt, Integer channel, String refundType, String orderStoreId) {
        ((OrderListContract.Model) mModel)
                .refundOrder(orderNo, orderOpt, channel, refundType, orderStoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Boolean>(mView, true) {
                    @Override
                    public void onResult(Boolean result) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onRefundOrder(result);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    @Override
    public void refuseOrder(String orderNo, Integer channel, String orderStoreId) {
        ((OrderListContract.Model) mModel)
                .refuseOrder(orderNo, channel, orderStoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Boolean>(mView, true) {
                    @Override
                    public void onResult(Boolean result) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onRefuseOrder(result);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    /**
     * Unlike the other actions, this one inspects the error code before notifying the view.
     */
    @Override
    public void acceptOrder(String orderNo, int autoStatus, Integer channel, String orderStoreId) {
        ((OrderListContract.Model) mModel)
                .acceptOrder(orderNo, autoStatus, channel, orderStoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Boolean>(mView, true) {
                    @Override
                    public void onResult(Boolean result) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onAcceptOrder(result);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        // The switch below compares with String.equals, so codes must match
                        // exactly. A null error code would throw NullPointerException at the
                        // switch.
                        if (e instanceof ApiResultException) {
                            // these error codes are silently ignored
                            switch (((ApiResultException) e).getErrorCode()) {
                                case "order0022":
                                    break;
                                case "order0017":
                                    break;
                                case "order009":
                                    break;
                                // For any other code the view is told twice: first the generic
                                // onError, then onAccessOrderError with the same message.
                                default:
                                    ((OrderListContract.View) OrderListPresenter.this.mView).onError(e.getMessage());

                                    ((OrderListContract.View) OrderListPresenter.this.mView).onAccessOrderError(e.getMessage());
                                    break;
                            }
                        } else {
                            ((OrderListContract.View) OrderListPresenter.this.mView).onError(e.getMessage());

                            ((OrderListContract.View) OrderListPresenter.this.mView).onAccessOrderError(e.getMessage());
                        }

                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    /**
     * isRedistribution and orderStoreId are forwarded unchanged. The outcome goes to onDelivery.
     */
    @Override
    public void delivery(String orderNo, Integer channel, boolean isRedistribution, String orderStoreId) {
        ((OrderListContract.Model) mModel)
                .delivery(orderNo, channel, isRedistribution, orderStoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Boolean>(mView, true) {
                    @Override
                    public void onResult(Boolean result) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onDelivery(result);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    /**
     * isZipeiSong is an Integer and may be null; it is forwarded unchanged to the model.
     */
    @Override
    public void selfDelivery(String orderNo, Integer channel, Integer isZipeiSong, String orderStoreId) {
        ((OrderListContract.Model) mModel)
                .selfDelivery(orderNo, channel, isZipeiSong, orderStoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Boolean>(mView, true) {
                    @Override
                    public void onResult(Boolean result) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onSelfDelivery(result);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }


    /**
     * The outcome goes to onCancelOrder.
     */
    @Override
    public void cancelOrder(String orderNo, Integer channel, String orderStoreId) {
        ((OrderListContract.Model) mModel)
                .cancelOrder(orderNo, channel, orderStoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Boolean>(mView, false) {
                    @Override
                    public void onResult(Boolean result) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onCancelOrder(result);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    /**
     * Only orderNo and orderStoreId reach the model. The resulting OrderDetilTip goes to
     * onQueryDetail.
     */
    @Override
    public void queryDetail(String orderNo, Integer channel, String orderStoreId) {
        ((OrderListContract.Model) mModel)
                .queryDetail(orderNo, orderStoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<OrderDetilTip>(mView, false) {
                    @Override
                    public void onResult(OrderDetilTip result) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onQueryDetail(result);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    /**
     * Loads the order's goods for a partial refund. channel is captured by the callback and
     * returned with the list, so the view knows which channel the refund belongs to.
     */
    @Override
    public void showPartRefundView(String orderNo, Integer channel, String orderStoreId) {
        ((OrderListContract.Model) mModel)
                .getGoodList(orderNo, channel, orderStoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<ArrayList<RefundVo>>(mView, true) {
                    // channel is the method argument, captured as an effectively final value
                    // when the request was started.
                    @Override
                    public void onResult(ArrayList<RefundVo> result) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onShowPartRefundView(result, channel);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        ((OrderListContract.View) OrderListPresenter.this.mView).onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

}
