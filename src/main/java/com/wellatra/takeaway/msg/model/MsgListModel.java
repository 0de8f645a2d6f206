/*
 * Fetches messages for one category from the gateway. It sends the channel, the category, page
 * number 1 and a fixed page size of 20. request emits the reply's PagedVo when errorCode is "0"
 * and otherwise ends the stream with an ApiResultException.
 */
package com.wellatra.takeaway.msg.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.msg.MsgCenterApi;
import com.wellatra.takeaway.msg.contract.MsgListContract;
import com.wellatra.takeaway.msg.vo.MsgCategoryVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

/**
 * 分类消息列表模型
 */
public class MsgListModel extends MsgListContract.Model {

    /**
     * 每页条数
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The first page of one category's messages, newest first.
     */
    @Override
    public Flowable<PagedVo<MsgCategoryVo>> getMsgCategoryList(int pushmsgCategory) {
        Map<String, Object> param = new HashMap<>();
        param.put("channel", 3);
        param.put("pushmsgCategory", pushmsgCategory);
        // The page number is always 1. For a category holding 45 messages, only the first 20 come
        // back.
        param.put("pageNum", 1);
        param.put("pageSize", PAGE_SIZE);
        // The MSG_LIST constant selects the list operation inside the shared gateway endpoint.
        return request(initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(MsgCenterApi.class)
                .getMsgList(createKaleidoPostJson(Constant.ApiConst.MSG_LIST, param)));
    }

    /**
     * Emits the data of a response whose errorCode is "0", else an ApiResultException.
     */
    private <T> Flowable<T> request(final Flowable<ApiResultBean<T>> call) {
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(final FlowableEmitter<T> e) throws Exception {
                // Subscribing here sends the request, once per downstream subscriber.
                call.subscribe(new FlowableSubscriber<ApiResultBean<T>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Unbounded demand; Retrofit delivers the one reply and then completes.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResultBean<T> o) {
                        // Success is only the exact string "0"; a null code also ends in an
                        // ApiResultException.
                        if ("0".equals(o.getErrorCode())) {
                            e.onNext(o.getData());
                        } else {
                            e.onError(new ApiResultException(o.getErrorMessage(), o.getGlobalTicket(), o.getErrorCode()));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Transport and parsing failures are forwarded unchanged.
                        e.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        // Comes after onNext, so a successful page is emitted before the stream
                        // ends.
                        e.onComplete();
                    }
                });
            }
        }, BackpressureStrategy.BUFFER);
    }
}
