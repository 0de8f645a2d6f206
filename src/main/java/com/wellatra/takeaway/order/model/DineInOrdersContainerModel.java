/*
 * Loads the list of dine-in order statuses: each subscription to the returned Flowable starts a
 * Retrofit post to the KAILEIDO_HOST endpoint and forwards the outcome. No parameters are
 * supplied, and null is passed to createKaleidoPostJson as the parameter argument. A response
 * whose error code equals "0" yields its list, and anything else, including a null code, fails the
 * stream with ApiResultException.
 */
package com.wellatra.takeaway.order.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.order.OrderApi;
import com.wellatra.takeaway.order.contract.DineInOrdersContainerContract;
import com.wellatra.takeaway.order.vo.DineInOrderStatusVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class DineInOrdersContainerModel extends DineInOrdersContainerContract.Model {

    @Override
    public Flowable<List<DineInOrderStatusVo>> getOrderStatus() {
        return Flowable.create(new FlowableOnSubscribe<List<DineInOrderStatusVo>>() {
            @Override
            public void subscribe(FlowableEmitter<List<DineInOrderStatusVo>> emitter) throws Exception {
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(OrderApi.class)
                        .getDineInOrderStatus(createKaleidoPostJson("MYTakeawayapp.orderlist.getEatInOrderStatusList",
                                null)).subscribe(new Subscriber<ApiResultBean<List<DineInOrderStatusVo>>>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        subscription.request(Long.MAX_VALUE);//get all data
                    }

                    @Override
                    public void onNext(ApiResultBean<List<DineInOrderStatusVo>> result) {
                        String errorCode = result.getErrorCode();
                        // "0".equals(...) is null-safe, so a response without an error code is
                        // treated as a failure rather than throwing here.
                        if ("0".equals(errorCode)) {
                            emitter.onNext(result.getData());
                        } else {
                            // After this error the emitter is terminated, so a following
                            // onComplete from the call is dropped.
                            emitter.onError(new ApiResultException(result.getErrorMessage(), errorCode));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        emitter.onError(throwable);
                    }

                    @Override
                    public void onComplete() {
                        emitter.onComplete();
                    }
                });
            }
        }, BackpressureStrategy.LATEST);
    }

}
