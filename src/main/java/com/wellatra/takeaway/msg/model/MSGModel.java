/*
 * Builds JSON request bodies for push registration, push exit, settings and the vendor push id,
 * and sends them through Retrofit services on the main host. Each reply is unwrapped with request.
 * Registration and exit add the current store id to the ids they are given; the settings call
 * posts an empty map. Each public method returns a Flowable whose HTTP request goes out only when
 * it is subscribed.
 */
package com.wellatra.takeaway.msg.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.home.vo.MessageResponse;
import com.wellatra.takeaway.msg.MsgApi;
import com.wellatra.takeaway.msg.contract.MSGContract;
import com.wellatra.takeaway.msg.vo.MsgExitVo;
import com.wellatra.takeaway.msg.vo.MsgSettingsVo;
import com.wellatra.takeaway.msg.vo.UpdatePushIdVo;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.base.BasicUserParams;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

/**
 * 消息服务模型：向服务端注册/注销本设备的推送，拉取消息设置，上报厂商推送ID
 */
public class MSGModel extends MSGContract.Model {

    @Override
    public Flowable<MessageResponse> initializeMessage(String gid, String gtcId) {
        Map<String, Object> param = new HashMap<>();
        param.put("gid", gid);
        param.put("gtcId", gtcId);
        // The store id is read when the Flowable is built, not when it is subscribed.
        param.put("storeId", BasicUserParams.getInstance().getStoreId());
        return request(initRetrofit(Constant.ApiConst.HOST).create(MsgApi.class).initializeMsg(createPostJson(param)));
    }

    @Override
    public Flowable<MsgExitVo> exitMessage(String gid, String gtcId) {
        Map<String, Object> param = new HashMap<>();
        param.put("gid", gid);
        param.put("gtcId", gtcId);
        param.put("storeId", BasicUserParams.getInstance().getStoreId());
        return request(initRetrofit(Constant.ApiConst.HOST).create(MsgApi.class).exitMsg(createPostJson(param)));
    }

    @Override
    public Flowable<MsgSettingsVo> getMsgSettings() {
        Map<String, Object> param = new HashMap<>();
        // The settings call has no parameters of its own but still posts a body built from an
        // empty map.
        return request(initRetrofit(Constant.ApiConst.HOST).create(UserApi.class).getMsgSettings(createPostJson(param)));
    }

    /**
     * @param pushId   the id the vendor's push service gave this device
     * @param pushType one of PushDeviceType
     */
    @Override
    public Flowable<UpdatePushIdVo> updatePushId(String pushId, int pushType) {
        Map<String, Object> param = new HashMap<>();
        param.put("pushId", pushId);
        param.put("pushType", pushType);
        return request(initRetrofit(Constant.ApiConst.HOST).create(MsgApi.class).updatePushId(createPostJson(param)));
    }

    /**
     * Emits the data of a response whose errorCode is "0", else an ApiResultException.
     */
    private <T> Flowable<T> request(final Flowable<ApiResultBean<T>> call) {
        // BUFFER holds items until downstream asks for them. Retrofit gives one reply per call, so
        // at most one item is ever held.
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(final FlowableEmitter<T> e) throws Exception {
                // Subscribing to the Retrofit Flowable inside subscribe is what sends the request,
                // once for each downstream subscription.
                call.subscribe(new FlowableSubscriber<ApiResultBean<T>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Asks for everything at once, so the single reply arrives without further
                        // demand.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResultBean<T> o) {
                        // Only the exact string "0" counts as success. A null errorCode or any
                        // other code, such as "1", becomes an ApiResultException that carries the
                        // message, the global ticket and the code.
                        if ("0".equals(o.getErrorCode())) {
                            e.onNext(o.getData());
                        } else {
                            e.onError(new ApiResultException(o.getErrorMessage(), o.getGlobalTicket(), o.getErrorCode()));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Network and parsing failures pass through unchanged.
                        e.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        // The emitter ignores onComplete once onError has run, so a failed reply
                        // followed by Retrofit's completion ends the stream with the error.
                        e.onComplete();
                    }
                });
            }
        }, BackpressureStrategy.BUFFER);
    }
}
