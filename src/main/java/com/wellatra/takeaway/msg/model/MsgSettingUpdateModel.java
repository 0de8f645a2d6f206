/*
 * Sends one message-notification setting change and exposes the reply as a Flowable. Nothing runs
 * until subscription: each subscriber triggers its own request, built from a two-key map, posted
 * through a UserApi created on the configured host, and relayed into the outer emitter. A reply
 * with errorCode "0" yields its data, and any other code fails the stream with an
 * ApiResultException carrying the server's message, global ticket and code.
 */
package com.wellatra.takeaway.msg.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.msg.contract.MsgSettingUpdateContract;
import com.wellatra.takeaway.msg.vo.MsgSettingUpdateVo;
import com.wellatra.takeaway.user.UserApi;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class MsgSettingUpdateModel extends MsgSettingUpdateContract.Model {

    @Override
    public Flowable<MsgSettingUpdateVo> updateMsgSettings(final int pushmsgCategory, final int status) {
        return Flowable.create(new FlowableOnSubscribe<MsgSettingUpdateVo>() {
            @Override
            public void subscribe(final FlowableEmitter<MsgSettingUpdateVo> e) throws Exception {
                // For example, category 201 with status 1 is sent as messageType 201 and
                // openStatus 1.
                Map<String, Object> param = new HashMap<>();
                param.put("messageType", pushmsgCategory);
                param.put("openStatus", status);
                initRetrofit(Constant.ApiConst.HOST)
                        .create(UserApi.class)
                        .updateMsgSetting(createPostJson(param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<MsgSettingUpdateVo>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Unbounded demand lets the reply flow at once, and BUFFER on the
                                // outer Flowable holds it for a slow downstream.
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<MsgSettingUpdateVo> apiResult) {
                                // A null errorCode also fails this check and is reported as an
                                // error.
                                if ("0".equals(apiResult.getErrorCode())) {
                                    e.onNext(apiResult.getData());
                                } else {
                                    // onError ends the outer stream, so an inner onComplete that
                                    // follows is ignored.
                                    e.onError(new ApiResultException(apiResult.getErrorMessage(),
                                            apiResult.getGlobalTicket(),
                                            apiResult.getErrorCode()));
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
