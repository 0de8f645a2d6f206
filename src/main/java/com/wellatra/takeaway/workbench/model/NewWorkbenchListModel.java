/*
 * Turns the new workbench's work-order queries and order actions into Flowables of plain results.
 * Each public method builds a HashMap of request keys, most of them starting from orderParams,
 * then passes it with an ApiConst constant to an inherited body builder and sends it through a
 * Retrofit service from the inherited initRetrofit. Order actions and tips go through WorkbenchApi
 * on the Kaleido host, and the two list queries use WorkOrderApi on the same host. The add-dish
 * calls use WorkOrderApi on the SYOO app host with a full address. Every reply passes through
 * unwrap, which checks the error code before anything reaches the subscriber.
 */
package com.wellatra.takeaway.workbench.model;

import android.text.TextUtils;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.order.vo.OrderDetilTip;
import com.wellatra.takeaway.workbench.WorkbenchApi;
import com.wellatra.takeaway.workbench.contract.NewWorkbenchListContract;
import com.wellatra.takeaway.workbench.vo.TipVo;
import com.wellatra.takeaway.workbench.vo.WorkbenchOrderVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;
import io.reactivex.functions.Cancellable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 新版工作台工单列表和工单操作。工单查询走 work.find，订单操作与订单列表（OrderListModel）相同，
 * 堂食加菜走管家的完整地址。
 */
public class NewWorkbenchListModel extends NewWorkbenchListContract.Model {

    /**
     * Page size sent by getList; getSingleDatas sends 1 instead.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * 工单列表和堂食加菜的请求
     */
    interface WorkOrderApi {
        /**
         * Both requests send and accept JSON; findWorkOrders posts to a fixed path relative to the
         * Retrofit base URL, while addEatin takes the whole address as its first argument.
         */
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST("takeaway/kaleido/getResultByKaleido")
        Flowable<ApiResultBean<PagedVo<WorkbenchOrderVo>>> findWorkOrders(@Body RequestBody base);

        @Headers({"Content-Type: application/json", "Accept: application/json"})
        @POST
        Flowable<ApiResultBean<Boolean>> addEatin(@Url String url, @Body RequestBody base);
    }

    /**
     * Builds WorkbenchApi against the Kaleido host on each call; every order action here uses it
     * except the list queries and the add-dish calls.
     */
    private WorkbenchApi api() {
        return initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class);
    }

    /**
     * Shared base for the order actions; HashMap accepts null, so a null channel or storeId goes
     * into the map and on to the body builder.
     */
    private Map<String, Object> orderParams(String mengYouNo, Integer channel, String storeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("mengYouNo", mengYouNo);
        params.put("channel", channel);
        params.put("storeId", storeId);
        return params;
    }

    @Override
    public Flowable<Boolean> acceptOrder(String mengYouNo, int autoStatus, Integer channel, String storeId) {
        // autoStatus is added on top of the shared order keys.
        Map<String, Object> params = orderParams(mengYouNo, channel, storeId);
        params.put("autoStatus", autoStatus);
        return unwrap(api().confirm(createKaleidoPostJson(Constant.ApiConst.ACCEPT_ORDERS, params)));
    }

    /**
     * 取消物流：通知订单，之后可在工作台重发配送
     */
    @Override
    public Flowable<Boolean> cancelOrder(String mengYouNo, Integer channel, String storeId) {
        Map<String, Object> params = orderParams(mengYouNo, channel, storeId);
        // Set to true here, while fSStoreChangeDistribution sends false for the same key.
        params.put("needNotifyOrder", true);
        return unwrap(api().cancelOrder(createKaleidoPostJson(Constant.ApiConst.CANCEL_ORDER, params)));
    }

    @Override
    public Flowable<Boolean> delivery(String mengYouNo, Integer channel, boolean redistribution, String storeId) {
        Map<String, Object> params = orderParams(mengYouNo, channel, storeId);
        // The only action here that sends redistribution; the flag is passed on unchanged.
        params.put("redistribution", redistribution);
        return unwrap(api().delivery(createKaleidoPostJson(Constant.ApiConst.DELIVERY, params)));
    }

    /**
     * 查询工单：第一页之后带上上一页最后一条的 lastDataValue；搜索时带 orderKey 和 searchType
     * （1 流水号、2 手机号、3 地址、4 商品，0 不限）
     */
    @Override
    public Flowable<PagedVo<WorkbenchOrderVo>> getList(int pageIndex, String tabType, String lastDataValue, String orderKey, int searchType) {
        Map<String, Object> params = new HashMap<>();
        // pageIndex is sent as given; nothing here checks that it is 1 or more.
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        // Null or empty strings are left out instead of being sent empty. For example, getList(2,
        // "", "abc", null, 3) sends only pageIndex 2, pageSize 10 and lastDataValue "abc";
        // searchType 3 is dropped because orderKey is empty.
        if (!TextUtils.isEmpty(tabType)) {
            params.put("tabType", tabType);
        }
        if (!TextUtils.isEmpty(lastDataValue)) {
            params.put("lastDataValue", lastDataValue);
        }
        if (!TextUtils.isEmpty(orderKey)) {
            params.put("orderKey", orderKey);
            params.put("searchType", searchType);
        }
        return findWorkOrders(params);
    }

    /**
     * 查询一个工单，结果同列表
     */
    @Override
    public Flowable<PagedVo<WorkbenchOrderVo>> getSingleDatas(String tabType, String mengYouNo) {
        Map<String, Object> params = new HashMap<>();
        // Asks the list query for page 1 with one item, filtered by mengYouNo; unlike getList,
        // tabType is sent even when it is empty.
        params.put("pageIndex", 1);
        params.put("pageSize", 1);
        params.put("tabType", tabType);
        params.put("mengYouNo", mengYouNo);
        return findWorkOrders(params);
    }

    private Flowable<PagedVo<WorkbenchOrderVo>> findWorkOrders(Map<String, Object> params) {
        // Shared by getList and getSingleDatas: same Kaleido host as api(), but through
        // WorkOrderApi, with GET_WORK_ORDER_LIST passed to the body builder.
        return unwrap(initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkOrderApi.class)
                .findWorkOrders(createKaleidoPostJson(Constant.ApiConst.GET_WORK_ORDER_LIST, params)));
    }

    @Override
    public Flowable<TipVo> getTip(String mengYouNo, String orderNo, String storeId) {
        // Keyed by mengYouNo, orderNo and storeId without a channel, so it does not start from
        // orderParams.
        Map<String, Object> params = new HashMap<>();
        params.put("mengYouNo", mengYouNo);
        params.put("orderNo", orderNo);
        params.put("storeId", storeId);
        return unwrap(api().getTip(createKaleidoPostJson(Constant.ApiConst.GET_TIP, params)));
    }

    /**
     * 转自配送（全网配送）：不通知订单
     */
    @Override
    public Flowable<Boolean> fSStoreChangeDistribution(String mengYouNo, Integer channel, String storeId) {
        Map<String, Object> params = orderParams(mengYouNo, channel, storeId);
        // Same map as cancelOrder except needNotifyOrder is false, and it goes under a different
        // ApiConst constant.
        params.put("needNotifyOrder", false);
        return unwrap(api().fSStoreChangeDistribution(createKaleidoPostJson(Constant.ApiConst.GET_ORDER_FS_STORE_CHANGE_DISTRIBUTION, params)));
    }

    @Override
    public Flowable<Boolean> IKnow(String mengYouNo, String storeId) {
        // Only the order number and the store are sent; there is no channel.
        Map<String, Object> params = new HashMap<>();
        params.put("mengYouNo", mengYouNo);
        params.put("storeId", storeId);
        return unwrap(api().IKnow(createKaleidoPostJson(Constant.ApiConst.GET_WORK_ORDER_GOTIT, params)));
    }

    @Override
    public Flowable<OrderDetilTip> queryDetail(String mengYouNo, Integer channel, String storeId) {
        // queryDetail and refuseOrder send exactly the three shared keys and nothing more.
        return unwrap(api().queryDetail(createKaleidoPostJson(Constant.ApiConst.QUERY_DETAIL, orderParams(mengYouNo, channel, storeId))));
    }

    @Override
    public Flowable<Boolean> refuseOrder(String mengYouNo, Integer channel, String storeId) {
        return unwrap(api().refuseOrder(createKaleidoPostJson(Constant.ApiConst.REFUSE_ORDERS, orderParams(mengYouNo, channel, storeId))));
    }

    @Override
    public Flowable<Boolean> selfDelivery(String mengYouNo, Integer channel, Integer isZipeiSong, String storeId) {
        Map<String, Object> params = orderParams(mengYouNo, channel, storeId);
        // Boxed Integer, so a null value is put into the map as is.
        params.put("isZipeiSong", isZipeiSong);
        return unwrap(api().selfDelivery(createKaleidoPostJson(Constant.ApiConst.SELF_DELIVERY, params)));
    }

    /**
     * status 8 同意退款（buttonName 为 justRefund 或 refundCancelExpress），9 拒绝退款
     */
    @Override
    public Flowable<Boolean> refundOrder(String mengYouNo, int status, Integer channel, String buttonName, String storeId) {
        Map<String, Object> params = orderParams(mengYouNo, channel, storeId);
        params.put("status", status);
        // buttonName is sent only with status 8; for example, refundOrder(no, 9, ch, "justRefund",
        // store) sends no buttonName.
        if (status == 8) {
            params.put("buttonName", buttonName);
        }
        return unwrap(api().refundOrder(createKaleidoPostJson(Constant.ApiConst.REFUND_ORDERS, params)));
    }

    @Override
    public Flowable<Boolean> finishAddEatin(String mengYouNo, Integer channel, String storeId) {
        // The three add-dish calls differ only in the ApiConst address and in whether basketName
        // is included.
        return addEatin(Constant.ApiConst.FINISH_ADD_EATIN, orderParams(mengYouNo, channel, storeId));
    }

    @Override
    public Flowable<Boolean> refuseAddEatin(String mengYouNo, Integer channel, String basketName, String storeId) {
        Map<String, Object> params = orderParams(mengYouNo, channel, storeId);
        params.put("basketName", basketName);
        return addEatin(Constant.ApiConst.CONFIRM_REFUSE_EATIN, params);
    }

    @Override
    public Flowable<Boolean> confirmAddEatin(String mengYouNo, Integer channel, String basketName, String storeId) {
        Map<String, Object> params = orderParams(mengYouNo, channel, storeId);
        params.put("basketName", basketName);
        return addEatin(Constant.ApiConst.CONFIRM_ADD_EATIN, params);
    }

    private Flowable<Boolean> addEatin(String url, Map<String, Object> params) {
        return unwrap(initRetrofit(Constant.ApiConst.SYOO_APP_HOST).create(WorkOrderApi.class)
                .addEatin(url, createSyooPostJson(params)));
    }

    /**
     * sumTip 已追加的小费，tipFee 本次追加的小费
     */
    @Override
    public Flowable<Boolean> addTipFee(String mengYouNo, String orderNo, BigDecimal sumTip, BigDecimal tipFee, String storeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("mengYouNo", mengYouNo);
        params.put("orderNo", orderNo);
        // Both tip amounts go into the map as BigDecimal; how they are written into JSON is left
        // to the body builder.
        params.put("sumTip", sumTip);
        params.put("tipFee", tipFee);
        params.put("storeId", storeId);
        return unwrap(api().addTipFee(createKaleidoPostJson(Constant.ApiConst.ADD_TIP_FEE, params)));
    }

    /**
     * 错误码 "0" 发出 data (无 data 时只结束)，其他错误码转为 ApiResultException
     */
    private <T> Flowable<T> unwrap(final Flowable<ApiResultBean<T>> request) {
        // Wraps the Retrofit Flowable so each subscriber starts its own request; BUFFER holds
        // items when the downstream is slower.
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(final FlowableEmitter<T> e) throws Exception {
                request.subscribe(new FlowableSubscriber<ApiResultBean<T>>() {
                    @Override
                    public void onSubscribe(final Subscription s) {
                        // Cancelling the downstream subscription also cancels the underlying
                        // request.
                        e.setCancellable(new Cancellable() {
                            @Override
                            public void cancel() throws Exception {
                                s.cancel();
                            }
                        });
                        // Asks for up to Integer.MAX_VALUE items; a Retrofit response Flowable
                        // emits a single item, so this just lets it through.
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResultBean<T> bean) {
                        // Comparing with "0".equals sends a null error code to the error branch
                        // instead of throwing.
                        if ("0".equals(bean.getErrorCode())) {
                            // a success sent without data completes with no item (RxJava refuses null)
                            if (bean.getData() != null) {
                                e.onNext(bean.getData());
                            }
                        } else {
                            // The exception carries the bean's errorMessage, globalTicket and
                            // errorCode, so callers can show or log them.
                            e.onError(new ApiResultException(bean.getErrorMessage(), bean.getGlobalTicket(), bean.getErrorCode()));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Network and conversion failures pass through unchanged, so subscribers
                        // see both these and ApiResultException.
                        e.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        // After an error from a non-"0" code, this completion is ignored, since
                        // the emitter drops events once it has terminated.
                        e.onComplete();
                    }
                });
            }
        }, BackpressureStrategy.BUFFER);
    }
}
