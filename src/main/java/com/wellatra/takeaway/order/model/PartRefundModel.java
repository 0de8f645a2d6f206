/*
 * Wraps two order-service calls as Flowables: loading the goods of an order and submitting a
 * partial refund. Each method builds its parameter map and sends the request only when the
 * returned Flowable is subscribed. It then relays the inner call's signals to the outer emitter.
 * When the ApiResultBean error code is "0", getData() is passed through. Any other code becomes an
 * ApiResultException carrying the message, global ticket and code.
 */
package com.wellatra.takeaway.order.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.order.OrderApi;
import com.wellatra.takeaway.order.contract.PartRefundContract;
import com.wellatra.takeaway.order.vo.RefundVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

/**
 * 说明：部分退款
 */
public class PartRefundModel extends PartRefundContract.Model {

    /**
     * Loads the goods list of one order. The three arguments go into the request under the keys
     * mengYouNo, channel and storeId, and null arguments are put into the HashMap as they are.
     */
    @Override
    public Flowable<ArrayList<RefundVo>> getGoodList(final String orderNo, final Integer channel, final String orderStoreId) {
        return Flowable.create(new FlowableOnSubscribe<ArrayList<RefundVo>>() {
            @Override
            public void subscribe(final FlowableEmitter<ArrayList<RefundVo>> e) throws Exception {
                // The map is built inside subscribe, so each subscription sends a fresh request
                // using the values captured when getGoodList was called.
                Map<String, Object> map = new HashMap<>();
                map.put("mengYouNo", orderNo);
                map.put("channel", channel);
                map.put("storeId", orderStoreId);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(OrderApi.class)
                        .getGoodList(createKaleidoPostJson("MYTakeawayapp.order.goodsList", map))
                        .subscribe(new FlowableSubscriber<ApiResultBean<ArrayList<RefundVo>>>() {
                            @Override
                            public void onSubscribe(Subscription subscription) {
                                // Requests up to Integer.MAX_VALUE items so the inner response is
                                // never held back; the outer BUFFER strategy absorbs any gap in
                                // downstream demand.
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<ArrayList<RefundVo>> type) {
                                // The constant comes first, so a null error code compares false
                                // and is reported as an error instead of throwing.
                                if ("0".equals(type.getErrorCode())) {
                                    e.onNext(type.getData());
                                } else {
                                    e.onError(
                                            new ApiResultException(type.getErrorMessage(), type.getGlobalTicket(), type.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Transport and parsing failures of the inner call are passed on
                                // unchanged and are not wrapped in ApiResultException.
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
     * Submits a partial refund with a reason and the chosen items, and emits the Boolean taken
     * from the response data.
     */
    @Override
    public Flowable<Boolean> partRefundOrder(final String reason, final List<RefundVo> foodList) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final FlowableEmitter<Boolean> e) throws Exception {
                Map<String, Object> map = new HashMap<>();
                // Copies the caller's list into a new ArrayList at subscription time. A null
                // foodList makes addAll throw, and Flowable.create reports that exception to the
                // subscriber through onError.
                ArrayList<RefundVo> list = new ArrayList<>();
                list.addAll(foodList);
                map.put("reason", reason);
                map.put("foodList", list);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(OrderApi.class)
                        .partRefundOrder(createKaleidoPostJson("MYTakeawayapp.order.partRefund", map))
                        .subscribe(new FlowableSubscriber<ApiResultBean<Boolean>>() {
                            @Override
                            public void onSubscribe(Subscription subscription) {
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<Boolean> type) {
                                // The success check works the same way as in getGoodList: only "0"
                                // yields data, and a null code becomes an ApiResultException.
                                if ("0".equals(type.getErrorCode())) {
                                    e.onNext(type.getData());
                                } else {
                                    e.onError(
                                            new ApiResultException(type.getErrorMessage(), type.getGlobalTicket(), type.getErrorCode()));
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
