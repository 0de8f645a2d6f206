/*
 * Loads the user's message settings from the main host. The request body is built and sent only
 * inside subscribe. The reply is unwrapped inline: MsgSettingsVo is emitted when errorCode is "0",
 * otherwise an ApiResultException ends the stream.
 */
package com.wellatra.takeaway.msg.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.msg.contract.MsgSettingContract;
import com.wellatra.takeaway.msg.vo.MsgSettingsVo;
import com.wellatra.takeaway.user.UserApi;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class MsgSettingModel extends MsgSettingContract.Model {

    @Override
    public Flowable<MsgSettingsVo> getMsgSettings() {
        return Flowable.create(new FlowableOnSubscribe<MsgSettingsVo>() {
            @Override
            public void subscribe(final FlowableEmitter<MsgSettingsVo> e) throws Exception {
                Map<String, Object> param = new HashMap<>();
                // The Retrofit service and the empty request body are created inside subscribe, so
                // each subscription builds them again and sends a fresh request.
                initRetrofit(Constant.ApiConst.HOST)
                        .create(UserApi.class)
                        .getMsgSettings(createPostJson(param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<MsgSettingsVo>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Integer.MAX_VALUE is more than enough demand for the single
                                // reply.
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<MsgSettingsVo> apiResult) {
                                // A null or non-"0" errorCode turns into an ApiResultException
                                // with the server's message, ticket and code.
                                if ("0".equals(apiResult.getErrorCode())) {
                                    e.onNext(apiResult.getData());
                                } else {
                                    e.onError(new ApiResultException(apiResult.getErrorMessage(),
                                            apiResult.getGlobalTicket(),
                                            apiResult.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Network and parsing failures reach the subscriber unchanged.
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                // If an error was already emitted, this completion is ignored by
                                // the emitter.
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }
}
