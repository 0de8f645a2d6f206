/*
 * Requests unread data per message category and marks a category read, both on the gateway host.
 * Each method wraps its parameters with createKaleidoPostJson and an operation constant, so one
 * endpoint serves both calls. request unwraps each reply and turns any errorCode other than "0"
 * into an ApiResultException.
 */
package com.wellatra.takeaway.msg.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.msg.MsgCenterApi;
import com.wellatra.takeaway.msg.contract.MsgCenterContract;
import com.wellatra.takeaway.msg.vo.MsgUnReadVo;
import com.wellatra.takeaway.user.UserApi;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

/**
 * 消息中心模型：各分类的未读数与最新消息，分类消息置为已读
 */
public class MsgCenterModel extends MsgCenterContract.Model {

    @Override
    public Flowable<ArrayList<MsgUnReadVo>> getMsgUnRead() {
        Map<String, Object> param = new HashMap<>();
        param.put("channel", 3);
        // The unread call comes from UserApi and the update from MsgCenterApi; both go to the
        // gateway host chosen here.
        return request(initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(UserApi.class)
                .getMsgUnread(createKaleidoPostJson(Constant.ApiConst.MSG_UNREAD, param)));
    }

    /**
     * Marks every unread message of one category (101 money, 102 shop) as read.
     */
    @Override
    public Flowable<Boolean> msgUpdate(int type) {
        Map<String, Object> param = new HashMap<>();
        param.put("channel", 3);
        param.put("pushmsgCategory", type);
        // On success the reply's Boolean data is what the presenter receives.
        return request(initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(MsgCenterApi.class)
                .msgUpdate(createKaleidoPostJson(Constant.ApiConst.MSG_UPDATE, param)));
    }

    /**
     * Emits the data of a response whose errorCode is "0", else an ApiResultException.
     */
    private <T> Flowable<T> request(final Flowable<ApiResultBean<T>> call) {
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(final FlowableEmitter<T> e) throws Exception {
                // The HTTP request is sent on this subscription, so each subscriber triggers its
                // own call.
                call.subscribe(new FlowableSubscriber<ApiResultBean<T>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResultBean<T> o) {
                        // A reply with errorCode "0" emits its data. Any other code, for example
                        // "2", fails the stream with the server's message and ticket instead.
                        if ("0".equals(o.getErrorCode())) {
                            e.onNext(o.getData());
                        } else {
                            e.onError(new ApiResultException(o.getErrorMessage(), o.getGlobalTicket(), o.getErrorCode()));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        e.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        // onComplete after an error is ignored by the emitter, so the error is
                        // what the subscriber sees.
                        e.onComplete();
                    }
                });
            }
        }, BackpressureStrategy.BUFFER);
    }
}
