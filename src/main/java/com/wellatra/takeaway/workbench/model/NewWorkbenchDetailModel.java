/*
 * Loads data for a workbench order detail from the KAILEIDO_HOST host: the order detail and its
 * logistics log list, each as a cold Flowable. Both methods build a parameter map, post it under a
 * named app API through WorkbenchApi and relay the single ApiResultBean. They emit the data on
 * error code "0" and an ApiResultException otherwise. The two calls share no state, so callers may
 * subscribe to them in any order or together.
 */
package com.wellatra.takeaway.workbench.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.workbench.WorkbenchApi;
import com.wellatra.takeaway.workbench.contract.NewWorkbenchDetailContract;
import com.wellatra.takeaway.workbench.vo.LogisticsVo;
import com.wellatra.takeaway.workbench.vo.WorkbenchOrderDetailVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class NewWorkbenchDetailModel extends NewWorkbenchDetailContract.Model {

    @Override
    public Flowable<WorkbenchOrderDetailVo> getOrderDetail(final String mengYouNo, final String tabType, final String orderStoreId) {
        return Flowable.create(new FlowableOnSubscribe<WorkbenchOrderDetailVo>() {
            @Override
            public void subscribe(final FlowableEmitter<WorkbenchOrderDetailVo> e) throws Exception {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("mengYouNo", mengYouNo);
                paramMap.put("tabType", tabType);
                paramMap.put("storeId", orderStoreId);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(WorkbenchApi.class)
                        .getDetail(createKaleidoPostJson("MYTakeawayapp.work.detail", paramMap))
                        .subscribe(new FlowableSubscriber<ApiResultBean<WorkbenchOrderDetailVo>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Requests up to Integer.MAX_VALUE items so the detail response is
                                // delivered without waiting for more demand. BUFFER on the outer
                                // Flowable keeps it until the downstream requests it.
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<WorkbenchOrderDetailVo> t) {
                                // Success is only the exact code "0". A success response with null
                                // data reaches subscribers as a NullPointerException from the
                                // emitter instead of an item.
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

    @Override
    public Flowable<ArrayList<LogisticsVo>> getLogistics(final String orderNo, final Integer channel, final String orderStoreId) {
        return Flowable.create(new FlowableOnSubscribe<ArrayList<LogisticsVo>>() {
            @Override
            public void subscribe(final FlowableEmitter<ArrayList<LogisticsVo>> e) throws Exception {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("businessOrderNo", orderNo);
                paramMap.put("type", 2);
                paramMap.put("storeId", orderStoreId);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(WorkbenchApi.class)
                        .getLogisticsVo(createKaleidoPostJson("MYTakeawayapp.store.logisticsloglist", paramMap))
                        .subscribe(new FlowableSubscriber<ApiResultBean<ArrayList<LogisticsVo>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Requests up to Integer.MAX_VALUE items so the log list arrives
                                // in one push.
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<ArrayList<LogisticsVo>> t) {
                                if ("0".equals(t.getErrorCode())) {
                                    e.onNext(t.getData());
                                } else {
                                    // A rejected request keeps the server's message, global ticket
                                    // and code inside ApiResultException, while transport failures
                                    // arrive unchanged through onError below.
                                    e.onError(new ApiResultException(t.getErrorMessage(), t.getGlobalTicket(), t.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                // Completes the outer Flowable after the list. If an error was
                                // emitted first, the terminated emitter ignores this.
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }

}
