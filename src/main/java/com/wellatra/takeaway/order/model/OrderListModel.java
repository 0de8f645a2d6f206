/*
 * Builds cold Flowables for a takeaway order screen: paged order and refund lists, plus per-order
 * reads and actions such as accept, refuse, refund, delivery and cancel. Every request method
 * follows the same path. Flowable.create fills a fresh parameter map at subscription time. It
 * passes a method-name string and that map to createKaleidoPostJson, then sends the result through
 * a Retrofit interface built by initRetrofit on Constant.ApiConst.KAILEIDO_HOST. An inner
 * FlowableSubscriber unwraps each ApiResultBean whose error code is the string "0" into its data,
 * and turns any other code into an ApiResultException. The class keeps no per-request state; its
 * only field is the listener set through setListener.
 */
package com.wellatra.takeaway.order.model;

import android.text.TextUtils;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.order.OrderApi;
import com.wellatra.takeaway.order.contract.OrderListContract;
import com.wellatra.takeaway.order.fragment.OrderListFragment;
import com.wellatra.takeaway.order.vo.OrderDetilTip;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.order.vo.RefundVo;
import com.wellatra.takeaway.workbench.WorkbenchApi;
import com.wellatra.takeaway.workbench.vo.FoodVo;
import com.wellatra.takeaway.workbench.vo.LogisticsVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

/**
 * Overrides the request methods declared by OrderListContract.Model. Each returned Flowable does
 * nothing until subscribed, and each new subscription sends the network call again with a newly
 * built parameter map, so resubscribing (for example on retry) repeats the request.
 */
public class OrderListModel extends OrderListContract.Model {

    /**
     * Null until setListener is called. Each call replaces the previous reference rather than
     * adding a second listener.
     */
    private OrderListFragment.RefreshListener listener;

    /**
     * Stores the reference as given, so passing null clears any listener set before.
     */
    public void setListener(OrderListFragment.RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Loads one page of orders. Only pageIndex and pageSize are always sent; status, orderKey and
     * tabName are added only when they carry a value. Example: (1, 20, -1, "", "all") yields the
     * map {pageIndex=1, pageSize=20, tabName="all"}, while (2, 20, 3, null, null) yields
     * {pageIndex=2, pageSize=20, status=3}.
     */
    @Override
    public Flowable<PagedVo<OrderItem>> getOrderList(final int pageIndex, final int pageSize, final int orderStatus, final String orderKey, final String tabName) {
        // BackpressureStrategy.BUFFER queues items the downstream has not yet requested instead of
        // dropping them or failing. A reply that arrives before the consumer asks for it is kept
        // until then.
        return Flowable.create(new FlowableOnSubscribe<PagedVo<OrderItem>>() {
            @Override
            public void subscribe(final FlowableEmitter<PagedVo<OrderItem>> e) throws Exception {
                // The map is built inside subscribe rather than once per method call. Each
                // subscription therefore gets its own map, and keys from an earlier attempt cannot
                // carry over.
                Map<String, Object> params = new HashMap<>();
                // Paging values are copied as given, with no range check here. Zero or negative
                // numbers reach the request unchanged.
                params.put("pageIndex", pageIndex);
                params.put("pageSize", pageSize);
                // -1 means no status filter
                if (orderStatus != -1) {
                    params.put("status", orderStatus);
                }
                // TextUtils.isEmpty is true for both null and "", so either one leaves the
                // orderKey key out of the map entirely.
                if (!TextUtils.isEmpty(orderKey)) {
                    params.put("orderKey", orderKey);
                }
                if (!TextUtils.isEmpty(tabName)) {
                    params.put("tabName", tabName);
                }
                // The request Flowable from the Retrofit interface is subscribed here, inside the
                // outer subscribe. The network call therefore starts only when someone subscribes
                // to the returned Flowable.
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(WorkbenchApi.class).getOrderList(createKaleidoPostJson("MYTakeawayapp.orderlist.getList", params))
                        .subscribe(new FlowableSubscriber<ApiResultBean<PagedVo<OrderItem>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Asks for Integer.MAX_VALUE items up front so the Retrofit
                                // Flowable can deliver its reply without waiting for further
                                // request calls.
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<PagedVo<OrderItem>> bean) {
                                // The literal comes first in the comparison, so a bean whose error
                                // code is null does not throw. Instead it falls into the error
                                // branch like any other code that is not "0".
                                if ("0".equals(bean.getErrorCode())) {
                                    // RxJava 2 emitters do not accept null items. A success bean
                                    // whose data is null therefore reaches the subscriber as an
                                    // error signal, not as an item.
                                    e.onNext(bean.getData());
                                } else {
                                    // Carries the server's message, global ticket and error code,
                                    // so the subscriber can tell an API rejection apart from a
                                    // transport failure. After this error, the onComplete that
                                    // follows is ignored by the emitter.
                                    e.onError(new ApiResultException(bean.getErrorMessage(), bean.getGlobalTicket(), bean.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Network or parsing failures from the Retrofit call are forwarded
                                // unchanged, without being wrapped in ApiResultException.
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                // Completion is forwarded as-is. If an onError was already emitted
                                // for a bad error code, the emitter is already terminated and
                                // drops this signal.
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Loads one page of orders filtered by a creation-time range, using a different parameter set
     * from getOrderList. Example: (1, 20, 0, "s", "t", 1, null) yields {pageIndex=1, pageSize=20,
     * outOrderType=0, startCreateTimeStr="s", endCreateTimeStr="t", salesType=1}.
     */
    @Override
    public Flowable<PagedVo<OrderItem>> getOrderListByDate(final int pageIndex, final int pageSize, final int orderStatus, final String date, final String endDate, final Integer salesType,final String tabName) {
        return Flowable.create(new FlowableOnSubscribe<PagedVo<OrderItem>>() {
            @Override
            public void subscribe(final FlowableEmitter<PagedVo<OrderItem>> e) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("pageIndex", pageIndex);
                params.put("pageSize", pageSize);
                // Here the orderStatus argument goes under the key outOrderType, not status. There
                // is no -1 check, so every value, including -1, is sent.
                params.put("outOrderType", orderStatus);
                // Both date strings are put into the map even when null or empty. HashMap accepts
                // null values, so the keys are present with null.
                params.put("startCreateTimeStr", date);
                params.put("endCreateTimeStr", endDate);
                // salesType is an Integer and may be null; null omits the key. Only the value 1
                // is sent; any
                // other value omits the key.
                if (salesType != null && salesType == 1) {
                    params.put("salesType", salesType);
                }
                if (!TextUtils.isEmpty(tabName)) {
                    params.put("tabName", tabName);
                }
                // Uses the findOrdersByCondition interface method with the method name
                // MYTakeawayapp.order.findOrderByDate. The reply is handled the same way as in
                // getOrderList.
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(WorkbenchApi.class).findOrdersByCondition(createKaleidoPostJson("MYTakeawayapp.order.findOrderByDate", params))
                        .subscribe(new FlowableSubscriber<ApiResultBean<PagedVo<OrderItem>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<PagedVo<OrderItem>> bean) {
                                if ("0".equals(bean.getErrorCode())) {
                                    e.onNext(bean.getData());
                                } else {
                                    e.onError(new ApiResultException(bean.getErrorMessage(), bean.getGlobalTicket(), bean.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Loads one page of refund orders. Its parameters resemble getOrderList, but it has no
     * orderKey and no skipping of the status value.
     */
    @Override
    public Flowable<PagedVo<OrderItem>> getRefundList(final int pageIndex, final int pageSize, final int orderStatus,final String tabName) {
        return Flowable.create(new FlowableOnSubscribe<PagedVo<OrderItem>>() {
            @Override
            public void subscribe(final FlowableEmitter<PagedVo<OrderItem>> e) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("pageIndex", pageIndex);
                params.put("pageSize", pageSize);
                // Unlike getOrderList, status is always sent. A -1 passed here becomes status=-1
                // in the request rather than removing the filter.
                params.put("status", orderStatus);
                if (!TextUtils.isEmpty(tabName)) {
                    params.put("tabName", tabName);
                }
                // Uses the getRefundList interface method with
                // MYTakeawayapp.order.findRefundOrder. Success and error handling match the other
                // list methods.
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(WorkbenchApi.class).getRefundList(createKaleidoPostJson("MYTakeawayapp.order.findRefundOrder", params))
                        .subscribe(new FlowableSubscriber<ApiResultBean<PagedVo<OrderItem>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<PagedVo<OrderItem>> bean) {
                                if ("0".equals(bean.getErrorCode())) {
                                    e.onNext(bean.getData());
                                } else {
                                    e.onError(new ApiResultException(bean.getErrorMessage(), bean.getGlobalTicket(), bean.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Fetches the food lines of one order and emits the list from the bean's data as a single
     * item. An ArrayList that the server returns empty is emitted as an empty list, not as an
     * error.
     */
    @Override
    public Flowable<ArrayList<FoodVo>> getFoods(final String orderNo, final Integer channel, final String orderStoreId) {
        return Flowable.create(new FlowableOnSubscribe<ArrayList<FoodVo>>() {
            @Override
            public void subscribe(final FlowableEmitter<ArrayList<FoodVo>> e) throws Exception {
                Map<String, Object> params = new HashMap<>();
                // The orderNo argument is sent under the key mengYouNo. The Integer channel is put
                // as is, so a null channel goes out as a null value rather than being left out.
                params.put("mengYouNo", orderNo);
                params.put("channel", channel);
                params.put("storeId", orderStoreId);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class)
                        .findFoods(createKaleidoPostJson("MYTakeawayapp.order.getFoods", params))
                        .subscribe(new FlowableSubscriber<ApiResultBean<ArrayList<FoodVo>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<ArrayList<FoodVo>> bean) {
                                if ("0".equals(bean.getErrorCode())) {
                                    e.onNext(bean.getData());
                                } else {
                                    e.onError(new ApiResultException(bean.getErrorMessage(), bean.getGlobalTicket(), bean.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Fetches logistics entries for one order. It sends both the order number and the mengYouNo
     * value, plus fixed paging and type values that callers cannot change.
     */
    @Override
    public Flowable<ArrayList<LogisticsVo>> getLogistics(final String orderNo, final String mengYouNo, final int index, final Integer channel, final String orderStoreId ) {
        return Flowable.create(new FlowableOnSubscribe<ArrayList<LogisticsVo>>() {
            @Override
            public void subscribe(final FlowableEmitter<ArrayList<LogisticsVo>> e) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("orderNo", orderNo);
                // The mengYouNo argument goes under the key businessOrderNo here, while orderNo
                // keeps its own key. This differs from the other methods, which send orderNo as
                // mengYouNo.
                params.put("businessOrderNo", mengYouNo);
                // Paging is fixed and passed as the strings "1" and "100", not as ints as in the
                // list methods.
                params.put("pageIndex", "1");
                params.put("pageSize", "100");
                // The type key always carries 2, whatever the caller passes.
                params.put("type", 2);
                params.put("channel", channel);
                params.put("storeId", orderStoreId);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class)
                        .getLogisticsVo(createKaleidoPostJson("MYTakeawayapp.logistics.log", params))
                        .subscribe(new FlowableSubscriber<ApiResultBean<ArrayList<LogisticsVo>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<ArrayList<LogisticsVo>> bean) {
                                if ("0".equals(bean.getErrorCode())) {
                                    e.onNext(bean.getData());
                                } else {
                                    e.onError(new ApiResultException(bean.getErrorMessage(), bean.getGlobalTicket(), bean.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Sends a refund operation for one order. The orderOpt argument is sent as status, and the
     * Boolean in the reply's data is emitted as the single result.
     */
    @Override
    public Flowable<Boolean> refundOrder(final String orderNo, final int orderOpt, final Integer channel, final String refundType, final String orderStoreId) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final FlowableEmitter<Boolean> e) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("mengYouNo", orderNo);
                params.put("status", orderOpt);
                params.put("channel", channel);
                params.put("storeId", orderStoreId);
                // refundType is attached as buttonName only for operation 8. Example: orderOpt 8
                // with "A" adds buttonName="A", while orderOpt 7 with "A" sends no buttonName at
                // all.
                if (orderOpt == 8) {
                    params.put("buttonName", refundType);
                }
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class)
                        .refundOrder(createKaleidoPostJson("MYTakeawayapp.order.refundOrder", params))
                        .subscribe(new FlowableSubscriber<ApiResultBean<Boolean>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<Boolean> bean) {
                                if ("0".equals(bean.getErrorCode())) {
                                    e.onNext(bean.getData());
                                } else {
                                    e.onError(new ApiResultException(bean.getErrorMessage(), bean.getGlobalTicket(), bean.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Posts MYTakeawayapp.order.refuseOrder with only the order number (as mengYouNo), channel and
     * store id. It emits the Boolean in the reply's data on success.
     */
    @Override
    public Flowable<Boolean> refuseOrder(final String orderNo, final Integer channel, final String orderStoreId) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final FlowableEmitter<Boolean> e) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("mengYouNo", orderNo);
                params.put("channel", channel);
                params.put("storeId", orderStoreId);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class)
                        .refuseOrder(createKaleidoPostJson("MYTakeawayapp.order.refuseOrder", params))
                        .subscribe(new FlowableSubscriber<ApiResultBean<Boolean>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<Boolean> bean) {
                                if ("0".equals(bean.getErrorCode())) {
                                    e.onNext(bean.getData());
                                } else {
                                    e.onError(new ApiResultException(bean.getErrorMessage(), bean.getGlobalTicket(), bean.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Calls the confirm interface method with the method name MYTakeawayapp.order.unConfirmOrder.
     * autoStatus is passed through as an int without any check.
     */
    @Override
    public Flowable<Boolean> acceptOrder(final String orderNo, final int autoStatus, final Integer channel, final String orderStoreId) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final FlowableEmitter<Boolean> e) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("mengYouNo", orderNo);
                params.put("autoStatus", autoStatus);
                params.put("channel", channel);
                params.put("storeId", orderStoreId);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class)
                        .confirm(createKaleidoPostJson("MYTakeawayapp.order.unConfirmOrder", params))
                        .subscribe(new FlowableSubscriber<ApiResultBean<Boolean>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<Boolean> bean) {
                                if ("0".equals(bean.getErrorCode())) {
                                    e.onNext(bean.getData());
                                } else {
                                    e.onError(new ApiResultException(bean.getErrorMessage(), bean.getGlobalTicket(), bean.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Posts MYTakeawayapp.store.startLogistics for one order and emits the Boolean in the reply's
     * data.
     */
    @Override
    public Flowable<Boolean> delivery(final String orderNo, final Integer channel,final boolean isRedistribution, final String orderStoreId) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final FlowableEmitter<Boolean> e) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("mengYouNo", orderNo);
                params.put("channel", channel);
                // The flag is always present as a boolean, so false is sent explicitly rather than
                // being left out.
                params.put("redistribution", isRedistribution);
                params.put("storeId", orderStoreId);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class)
                        .delivery(createKaleidoPostJson("MYTakeawayapp.store.startLogistics", params))
                        .subscribe(new FlowableSubscriber<ApiResultBean<Boolean>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<Boolean> bean) {
                                if ("0".equals(bean.getErrorCode())) {
                                    e.onNext(bean.getData());
                                } else {
                                    e.onError(new ApiResultException(bean.getErrorMessage(), bean.getGlobalTicket(), bean.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Posts MYTakeawayapp.order.storeChangeDistribution. Because isZipeiSong is an Integer, null
     * is stored in the map as a null value for that key.
     */
    @Override
    public Flowable<Boolean> selfDelivery(final String orderNo, final Integer channel, final Integer isZipeiSong, final String orderStoreId) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final FlowableEmitter<Boolean> e) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("mengYouNo", orderNo);
                params.put("isZipeiSong", isZipeiSong);
                params.put("channel", channel);
                params.put("storeId", orderStoreId);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class)
                        .selfDelivery(createKaleidoPostJson("MYTakeawayapp.order.storeChangeDistribution", params))
                        .subscribe(new FlowableSubscriber<ApiResultBean<Boolean>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<Boolean> bean) {
                                if ("0".equals(bean.getErrorCode())) {
                                    e.onNext(bean.getData());
                                } else {
                                    e.onError(new ApiResultException(bean.getErrorMessage(), bean.getGlobalTicket(), bean.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Goes through the cancelOrder interface method under the logistics method name
     * MYTakeawayapp.logistics.cancelOrder. It takes the same three keys as refuseOrder.
     */
    @Override
    public Flowable<Boolean> cancelOrder(final String orderNo, final Integer channel, final String orderStoreId) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final FlowableEmitter<Boolean> e) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("mengYouNo", orderNo);
                params.put("channel", channel);
                params.put("storeId", orderStoreId);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class)
                        .cancelOrder(createKaleidoPostJson("MYTakeawayapp.logistics.cancelOrder", params))
                        .subscribe(new FlowableSubscriber<ApiResultBean<Boolean>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<Boolean> bean) {
                                if ("0".equals(bean.getErrorCode())) {
                                    e.onNext(bean.getData());
                                } else {
                                    e.onError(new ApiResultException(bean.getErrorMessage(), bean.getGlobalTicket(), bean.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Reads one order's detail under MYTakeawayapp.logistics.querydetail and emits the
     * OrderDetilTip taken from the bean's data.
     */
    @Override
    public Flowable<OrderDetilTip> queryDetail(final String orderNo, final String orderStoreId) {
        return Flowable.create(new FlowableOnSubscribe<OrderDetilTip>() {
            @Override
            public void subscribe(final FlowableEmitter<OrderDetilTip> e) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("mengYouNo", orderNo);
                // This method has no channel argument. The channel is fixed at 2 for every call.
                params.put("channel", 2);
                params.put("storeId", orderStoreId);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class)
                        .queryDetail(createKaleidoPostJson("MYTakeawayapp.logistics.querydetail", params))
                        .subscribe(new FlowableSubscriber<ApiResultBean<OrderDetilTip>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<OrderDetilTip> bean) {
                                if ("0".equals(bean.getErrorCode())) {
                                    e.onNext(bean.getData());
                                } else {
                                    e.onError(new ApiResultException(bean.getErrorMessage(), bean.getGlobalTicket(), bean.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Fetches an order's goods as RefundVo items, using the same mengYouNo, channel and storeId
     * keys as getFoods.
     */
    @Override
    public Flowable<ArrayList<RefundVo>> getGoodList(final String orderNo, final Integer channel, final String orderStoreId) {
        return Flowable.create(new FlowableOnSubscribe<ArrayList<RefundVo>>() {
            @Override
            public void subscribe(final FlowableEmitter<ArrayList<RefundVo>> e) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("mengYouNo", orderNo);
                params.put("channel", channel);
                params.put("storeId", orderStoreId);
                // This is the only method built on OrderApi rather than WorkbenchApi. The reply is
                // still unwrapped with the same "0" success rule.
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(OrderApi.class)
                        .getGoodList(createKaleidoPostJson("MYTakeawayapp.order.goodsList", params))
                        .subscribe(new FlowableSubscriber<ApiResultBean<ArrayList<RefundVo>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<ArrayList<RefundVo>> bean) {
                                if ("0".equals(bean.getErrorCode())) {
                                    // The list in data is emitted as one item, followed by
                                    // completion when the Retrofit Flowable completes.
                                    e.onNext(bean.getData());
                                } else {
                                    e.onError(new ApiResultException(bean.getErrorMessage(), bean.getGlobalTicket(), bean.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }
}
