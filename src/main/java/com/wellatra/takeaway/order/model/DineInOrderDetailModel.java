/*
 * Fetches one dine-in order's detail by wrapping a Retrofit call in a Flowable that emits the
 * unwrapped data. getOrderDetail builds a parameter map, sends it as a post body built by
 * createKaleidoPostJson to the host in Constant.ApiConst.KAILEIDO_HOST, and passes the inner
 * subscriber's signals on to the outer emitter. An error code of "0" passes the result's data on,
 * and any other code becomes an ApiResultException carrying the server message and code.
 */
package com.wellatra.takeaway.order.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.order.OrderApi;
import com.wellatra.takeaway.order.contract.DineInOrderDetailContract;
import com.wellatra.takeaway.order.vo.DineInOrderDetailVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class DineInOrderDetailModel extends DineInOrderDetailContract.Model {

    /**
     * Nothing runs until the returned Flowable is subscribed, and each subscription builds a new
     * Retrofit instance and issues its own request.
     */
    @Override
    public Flowable<DineInOrderDetailVo> getOrderDetail(String mengYouNo) {
        return Flowable.create(new FlowableOnSubscribe<DineInOrderDetailVo>() {
            @Override
            public void subscribe(FlowableEmitter<DineInOrderDetailVo> emitter) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("mengYouNo", mengYouNo);
                // The "id" entry is sent as a fixed value alongside the order number on every
                // call.
                params.put("id", 8);

                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(OrderApi.class)
                        .getDineInOrderDetail(createKaleidoPostJson("MYTakeawayapp.orderlist.getEatInDetail",
                                params)).subscribe(new Subscriber<ApiResultBean<DineInOrderDetailVo>>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // Unbounded demand lets the upstream response flow without waiting for
                        // requests, and downstream pacing is left to the outer Flowable's LATEST
                        // strategy.
                        subscription.request(Long.MAX_VALUE);//get all data
                    }

                    @Override
                    public void onNext(ApiResultBean<DineInOrderDetailVo> result) {
                        String errorCode = result.getErrorCode();
                        if ("0".equals(errorCode)) {
                            // If getData() is null, the RxJava 2 emitter reports a
                            // NullPointerException through onError instead of emitting.
                            emitter.onNext(result.getData());
                        } else {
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
