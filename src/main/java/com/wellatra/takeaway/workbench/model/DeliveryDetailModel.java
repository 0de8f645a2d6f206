/*
 * Searches orders page by page through findAllOrdersFsSearch on the KAILEIDO_HOST host and relays
 * the paged result as a cold Flowable. The search key is optional, and the detail flag is always
 * sent. The response is unwrapped by error code: "0" emits the data, and any other code emits an
 * ApiResultException.
 */
package com.wellatra.takeaway.workbench.model;

import android.text.TextUtils;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.order.vo.OperateBtnTypeVo;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.workbench.WorkbenchApi;
import com.wellatra.takeaway.workbench.contract.DeliveryDetailContract;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class DeliveryDetailModel extends DeliveryDetailContract.Model {
    @Override
    public Flowable<PagedVo<OrderItem<OperateBtnTypeVo>>> getOrderList(final int pageIndex, final int pageSize, final String orderKey, final boolean isDetail) {
        return Flowable.create(new FlowableOnSubscribe<PagedVo<OrderItem<OperateBtnTypeVo>>>() {
            @Override
            public void subscribe(final FlowableEmitter<PagedVo<OrderItem<OperateBtnTypeVo>>> e) throws Exception {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("pageIndex", pageIndex);
                paramMap.put("pageSize", pageSize);
                // TextUtils.isEmpty treats both null and "" as empty, so neither one is sent as a
                // key.
                if(!TextUtils.isEmpty(orderKey)){
                    paramMap.put("orderKey", orderKey);
                }
                paramMap.put("isDetail", isDetail);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(WorkbenchApi.class)
                        .getDeliveryDetailOrderList(createKaleidoPostJson("MYTakeawayapp.order.findAllOrdersFsSearch", paramMap))
                        .subscribe(new FlowableSubscriber<ApiResultBean<PagedVo<OrderItem<OperateBtnTypeVo>>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Requests up to Integer.MAX_VALUE items from the response stream.
                                // The outer BUFFER strategy holds the emitted page until the
                                // downstream asks for it.
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<PagedVo<OrderItem<OperateBtnTypeVo>>> t) {
                                // Only the exact string "0" is success. After an error emission
                                // the emitter is terminated, and the later onComplete is ignored.
                                if ("0".equals(t.getErrorCode())) {
                                    e.onNext(t.getData());
                                } else {
                                    e.onError(new ApiResultException(t.getErrorMessage(), t.getGlobalTicket(), t.getErrorCode()));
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
