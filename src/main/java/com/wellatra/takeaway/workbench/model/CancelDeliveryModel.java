/*
 * Wraps two order calls to the KAILEIDO_HOST host as cold Flowables of Boolean. Each subscription
 * builds a parameter map, posts it under a named app API through WorkbenchApi, and relays the
 * single ApiResultBean. Error code "0" passes its data on, and any other code becomes an
 * ApiResultException. Both methods share this pattern and differ only in the API name and the
 * parameters.
 */
package com.wellatra.takeaway.workbench.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.workbench.WorkbenchApi;
import com.wellatra.takeaway.workbench.contract.CancelDeliveryContract;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class CancelDeliveryModel extends CancelDeliveryContract.Model {


    @Override
    public Flowable<Boolean> cancelOrder(final String orderNo, final Integer channel, final String orderStoreId) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final FlowableEmitter<Boolean> e) throws Exception {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("mengYouNo", orderNo);
                paramMap.put("channel", channel);
                paramMap.put("needNotifyOrder", true);
                paramMap.put("storeId", orderStoreId);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(WorkbenchApi.class)
                        .cancelOrder(createKaleidoPostJson("MYTakeawayapp.logistics.cancelOrder", paramMap))
                        .subscribe(new FlowableSubscriber<ApiResultBean<Boolean>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Requests up to Integer.MAX_VALUE items so the response is pushed
                                // without further demand signals. The outer emitter buffers it,
                                // per BackpressureStrategy.BUFFER, until the downstream asks for
                                // it.
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<Boolean> t) {
                                // Only the string "0" counts as success. A null error code also
                                // falls to the error branch, because equals is called on the
                                // literal. If getData returns null, the RxJava 2 emitter turns it
                                // into a NullPointerException error.
                                if ("0".equals(t.getErrorCode())) {
                                    e.onNext(t.getData());
                                } else {
                                    // After this error the emitter is terminated, so a later
                                    // onComplete from the response stream is ignored.
                                    e.onError(new ApiResultException(t.getErrorMessage(), t.getGlobalTicket(), t.getErrorCode()));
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
    public Flowable<Boolean> fSStoreChangeDistribution(final String orderNo, final Integer channel, final String orderStoreId) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final FlowableEmitter<Boolean> e) throws Exception {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("mengYouNo", orderNo);
                paramMap.put("needNotifyOrder", false);
                paramMap.put("storeId", orderStoreId);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(WorkbenchApi.class)
                        .fSStoreChangeDistribution(createKaleidoPostJson("MYTakeawayapp.order.fSStoreChangeDistribution", paramMap))
                        .subscribe(new FlowableSubscriber<ApiResultBean<Boolean>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<Boolean> t) {
                                if ("0".equals(t.getErrorCode())) {
                                    e.onNext(t.getData());
                                } else {
                                    e.onError(new ApiResultException(t.getErrorMessage(), t.getGlobalTicket(), t.getErrorCode()));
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
