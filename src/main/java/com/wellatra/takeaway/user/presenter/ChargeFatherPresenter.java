/*
 * Backs the charge screen with three requests to ChargeFatherModel: loading tabs, plus two polling
 * loops that query the server again until a target state appears or 30 seconds pass. Polling works
 * by turning an unfinished response into an error inside flatMap. retryWhen then subscribes to the
 * model call again after a 2-second timer, and once the time window closes it emits an
 * ApiResultException tagged "paycode" instead. Each loop measures time from its own start,
 * captured when the method is called.
 */
package com.wellatra.takeaway.user.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.base.mvp.v2.Mvp2ErrorCallback;
import com.wellatra.takeaway.base.mvp.v2.Mvp2ResultCallback;
import com.wellatra.takeaway.user.contract.ChargeFatherContract;
import com.wellatra.takeaway.user.model.ChargeFatherModel;
import com.wellatra.takeaway.user.model.response.AllPaymentInfoResp;
import com.wellatra.takeaway.user.model.response.PaymentRecordsInfoResponse;
import com.wellatra.takeaway.user.model.response.ShowTabResponse;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChargeFatherPresenter extends ChargeFatherContract.PresenterMvp2 {
    private String TAG = "ChargeFatherPresenter";

    public ChargeFatherPresenter() {
        this.model = new ChargeFatherModel();
    }

    @Override
    public void getShowTab() {
        Flowable<List<ShowTabResponse>> source = ((ChargeFatherContract.ModelMvp2) model).getShowTab();
        execute(source, new Mvp2ResultCallback<List<ShowTabResponse>>() {
            @Override
            public void onResult(List<ShowTabResponse> showTabResponses) {
                ((ChargeFatherContract.View) view).onShowTab(showTabResponses);
            }
        }, true);
    }

    @Override
    public void getPaymentRecordsInfo(String traceNo) {
        // Captured once per call, and the retry handler compares against it, so the 30-second
        // limit covers all attempts together rather than each one.
        final long start = System.currentTimeMillis();
        Flowable<PaymentRecordsInfoResponse> source = ((ChargeFatherContract.ModelMvp2) model).
                getPaymentRecordsInfo(traceNo).flatMap(new Function<PaymentRecordsInfoResponse, Flowable<PaymentRecordsInfoResponse>>() {
                    @Override
                    public Flowable<PaymentRecordsInfoResponse> apply(PaymentRecordsInfoResponse response) throws Exception {
                        // 轮询
                        if (response.getPayStatus() != 3) {
                            return Flowable.error(new Throwable("error"));
                        } else {
                            return Flowable.just(response);
                        }
                    }
                }).retryWhen(new Function<Flowable<Throwable>, Flowable<?>>() {
                    @Override
                    public Flowable<?> apply(Flowable<Throwable> flowable) throws Exception {
                        return flowable.flatMap(new Function<Throwable, Flowable<?>>() {
                            @Override
                            public Flowable<?> apply(Throwable throwable) throws Exception {
                                Log.i(TAG, "apply: " + (System.currentTimeMillis() - start));
                                // Worked timing: a failure at 4 s schedules another try after 2 s,
                                // while a failure at 31 s ends the stream. The check runs after
                                // each response, so the total can exceed 30 s by up to the 2 s
                                // wait plus one request.
                                if (System.currentTimeMillis() - start < 30 * 1000) {
                                    return Flowable.timer(2, TimeUnit.SECONDS);
                                } else {
                                    // retryWhen sees every upstream error, so network errors from
                                    // the model are retried too until the window ends; the final
                                    // error keeps only the last failure's message.
                                    return Flowable.error(new ApiResultException(throwable.getMessage(), "paycode"));
                                }
                            }
                        });
                    }
                });
        // This overload takes an error callback that only logs, so the view is told nothing when
        // polling gives up.
        execute(source, new Mvp2ResultCallback<PaymentRecordsInfoResponse>() {
                    @Override
                    public void onResult(PaymentRecordsInfoResponse response) {
                        ((ChargeFatherContract.View) view).onGetPaymentRecordsInfo(response);
                    }
                }, new Mvp2ErrorCallback() {
                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError: " + e.getMessage());
                    }
                },
                true);

    }

    @Override
    public void getOrderDetail(String orderNum, String psId) {
        final long start = System.currentTimeMillis();
        // Uses the same polling scheme as getPaymentRecordsInfo, with its own start time, but
        // stops on the order status description instead.
        Flowable<AllPaymentInfoResp> source = ((ChargeFatherContract.ModelMvp2) model).getOrderDetail(orderNum, psId)
                .flatMap(new Function<AllPaymentInfoResp, Flowable<AllPaymentInfoResp>>() {
                    @Override
                    public Flowable<AllPaymentInfoResp> apply(AllPaymentInfoResp resp) throws Exception {
                        // Polling stops only when the description is one of two fixed labels. Any
                        // other description, null included, becomes an error whose message is that
                        // description.
                        if (!"已关闭".equals(resp.getOrderStatusDesc()) && !"待用户确认".equals(resp.getOrderStatusDesc())) {
                            return Flowable.error(new Throwable(resp.getOrderStatusDesc()));
                        } else {
                            return Flowable.just(resp);
                        }
                    }
                }).retryWhen(new Function<Flowable<Throwable>, Flowable<?>>() {
                    @Override
                    public Flowable<?> apply(Flowable<Throwable> flowable) throws Exception {
                        return flowable.flatMap(new Function<Throwable, Flowable<?>>() {
                            @Override
                            public Flowable<?> apply(Throwable throwable) throws Exception {
                                Log.i(TAG, "apply: " + (System.currentTimeMillis() - start));
                                if (System.currentTimeMillis() - start < 30 * 1000) {
                                    return Flowable.timer(2, TimeUnit.SECONDS);
                                } else {
                                    return Flowable.error(new ApiResultException(throwable.getMessage(), "paycode"));
                                }
                            }
                        });
                    }
                });

        execute(source, new Mvp2ResultCallback<AllPaymentInfoResp>() {
            @Override
            public void onResult(AllPaymentInfoResp resp) {
                ((ChargeFatherContract.View) view).onGetOrderDetail(resp);
            }
        }, new Mvp2ErrorCallback() {
            @Override
            public void onError(Throwable e) {
                // Only a non-empty message reaches onGetOrderDetailError; an empty or null one is
                // just logged.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    ((ChargeFatherContract.View) view).onGetOrderDetailError(e.getMessage());
                }
                Log.i(TAG, "onError: " + e.getMessage());
            }
        }, true);
    }
}
