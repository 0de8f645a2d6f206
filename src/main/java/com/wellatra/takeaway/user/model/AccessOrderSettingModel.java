/*
 * Reads and updates the order-acceptance receipt settings on the Kaleido host, with one read
 * method and two write methods, each returned as a Flowable. Each method builds a request map,
 * names the remote API through createKaleidoPostJson and calls UserApi inside Flowable.create. The
 * inner response is forwarded to the outer emitter, and an error code other than "0" becomes an
 * ApiResultException. Nothing is sent until the returned Flowable is subscribed, and each new
 * subscription sends a new request.
 */
package com.wellatra.takeaway.user.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.contract.AccessOrderSettingContract;
import com.wellatra.takeaway.user.vo.AccessOrderItemVo;
import com.wellatra.takeaway.user.vo.AccessOrderVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

public class AccessOrderSettingModel extends AccessOrderSettingContract.Model {
    /**
     * 获取接单小票设置
     */
    @Override
    public Flowable<AccessOrderVo<AccessOrderItemVo>> getReceiptShow() {
        // Flowable.create puts off the network call until subscription, and BUFFER queues any
        // items the downstream has not yet requested.
        return Flowable.create(new FlowableOnSubscribe<AccessOrderVo<AccessOrderItemVo>>() {
            @Override
            public void subscribe(final FlowableEmitter<AccessOrderVo<AccessOrderItemVo>> e) throws Exception {
                // The read takes no arguments, so it posts an empty parameter map.
                Map<String, Object> requestParam = new HashMap<>();
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(UserApi.class)
                        .getReceiptShow(createKaleidoPostJson("MYTakeawayapp.store.accessOrderSettings", requestParam))
                        .subscribe(new FlowableSubscriber<ApiResultBean<AccessOrderVo<AccessOrderItemVo>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Requests Integer.MAX_VALUE items from the inner stream so its
                                // response is never held back by the outer stream's demand.
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<AccessOrderVo<AccessOrderItemVo>> apiResultBean) {
                                // The literal is compared first, so a null error code goes to the
                                // error branch rather than throwing a NullPointerException.
                                if ("0".equals(apiResultBean.getErrorCode())) {
                                    e.onNext(apiResultBean.getData());
                                } else {
                                    // Keeps the server's message, global ticket and code on the
                                    // exception so subscribers can tell a business error from a
                                    // transport failure.
                                    e.onError(new ApiResultException(apiResultBean.getErrorMessage(), apiResultBean.getGlobalTicket(), apiResultBean.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Transport and parsing failures are passed on unchanged.
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                // Completes the outer stream when the inner one completes, so
                                // subscribers receive one data item followed by completion.
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 修改接单小票设置
     */
    @Override
    public Flowable<Boolean> updateReceipt(final int channel, final int autoReceipt, final int autoPrint) {
        // A value of -1 for autoReceipt or autoPrint means "not given", and that key is left out
        // of the request. Only the settings that are passed are sent.
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final FlowableEmitter<Boolean> e) throws Exception {
                Map<String, Object> requestParam = new HashMap<>();
                Map<String, Object> paramObject = new HashMap<>();
                // The channel key is always written, and the channel 7 branch may overwrite it.
                paramObject.put("channel", channel);
                // The remap only happens when autoReceipt is given. For example, channel 7,
                // autoReceipt 1 and autoPrint -1 sends {channel:5, autoReceiptEatOut:1}, while
                // channel 7, autoReceipt -1 and autoPrint 0 sends {channel:7, autoPrint:0}.
                if (channel == 7) {  // channel 7 is sent as channel 5
                    if (autoReceipt != -1) {
                        paramObject.put("channel", 5);
                        paramObject.put("autoReceiptEatOut", autoReceipt);
                    }
                } else {
                    if (autoReceipt != -1) {
                        // Every channel other than 7 uses the plain autoReceipt key.
                        paramObject.put("autoReceipt", autoReceipt);
                    }
                }
                // autoPrint is added the same way for every channel.
                if (autoPrint != -1) {
                    paramObject.put("autoPrint", autoPrint);
                }
                // The server expects settings as a list, so the single channel's map is sent as a
                // list with one element.
                List<Map<String, Object>> params = new ArrayList<>();
                params.add(paramObject);
                requestParam.put("settings", params);
                // dineInUpdateReceipt posts to this same remote API and differs only in the
                // settings it builds.
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(UserApi.class)
                        .updateReceipt(createKaleidoPostJson("MYTakeawayapp.store.setingAccessOrder", requestParam))
                        .subscribe(new FlowableSubscriber<ApiResultBean<Boolean>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<Boolean> bean) {
                                // Same success rule as the read: only error code "0" passes the
                                // Boolean data through.
                                if ("0".equals(bean.getErrorCode())) {
                                    e.onNext(bean.getData());
                                } else {
                                    e.onError(new ApiResultException(bean.getErrorMessage(), bean.getGlobalTicket(), bean.getErrorCode()));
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

    /**
     * Updates only the dine-in auto-print flag for a channel, through the same API and error
     * handling as updateReceipt.
     */
    @Override
    public Flowable<Boolean> dineInUpdateReceipt(final int channel, final int autoPrintEatIn) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final FlowableEmitter<Boolean> e) throws Exception {
                Map<String, Object> requestParam = new HashMap<>();
                Map<String, Object> paramObject = new HashMap<>();
                paramObject.put("channel", channel);
                // Unlike updateReceipt, there is no -1 check, and the value is sent as a string.
                // For example, 1 goes out as "1", and -1 is sent as "-1".
                paramObject.put("autoPrintEatIn", String.valueOf(autoPrintEatIn));
                List<Map<String, Object>> params = new ArrayList<>();
                params.add(paramObject);
                requestParam.put("settings", params);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(UserApi.class)
                        .updateReceipt(createKaleidoPostJson("MYTakeawayapp.store.setingAccessOrder", requestParam))
                        .subscribe(new FlowableSubscriber<ApiResultBean<Boolean>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Unbounded demand, for the same reason as in the other two
                                // methods.
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<Boolean> bean) {
                                // Error codes other than "0" become an ApiResultException on the
                                // outer stream.
                                if ("0".equals(bean.getErrorCode())) {
                                    e.onNext(bean.getData());
                                } else {
                                    e.onError(new ApiResultException(bean.getErrorMessage(), bean.getGlobalTicket(), bean.getErrorCode()));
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
