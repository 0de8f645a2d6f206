/*
 * Wraps three workbench queries on Constant.ApiConst.KAILEIDO_HOST as Flowables: order counts as a
 * String-to-Integer map, store express information as a StoreExpressInfoModel, and a solution
 * verification result as a String-to-Number map. Each method posts a map with no entries through
 * createKaleidoPostJson under its own remote method name. On subscription each builds the API,
 * requests the response, and maps error code "0" to onNext and any other code to an
 * ApiResultException. The methods share no state and can be called in any order; every
 * subscription makes a fresh request.
 */
package com.wellatra.takeaway.workbench.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.order.vo.StoreExpressInfoModel;
import com.wellatra.takeaway.workbench.WorkbenchApi;
import com.wellatra.takeaway.workbench.contract.WorkbenchFragmentContract;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class WorkbenchModel extends WorkbenchFragmentContract.Model {
    @Override
    public Flowable<HashMap<String, Integer>> getOrderNums() {
        // BUFFER holds the emitted map until the downstream asks for it, instead of failing when
        // nothing has been requested yet.
        return Flowable.create(new FlowableOnSubscribe<HashMap<String, Integer>>() {
            @Override
            public void subscribe(final FlowableEmitter<HashMap<String, Integer>> e) throws Exception {
                // The map has no entries, so the request carries no arguments of its own beyond
                // whatever createKaleidoPostJson adds.
                HashMap map = new HashMap();
                //创建api对象
                WorkbenchApi api = initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class);
                // 创建Post参数
                api.findOrderNumbers(createKaleidoPostJson("MYTakeawayapp.order.findOrderNumsByStatus", map))
                        .subscribe(new FlowableSubscriber<ApiResultBean<HashMap<String, Integer>>>() {
                            @Override
                            public void onSubscribe(Subscription subscription) {
                                // Requests up to Integer.MAX_VALUE items, so the inner Flowable
                                // delivers its response immediately.
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<HashMap<String, Integer>> orderNumbers) {
                                // Only the exact string "0" counts as success. A null or
                                // numeric-looking code such as "00" falls to the error branch.
                                if ("0".equals(orderNumbers.getErrorCode())) {
                                    e.onNext(orderNumbers.getData());
                                } else {
                                    // The failure keeps the server's message, global ticket and
                                    // code together, so subscribers can tell server-side
                                    // rejections apart from transport failures.
                                    e.onError(new ApiResultException(orderNumbers.getErrorMessage(), orderNumbers.getGlobalTicket(), orderNumbers.getErrorCode()));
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
    public Flowable<StoreExpressInfoModel> getStoreExpressInfo() {
        // Uses the same steps as getOrderNums, differing only in the remote method name and the
        // result type.
        return Flowable.create(new FlowableOnSubscribe<StoreExpressInfoModel>() {
            @Override
            public void subscribe(final FlowableEmitter<StoreExpressInfoModel> e) throws Exception {
                HashMap map = new HashMap();
                //创建api对象
                WorkbenchApi api = initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class);
                // 创建Post参数
                api.getStoreExpressInfo(createKaleidoPostJson("MYTakeawayapp.store.getStoreExpressInfo", map))
                        .subscribe(new FlowableSubscriber<ApiResultBean<StoreExpressInfoModel>>() {
                            @Override
                            public void onSubscribe(Subscription subscription) {
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<StoreExpressInfoModel> storeExpressInfo) {
                                // On success the StoreExpressInfoModel from the response is
                                // emitted unchanged.
                                if ("0".equals(storeExpressInfo.getErrorCode())) {
                                    e.onNext(storeExpressInfo.getData());
                                } else {
                                    e.onError(new ApiResultException(storeExpressInfo.getErrorMessage(), storeExpressInfo.getGlobalTicket(), storeExpressInfo.getErrorCode()));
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
    public Flowable<HashMap<String, Number>> getSolutionVerify() {
        return Flowable.create(new FlowableOnSubscribe<HashMap<String, Number>>() {
            @Override
            public void subscribe(final FlowableEmitter<HashMap<String, Number>> e) throws Exception {
                HashMap map = new HashMap();
                //创建api对象
                WorkbenchApi api = initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class);
                // 创建Post参数
                api.getSolutionVerify(createKaleidoPostJson("MYTakeawayapp.store.solutionVerify", map))
                        .subscribe(new FlowableSubscriber<ApiResultBean<HashMap<String, Number>>>() {
                            @Override
                            public void onSubscribe(Subscription subscription) {
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<HashMap<String, Number>> solutionVerify) {
                                // Success depends only on the error code; the contents of the
                                // returned map are not inspected here.
                                if ("0".equals(solutionVerify.getErrorCode())) {
                                    e.onNext(solutionVerify.getData());
                                } else {
                                    e.onError(new ApiResultException(solutionVerify.getErrorMessage(), solutionVerify.getGlobalTicket(), solutionVerify.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Transport errors are forwarded unchanged, so a subscriber sees
                                // either such a Throwable or an ApiResultException, never both,
                                // because an emitter accepts only one terminal event.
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
