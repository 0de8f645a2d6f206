/*
 * Loads one page of delivery orders from the KAILEIDO_HOST host as a cold Flowable. It posts the
 * page index, page size and an optional status filter to findLogisticsStatusInfoList and relays
 * the paged result. A response whose error code is not "0" becomes an ApiResultException, while
 * transport errors and completion pass straight through to the subscriber.
 */
package com.wellatra.takeaway.workbench.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.order.vo.OperateBtnTypeVo;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.workbench.WorkbenchApi;
import com.wellatra.takeaway.workbench.contract.DeliveryDealFragmentContract;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class DeliveryDealFragmentModel extends DeliveryDealFragmentContract.Model {

    @Override
    public Flowable<PagedVo<OrderItem<OperateBtnTypeVo>>> getOrderList(final int pageIndex, final int pageSize, final int distributionStatusId) {
        return Flowable.create(new FlowableOnSubscribe<PagedVo<OrderItem<OperateBtnTypeVo>>>() {
            @Override
            public void subscribe(final FlowableEmitter<PagedVo<OrderItem<OperateBtnTypeVo>>> e) throws Exception {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("pageIndex", pageIndex);
                paramMap.put("pageSize", pageSize);
                // -1 sends no status filter
                if (distributionStatusId != -1) {
                    paramMap.put("distributionStatusId", distributionStatusId);
                }
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(WorkbenchApi.class)
                        .getDeliveryOrderList(createKaleidoPostJson("MYTakeawayapp.order.findLogisticsStatusInfoList", paramMap))
                        .subscribe(new FlowableSubscriber<ApiResultBean<PagedVo<OrderItem<OperateBtnTypeVo>>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Asks for up to Integer.MAX_VALUE items so the response is
                                // delivered at once. The outer BUFFER strategy holds it until the
                                // downstream requests it.
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<PagedVo<OrderItem<OperateBtnTypeVo>>> t) {
                                // Success is only the exact code "0". A null page in a success
                                // response reaches the subscriber as a NullPointerException raised
                                // by the emitter.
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
                                // Completion of the response stream completes the outer Flowable.
                                // It has no effect if an error was already emitted.
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }
}
