/*
 * Fetches the workbench tab numbers and a solution verification map from the KAILEIDO_HOST host,
 * each as a cold Flowable that sends no parameters. Both use the same relay: the single
 * ApiResultBean emits its data when the error code is "0" and an ApiResultException otherwise.
 * Transport errors and completion pass straight through.
 */
package com.wellatra.takeaway.workbench.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.workbench.WorkbenchApi;
import com.wellatra.takeaway.workbench.contract.NewWorkbenchTabContract;
import com.wellatra.takeaway.workbench.vo.WorkbenchTabVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class NewWorkbenchTabModel extends NewWorkbenchTabContract.Model {
    @Override
    public Flowable<WorkbenchTabVo> getTabs() {
        return Flowable.create(new FlowableOnSubscribe<WorkbenchTabVo>() {
            @Override
            public void subscribe(final FlowableEmitter<WorkbenchTabVo> e) throws Exception {
                Map<String, Object> paramMap = new HashMap<>();
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(WorkbenchApi.class)
                        .getTabs(createKaleidoPostJson("MYTakeawayapp.work.getTabNum", paramMap))
                        .subscribe(new FlowableSubscriber<ApiResultBean<WorkbenchTabVo>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Requests up to Integer.MAX_VALUE items so the response is pushed
                                // straight away. The outer BUFFER strategy holds it until the
                                // downstream requests it.
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<WorkbenchTabVo> t) {
                                // Only the exact code "0" is success. A null WorkbenchTabVo in a
                                // success response becomes a NullPointerException error from the
                                // emitter.
                                if ("0".equals(t.getErrorCode())) {
                                    e.onNext(t.getData());
                                } else {
                                    // After this error the emitter is terminated, so any later
                                    // onComplete from the response stream is ignored.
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
    public Flowable<HashMap<String, Number>> getSolutionVerify() {
        return Flowable.create(new FlowableOnSubscribe<HashMap<String, Number>>() {
            @Override
            public void subscribe(final FlowableEmitter<HashMap<String, Number>> e) throws Exception {
                Map<String, Object> paramMap = new HashMap<>();
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(WorkbenchApi.class)
                        .getSolutionVerify(createKaleidoPostJson("MYTakeawayapp.store.solutionVerify", paramMap))
                        .subscribe(new FlowableSubscriber<ApiResultBean<HashMap<String, Number>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Asks for up to Integer.MAX_VALUE items, enough for the response
                                // this call yields.
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<HashMap<String, Number>> t) {
                                if ("0".equals(t.getErrorCode())) {
                                    e.onNext(t.getData());
                                } else {
                                    // Any code other than "0", a null code included, ends the
                                    // Flowable with an ApiResultException carrying the server's
                                    // message, global ticket and code.
                                    e.onError(new ApiResultException(t.getErrorMessage(), t.getGlobalTicket(), t.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                // Completes the outer Flowable. This is ignored when an error was
                                // already emitted.
                                e.onComplete();
                            }
                        });

            }
        }, BackpressureStrategy.BUFFER);
    }
}
