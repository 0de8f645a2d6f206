/*
 * Fetches the newest version and the version history from the main host, posting the caller's
 * parameter map as JSON, and unwraps the ApiResultBean envelope into the data alone or an
 * ApiResultException.
 */
package com.wellatra.takeaway.home.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.home.HomeApi;
import com.wellatra.takeaway.home.contract.TakeWayContract;
import com.wellatra.takeaway.home.vo.UpdateVO;
import com.wellatra.takeaway.home.vo.VersionVO;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

/**
 * 版本模型：最新版本、历史版本
 */
public class TakeWayModel extends TakeWayContract.Model {

    @Override
    public Flowable<UpdateVO> doNewVersion(Map<String, Object> params) {
        // A new Retrofit service is made for every call, and the params map goes straight to
        // createPostJson.
        return request(initRetrofit(Constant.ApiConst.HOST).create(HomeApi.class).doNewVersion(createPostJson(params)));
    }

    @Override
    public Flowable<List<VersionVO>> doVersionHistory(Map<String, Object> params) {
        return request(initRetrofit(Constant.ApiConst.HOST).create(HomeApi.class).doVersionHistory(createPostJson(params)));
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
                        // Unbounded demand on the wrapped call; items the downstream has not yet
                        // requested wait in the BUFFER queue.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResultBean<T> o) {
                        // Example: errorCode "0" emits getData(); "1" or a missing code emits an
                        // ApiResultException with the server message, ticket and code. Null data
                        // on success also becomes an error, as the emitter rejects null.
                        if ("0".equals(o.getErrorCode())) {
                            e.onNext(o.getData());
                        } else {
                            e.onError(new ApiResultException(o.getErrorMessage(), o.getGlobalTicket(), o.getErrorCode()));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures of the call itself pass through unchanged, not wrapped in
                        // ApiResultException.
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
