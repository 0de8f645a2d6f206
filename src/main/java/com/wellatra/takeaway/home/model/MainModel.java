/*
 * Builds the two home-screen requests against the Kaleido host, each a Kaleido JSON post of an API
 * name and a parameter map, and unwraps the ApiResultBean envelope so callers get the bare data or
 * an ApiResultException.
 */
package com.wellatra.takeaway.home.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.datas.DatasApi;
import com.wellatra.takeaway.home.contract.MainContract;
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
 * 首页模型：未读消息数、未回复差评数
 */
public class MainModel extends MainContract.Model {

    @Override
    public Flowable<ArrayList<MsgUnReadVo>> getMsgUnRead() {
        Map<String, Object> param = new HashMap<>();
        // channel is fixed at 3 for every unread-count request.
        param.put("channel", 3);
        return request(initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(UserApi.class)
                .getMsgUnread(createKaleidoPostJson(Constant.ApiConst.MSG_UNREAD, param)));
    }

    @Override
    public Flowable<Map<String, Integer>> getNoReplyNegativeNum() {
        // An empty map: this request passes no values of its own.
        Map<String, Object> param = new HashMap<>();
        return request(initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(DatasApi.class)
                .getNoReplyNegativeNum(createKaleidoPostJson(Constant.ApiConst.GET_NO_REPLY_NEGATIVE_NUM, param)));
    }

    /**
     * Emits the data of a response whose errorCode is "0", else an ApiResultException.
     */
    private <T> Flowable<T> request(final Flowable<ApiResultBean<T>> call) {
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(final FlowableEmitter<T> e) throws Exception {
                call.subscribe(new FlowableSubscriber<ApiResultBean<T>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests everything at once; the outer BUFFER strategy queues items if
                        // the downstream subscriber is slower.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResultBean<T> o) {
                        // Only the exact string "0" is success; any other code, null included,
                        // becomes an ApiResultException carrying the message, ticket and code. A
                        // success with null data also ends in an error, since an RxJava 2 emitter
                        // refuses null items.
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
                        // After an onError from onNext the emitter is already terminated, so this
                        // later completion is ignored.
                        e.onComplete();
                    }
                });
            }
        }, BackpressureStrategy.BUFFER);
    }
}
