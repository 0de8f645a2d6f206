/*
 * Fetches whether the data service is enabled by posting a Kaleido request and unwrapping the
 * reply. getServiceStatus returns a Flowable that sends nothing until it is subscribed, and each
 * subscription builds a fresh Retrofit client and request. The inner API stream's result bean is
 * checked for error code "0": success forwards the data item, and any other code becomes an
 * ApiResultException. Transport errors and completion pass through unchanged.
 */
package com.wellatra.takeaway.datas.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.datas.DatasApi;
import com.wellatra.takeaway.datas.contract.DatasContract;
import com.wellatra.takeaway.datas.vo.ServiceStatusVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

/**
 * <p>
 *     数据tab模型接口
 * </p>
 */
public class DatasModel extends DatasContract.Model {

    @Override
    public Flowable<ServiceStatusVo> getServiceStatus() {
        // BUFFER queues items if downstream requests lag; a Retrofit reply stream carries one
        // item.
        return Flowable.create(new FlowableOnSubscribe<ServiceStatusVo>() {
            @Override
            public void subscribe(final FlowableEmitter<ServiceStatusVo> e) throws Exception {
                Map params = new HashMap<>();
                params.put("storeId", "");
                // initRetrofit and createKaleidoPostJson are inherited from the base model; the
                // method name string picks the query on the shared Kaleido path.
                DatasApi api = initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(DatasApi.class);
                api.getServiceStatus(createKaleidoPostJson("MYTakeawayapp.data.getServiceStatus", params))
                        .subscribe(new FlowableSubscriber<ApiResultBean<ServiceStatusVo>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Asks for up to Integer.MAX_VALUE items, so the reply is
                                // delivered without further requests.
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<ServiceStatusVo> o) {
                                // Only the exact string "0" counts as success; a null code or "1"
                                // goes to onError. A null data item is turned by the emitter into
                                // a NullPointerException error.
                                if ("0".equals(o.getErrorCode())) {
                                    e.onNext(o.getData());
                                } else {
                                    // The emitter has already ended here, so the inner stream's
                                    // later onComplete is ignored.
                                    e.onError(new ApiResultException(o.getErrorMessage(), o.getGlobalTicket(), o.getErrorCode()));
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
