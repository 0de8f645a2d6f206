/*
 * Wraps two print calls on Constant.ApiConst.KAILEIDO_HOST in Flowables: getNotesPrintInfo fetches
 * a list of strings through the remote method MYTakeawayapp.print.getLabelPrintInfos, and
 * printOrder calls MYTakeawayapp.order.printOrder and reports a Boolean. Both build their
 * parameter map only when a subscriber arrives, post it with createKaleidoPostJson and forward the
 * result through the emitter. A response counts as success only when its error code is "0";
 * otherwise its message, global ticket and code are packed into an ApiResultException. Each
 * subscription issues its own request.
 */
package com.wellatra.takeaway.workbench.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.workbench.WorkbenchApi;
import com.wellatra.takeaway.workbench.contract.PrintContract;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

public class PrintModel extends PrintContract.Model {
    @Override
    public Flowable<List<String>> getNotesPrintInfo(final String mengYouNo, final Integer channel, final Long orderStoreId, final Integer foodType, final Long printId) {
        return Flowable.create(new FlowableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(final FlowableEmitter<List<String>> e) throws Exception {
                Map map = new HashMap();
                // mengYouNo, channel and storeId are always put, even when null, because HashMap
                // accepts null values; the storeId key takes its value from orderStoreId.
                map.put("mengYouNo", mengYouNo);
                map.put("channel", channel);
                map.put("storeId", orderStoreId);
                // foodType and printId are optional: when either is null its key is left out
                // rather than sent as null. For example, foodType 2 with printId null yields four
                // keys.
                if(foodType!=null){
                    map.put("foodType", foodType);
                }
                if(printId!=null){
                    map.put("printId", printId);
                }
                //创建api对象
                WorkbenchApi api = initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class);
                // 创建Post参数
                api.getNotesPrintInfo(createKaleidoPostJson("MYTakeawayapp.print.getLabelPrintInfos", map))
                        .subscribe(new FlowableSubscriber<ApiResultBean<List<String>>>() {
                            @Override
                            public void onSubscribe(Subscription subscription) {
                                // Asks for every item at once, so the single response is not held
                                // back.
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<List<String>> listApiResultBean) {
                                // On code "0" the data list is emitted as delivered; for example,
                                // a response carrying three strings emits that list once.
                                if ("0".equals(listApiResultBean.getErrorCode())) {
                                    e.onNext(listApiResultBean.getData());
                                } else {
                                    e.onError(new ApiResultException(listApiResultBean.getErrorMessage(), listApiResultBean.getGlobalTicket(), listApiResultBean.getErrorCode()));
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

    @Override
    public Flowable<Boolean> printOrder(final String mengYouNo, final Integer channel, final Long orderStoreId) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final FlowableEmitter<Boolean> e) throws Exception {
                Map map = new HashMap();
                map.put("mengYouNo", mengYouNo);
                map.put("channel", channel);
                map.put("storeId", orderStoreId);
                //创建api对象
                WorkbenchApi api = initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class);
                // 创建Post参数
                api.orderPrint(createKaleidoPostJson("MYTakeawayapp.order.printOrder", map))
                        .subscribe(new FlowableSubscriber<ApiResultBean<Boolean>>() {
                            @Override
                            public void onSubscribe(Subscription subscription) {
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<Boolean> booleanApiResultBean) {
                                // The emitted Boolean is whatever data the successful response
                                // carries. Non-"0" codes, including null, go to the else branch.
                                if ("0".equals(booleanApiResultBean.getErrorCode())) {
                                    e.onNext(booleanApiResultBean.getData());
                                } else {
                                    e.onError(new ApiResultException(booleanApiResultBean.getErrorMessage(), booleanApiResultBean.getGlobalTicket(), booleanApiResultBean.getErrorCode()));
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
