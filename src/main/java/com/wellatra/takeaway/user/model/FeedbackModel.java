/*
 * Submits a feedback entry (name, phone, remark and picture URL) to
 * Constant.ApiConst.KAILEIDO_HOST as a Flowable<Boolean> that starts only on subscription. Each
 * subscription makes one call and relays the server's Boolean data, turning any error code other
 * than "0" into an ApiResultException.
 */
package com.wellatra.takeaway.user.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.contract.FeedbackContract;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class FeedbackModel extends FeedbackContract.Model{


    /**
     * Arguments are placed in the map when a subscriber arrives. source is always 0, and null
     * arguments are still put, since HashMap accepts null values.
     */
    @Override
    public Flowable<Boolean> feedback(final String name, final String phone, final String remark, final String pictureUrl) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                Map<String,Object> param = new HashMap<String,Object>();
                param.put("source",0);
                param.put("name",name);
                param.put("phone",phone);
                param.put("remark",remark);
                param.put("pictureUrl",pictureUrl);

                UserApi userApi = initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(UserApi.class);
                // The body is built by createKaleidoPostJson from an operation name string plus
                // the map, unlike CloseAccountModel, which passes only the map to createPostJson.
                userApi.saveFeedback(createKaleidoPostJson("MYTakeawayapp.store.submitAdvices",param)).subscribe(new FlowableSubscriber<ApiResultBean<Boolean>>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        subscription.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResultBean<Boolean> bean) {
                        // Only an error code of exactly "0" counts as success. Anything else,
                        // including null, becomes an ApiResultException with the server's message,
                        // global ticket and code.
                        if ("0".equals(bean.getErrorCode())){
                            e.onNext(bean.getData());
                        }else{
                            e.onError(new ApiResultException(bean.getErrorMessage(),bean.getGlobalTicket(),bean.getErrorCode()));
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
