/*
 * Queries one page of dine-in orders with optional time and order-number filters. getOrders copies
 * the paging and status arguments into a map, adds the filters only when they hold text, and posts
 * the map through createKaleidoPostJson to the KAILEIDO_HOST endpoint. The response is unwrapped
 * as in the other order models: error code "0" emits the PagedVo, and any other code ends the
 * stream with ApiResultException.
 */
package com.wellatra.takeaway.order.model;

import android.text.TextUtils;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.order.OrderApi;
import com.wellatra.takeaway.order.contract.DineInOrdersContract;
import com.wellatra.takeaway.order.vo.DineInOrderVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class DineInOrdersModel extends DineInOrdersContract.Model {

    @Override
    public Flowable<PagedVo<DineInOrderVo>> getOrders(int pageIndex, int pageSize, int orderStatus, String time, String searchKey) {
        return Flowable.create(new FlowableOnSubscribe<PagedVo<DineInOrderVo>>() {
            @Override
            public void subscribe(FlowableEmitter<PagedVo<DineInOrderVo>> emitter) throws Exception {
                // The map is built inside subscribe, so the captured arguments are read afresh for
                // each subscription and every subscriber sends its own request.
                Map<String, Object> params = new HashMap<>();
                params.put("pageIndex", pageIndex);
                params.put("pageSize", pageSize);
                params.put("orderStatus", orderStatus);
                // TextUtils.isEmpty is true for both null and "", so for example time = "" leaves
                // the appOrderTime key out of the request entirely instead of sending an empty
                // value.
                if (!TextUtils.isEmpty(time)) {
                    params.put("appOrderTime", time);
                }
                if (!TextUtils.isEmpty(searchKey)) {
                    // The search text goes under the mengYouNo key, the same key the detail
                    // request uses for the order number.
                    params.put("mengYouNo", searchKey);
                }

                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(OrderApi.class)
                        .getDineInOrders(createKaleidoPostJson("MYTakeawayapp.orderlist.getEatInList",
                                params)).subscribe(new Subscriber<ApiResultBean<PagedVo<DineInOrderVo>>>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        subscription.request(Long.MAX_VALUE);//get all data
                    }

                    @Override
                    public void onNext(ApiResultBean<PagedVo<DineInOrderVo>> result) {
                        String errorCode = result.getErrorCode();
                        if ("0".equals(errorCode)) {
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
