/*
 * Wraps three account calls in RxJava Flowables: a password change and a logout on HOST, and a
 * shop-account update on SYOO_HOST. Each method waits until subscription, builds a parameter map,
 * and passes it to the inherited request helpers. It then relays the inner Retrofit Flowable's
 * signals to the outer emitter. The two HOST calls treat an ApiResultBean error code of "0" as
 * success and turn any other code into an ApiResultException. The shop-account call checks the
 * result's status flag instead.
 */
package com.wellatra.takeaway.user.model;

import android.support.annotation.NonNull;

import com.wellatra.common.utils.AESUtil;
import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.common.aes.WellatraMyAesUtils;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.contract.ModifyPasswordContract;
import com.wellatra.takeaway.user.vo.CommonResult;
import com.wellatra.takeaway.user.vo.LogoutVo;
import com.wellatra.takeaway.user.vo.VerifyCodeVo;
import com.wellatra.takeaway.util.SYOOUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class ModifyPasswordModel extends ModifyPasswordContract.Model {
    @Override
    public Flowable<VerifyCodeVo> modifyPassword(String phone, String password, String verifyCode, String msgId, int type) {
        // Flowable.create runs this body once per subscriber, so nothing is sent before
        // subscription and every new subscriber sends a fresh request; BUFFER queues items the
        // subscriber has not yet requested.
        return Flowable.create(new FlowableOnSubscribe<VerifyCodeVo>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull FlowableEmitter<VerifyCodeVo> emitter) throws Exception {
                Map<Object, Object> map = new HashMap<>();
                map.put("phone", phone);
                // The password is encrypted with AESUtil before it goes into the map; if
                // encryption throws inside subscribe, Flowable.create delivers the exception as
                // onError.
                map.put("password", AESUtil.encrypt(password, WellatraMyAesUtils.getAesKey()));
                map.put("verifyCode", verifyCode);
                map.put("msgId", msgId);
                // Any type other than 0 becomes 1, so the server only ever sees two values: 0
                // sends 0, while 1, 2 or -1 all send 1.
                if (type == 0) {
                    map.put("type", 0);
                } else {
                    map.put("type", 1);
                }

                initRetrofit(Constant.ApiConst.HOST).create(UserApi.class).modifyPassword(createPostJson(map)).subscribe(new FlowableSubscriber<ApiResultBean<VerifyCodeVo>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Subscription s) {
                        // Asks for everything at once so the inner stream is never throttled; the
                        // outer BUFFER strategy absorbs any slower demand from the real
                        // subscriber.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResultBean<VerifyCodeVo> resultBean) {
                        // With the literal first, a null error code counts as failure instead of
                        // throwing; only the exact string "0" passes data on.
                        if ("0".equals(resultBean.getErrorCode())) {
                            emitter.onNext(resultBean.getData());
                        } else {
                            emitter.onError(new ApiResultException(resultBean.getErrorMessage(),
                                    resultBean.getGlobalTicket(), resultBean.getErrorCode()));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        emitter.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        // Completion is forwarded as is; if an error code already ended the
                        // stream, the emitter ignores this later call.
                        emitter.onComplete();
                    }
                });
            }
        }, BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<LogoutVo> logout() {
        return Flowable.create(new FlowableOnSubscribe<LogoutVo>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<LogoutVo> emitter) throws Exception {
                // Logout sends no parameters of its own, only an empty map for createPostJson to
                // wrap.
                HashMap<Object, Object> map = new HashMap<>();
                initRetrofit(Constant.ApiConst.HOST).create(UserApi.class).logout(createPostJson(map))
                        .subscribe(new FlowableSubscriber<ApiResultBean<LogoutVo>>() {
                            @Override
                            public void onSubscribe(@NonNull Subscription s) {
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<LogoutVo> logoutVoApiResultBean) {
                                if ("0".equals(logoutVoApiResultBean.getErrorCode())) {
                                    emitter.onNext(logoutVoApiResultBean.getData());
                                } else {
                                    emitter.onError(new ApiResultException(logoutVoApiResultBean.getErrorMessage(),
                                            logoutVoApiResultBean.getGlobalTicket(), logoutVoApiResultBean.getErrorCode()));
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

    @Override
    public Flowable<CommonResult> modifyShopAccount(String phone, String passwd) {
        return Flowable.create(new FlowableOnSubscribe<CommonResult>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull FlowableEmitter<CommonResult> emitter) throws Exception {
                // passwd is put in as given, and sign is SYOOUtils.md5 of that same string, so
                // both fields must come from one value.
                Map<Object, Object> params = new HashMap<>();
                params.put("phone", phone);
                params.put("passwd", passwd);
                params.put("sign", SYOOUtils.md5(passwd));
                // This call expects a bare CommonResult rather than an ApiResultBean, so there is
                // no error code to check.
                initRetrofit(Constant.ApiConst.SYOO_HOST).create(UserApi.class).modifyShopAccount(createPostJson(params)).subscribe(new FlowableSubscriber<CommonResult>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(CommonResult resultBean) {
                        // Only a true status emits the result; a false status emits nothing and
                        // raises no error, so the subscriber sees just the forwarded completion.
                        if (resultBean.isStatus()) {
                            emitter.onNext(resultBean);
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
