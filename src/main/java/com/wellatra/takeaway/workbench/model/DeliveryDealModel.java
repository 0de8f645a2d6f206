/*
 * Fetches a map from string keys to integers from findLogisticsInfoNum on the KAILEIDO_HOST host,
 * as a cold Flowable. Each subscription sends one request. A response with error code "0" emits
 * its data, and any other code emits an ApiResultException carrying the message, global ticket and
 * code.
 */
package com.wellatra.takeaway.workbench.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.workbench.WorkbenchApi;
import com.wellatra.takeaway.workbench.contract.DeliveryDealContract;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class DeliveryDealModel extends DeliveryDealContract.Model {

    @Override
    public Flowable<HashMap<String, Integer>> getOrderNums() {
        return Flowable.create(new FlowableOnSubscribe<HashMap<String, Integer>>() {
            @Override
            public void subscribe(final FlowableEmitter<HashMap<String, Integer>> e) throws Exception {
                // The map stays empty, so this call sends no parameters of its own.
                Map<String, Object> paramMap = new HashMap<>();
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(WorkbenchApi.class)
                        .findDeliveryOrderNumbers(createKaleidoPostJson("MYTakeawayapp.order.findLogisticsInfoNum", paramMap))
                        .subscribe(new FlowableSubscriber<ApiResultBean<HashMap<String, Integer>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Requests up to Integer.MAX_VALUE items so the result flows
                                // without waiting for more demand.
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<HashMap<String, Integer>> t) {
                                if ("0".equals(t.getErrorCode())) {
                                    // A null data map here becomes a NullPointerException error
                                    // from the emitter rather than an item.
                                    e.onNext(t.getData());
                                } else {
                                    // Wrapping the server's error fields in ApiResultException
                                    // lets subscribers tell a rejected request from a transport
                                    // failure, which arrives unchanged through onError below.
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
