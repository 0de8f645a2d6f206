/*
 * Switches a printer remotely: the caller's status and printer id are posted as the
 * print.operatePrinter action to KAILEIDO_HOST, and the server's Boolean reply goes back to the
 * subscriber. Work starts only at subscription, and each subscription sends the request again.
 * Error code "0" forwards the Boolean. Any other code, null included, becomes an
 * ApiResultException, and transport errors pass through unchanged.
 */
package com.wellatra.takeaway.user.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.contract.PrintSwitchContract;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class PrintSwitchModel extends PrintSwitchContract.Model {
    /**
     * status and printerId are sent as given, with no range check on status here.
     */
    @Override
    public Flowable<Boolean> getPrintList(final int status,final long printerId) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
                Map param = new HashMap();
                param.put("status", status);
                param.put("printerId", printerId);

                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(UserApi.class)
                        .openOrClosePrinter(createKaleidoPostJson("MYTakeawayapp.print.operatePrinter", param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<Boolean>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Asks for all items up front; the outer BUFFER strategy absorbs
                                // any slower downstream demand.
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<Boolean> response) {
                                if ("0".equals(response.getErrorCode())) {
                                    // A false Boolean still counts as success here and arrives
                                    // through onNext.
                                    emitter.onNext(response.getData());
                                } else {
                                    emitter.onError(new ApiResultException(response.getErrorMessage(), response.getGlobalTicket(), response.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                emitter.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                emitter.onComplete();
                            }

                        });

            }
        }, BackpressureStrategy.BUFFER);
    }
}
