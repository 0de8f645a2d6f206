/*
 * Drives dine-in printing through two calls to the WorkbenchApi service on KAILEIDO_HOST, each
 * wrapped in a Flowable created with the LATEST strategy. printOrder asks the server to print an
 * order for a store and emits the Boolean it returns. getNotesPrintInfo fetches label print
 * content as a list of strings, optionally shaped by fields from a DineInOrderMsgVo. Both build
 * their map on subscription, forward a response with error code "0" as data, and turn other codes
 * into an ApiResultException that also carries the response's global ticket.
 */
package com.wellatra.takeaway.order.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.msg.vo.DineInOrderMsgVo;
import com.wellatra.takeaway.order.contract.DineInPrintContract;
import com.wellatra.takeaway.workbench.WorkbenchApi;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

public class DineInPrintModel extends DineInPrintContract.Model{

    /**
     * The server's Boolean is emitted as is, so a false result still arrives through onNext. Only
     * an error code other than "0" or a transport failure reaches onError.
     */
    @Override
    public Flowable<Boolean> printOrder(String mengYouNo, Long orderStoreId) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                Map<String, Object> map = new HashMap<>();
                map.put("mengYouNo", mengYouNo);
                map.put("storeId", orderStoreId);

                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class)
                        .orderPrint(createKaleidoPostJson("MYTakeawayapp.order.SendEatInPrintAllForWeb",
                                map)).subscribe(new FlowableSubscriber<ApiResultBean<Boolean>>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // A demand of 2147483647, which is Integer.MAX_VALUE as a long, lets a
                        // single response pass without any further request calls.
                        subscription.request(2147483647L);
                    }

                    @Override
                    public void onNext(ApiResultBean<Boolean> result) {
                        if("0".equals(result.getErrorCode())) {
                            e.onNext(result.getData());
                        } else {
                            // Unlike the order-list models, this constructor also takes
                            // getGlobalTicket(), so the exception keeps that value from the
                            // response alongside the message and code.
                            e.onError(new ApiResultException(result.getErrorMessage(), result.getGlobalTicket(), result.getErrorCode()));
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
        }, BackpressureStrategy.LATEST);
    }

    /**
     * When msg is null only mengYouNo and storeId are sent. Otherwise its autoPrint, hasMain and
     * serialNos values are added as they stand, and HashMap accepts them even when they are null.
     */
    @Override
    public Flowable<List<String>> getNotesPrintInfo(String mengYouNo, Long orderStoreId, DineInOrderMsgVo msg) {
        return Flowable.create(new FlowableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(FlowableEmitter<List<String>> e) throws Exception {
                Map<String, Object> map = new HashMap<>();
                map.put("mengYouNo", mengYouNo);
                map.put("storeId", orderStoreId);
                if(null != msg){
                    map.put("autoPrint", msg.getAutoPrint());
                    map.put("hasMain", msg.getHasMain());
                    map.put("serialNos", msg.getSerialNos());
                }

                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class)
                        .getNotesPrintInfo(createKaleidoPostJson("MYTakeawayapp.print.getEatInLabelPrintInfo",
                                map)).subscribe(new FlowableSubscriber<ApiResultBean<List<String>>>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        subscription.request(2147483647L);
                    }

                    @Override
                    public void onNext(ApiResultBean<List<String>> result) {
                        if("0".equals(result.getErrorCode())) {
                            // A null list here becomes a NullPointerException error from the
                            // emitter instead of an empty emission.
                            e.onNext(result.getData());
                        } else {
                            e.onError(new ApiResultException(result.getErrorMessage(), result.getGlobalTicket(), result.getErrorCode()));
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
        }, BackpressureStrategy.LATEST);
    }
}
