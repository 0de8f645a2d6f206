/*
 * Implements the login model: each method wraps one HTTP call in a cold Flowable built with
 * Flowable.create, so every subscription builds its request map anew and sends a fresh request.
 * Inside subscribe, the model gets a service from initRetrofit for a chosen host, subscribes to
 * the Retrofit Flowable with an unbounded request, and forwards its events to the outer emitter.
 * For ApiResultBean replies an error code of "0" emits the data and any other code becomes an
 * ApiResultException. getMD5 is a static helper that turns a phone number into the check code sent
 * with a verification-code request.
 */
package com.wellatra.takeaway.user.model;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.wellatra.common.utils.AESUtil;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.network.utils.MD5Util;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.common.aes.WellatraMyAesUtils;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.contract.LoginContract;
import com.wellatra.takeaway.user.vo.BusinessVo;
import com.wellatra.takeaway.user.vo.CommonResult;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.user.vo.UserVo;
import com.wellatra.takeaway.util.SYOOUtils;
import com.wellatra.takeaway.workbench.WorkbenchApi;
import com.wellatra.takeaway.workbench.vo.WorkbenchRightsVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

/**
 * Declares no fields; besides its arguments, the only state it reads comes from the
 * BasicUserParams singleton and the request helpers it inherits, such as initRetrofit,
 * createPostJson and generateSign.
 */
public class LoginModel extends LoginContract.Model {

    @Override
    public Flowable<UserVo> login(final String phone, final String password) {
        // Flowable.create runs nothing until subscription, and an exception thrown inside
        // subscribe, for example from AESUtil.encrypt, reaches the subscriber through onError
        // rather than the caller of login.
        return Flowable.create(new FlowableOnSubscribe<UserVo>() {
            @Override
            public void subscribe(@NonNull final FlowableEmitter<UserVo> e) throws Exception {
                Map<String, String> param = new HashMap<>();
                param.put("phone", phone);
                // The password is AES-encrypted with the key from WellatraMyAesUtils before it is
                // put in the body, while the phone number is sent as given.
                param.put("password", AESUtil.encrypt(password, WellatraMyAesUtils.getAesKey()));

                initRetrofit(Constant.ApiConst.HOST)
                        .create(UserApi.class)
                        .login(createPostJson(param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<UserVo>>() {
                            @Override
                            public void onSubscribe(@NonNull Subscription subscription) {
                                // Asking for Integer.MAX_VALUE items means the inner call is never
                                // held back, and the BUFFER strategy on the outer Flowable queues
                                // anything the downstream has not yet requested.
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<UserVo> apiResult) {
                                // Only the exact string "0" counts as success, so a null or
                                // missing error code is treated as a failure too.
                                if ("0".equals(apiResult.getErrorCode())) {
                                    e.onNext(apiResult.getData());
                                } else {
                                    // Any other code becomes an ApiResultException built from the
                                    // response's error fields, so subscribers receive the server's
                                    // own message instead of a generic failure.
                                    e.onError(new ApiResultException(apiResult.getErrorMessage(),
                                            apiResult.getGlobalTicket(),
                                            apiResult.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Network and parsing failures from Retrofit are passed on as they
                                // are, without being wrapped.
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                // The inner call's completion ends the outer stream; if an error
                                // was already forwarded, the emitter ignores this call.
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<CommonResult> addShopAccount(final String phone, final String password) {
        return Flowable.create(new FlowableOnSubscribe<CommonResult>() {
            @Override
            public void subscribe(@NonNull final FlowableEmitter<CommonResult> e) throws Exception {
                Map<String, String> param = new HashMap<>();
                param.put("phone", phone);
                param.put("passwd", password);
                param.put("sign", SYOOUtils.md5(password));

                // The body comes from createSyooPostJson rather than createPostJson, and the reply
                // is a bare CommonResult instead of an ApiResultBean.
                initRetrofit(Constant.ApiConst.SYOO_HOST)
                        .create(UserApi.class)
                        .addShopAccount(createSyooPostJson(param))
                        .subscribe(new FlowableSubscriber<CommonResult>() {
                            @Override
                            public void onSubscribe(@NonNull Subscription subscription) {
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(CommonResult commonResult) {
                                // Only a true status is emitted, and a false status raises no
                                // error, so the subscriber then sees completion with no item and
                                // no message.
                                if (commonResult.isStatus()) {
                                    e.onNext(commonResult);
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
    public Flowable<UserVo> loginByCode(final String phone, final String verifyCode, final String msgId) {
        return Flowable.create(new FlowableOnSubscribe<UserVo>() {
            @Override
            public void subscribe(@NonNull final FlowableEmitter<UserVo> e) throws Exception {
                Map<String, String> param = new HashMap<>();
                param.put("phone", phone);
                param.put("verifyCode", verifyCode);
                param.put("msgId", msgId);

                initRetrofit(Constant.ApiConst.HOST)
                        .create(UserApi.class)
                        .loginByPhoneCode(createPostJson(param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<UserVo>>() {
                            @Override
                            public void onSubscribe(@NonNull Subscription subscription) {
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<UserVo> apiResult) {
                                if ("0".equals(apiResult.getErrorCode())) {
                                    e.onNext(apiResult.getData());
                                } else {
                                    e.onError(new ApiResultException(apiResult.getErrorMessage(),
                                            apiResult.getGlobalTicket(),
                                            apiResult.getErrorCode()));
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
    public Flowable<Map<String, String>> getCode(final String phone) {
        return Flowable.create(new FlowableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(@NonNull final FlowableEmitter<Map<String, String>> e) throws Exception {
                // The map is typed String to Object because "type" is put in as the integer 4
                // rather than a string.
                Map<String, Object> param = new HashMap<>();
                param.put("phone", phone);
                param.put("type", 4);
                // getMD5 runs on the subscribing thread, so its AES and MD5 passes are repeated on
                // every subscription.
                param.put("checkCode", getMD5(phone));

                initRetrofit(Constant.ApiConst.HOST)
                        .create(UserApi.class)
                        .getMobileCode(createPostJson(param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<Map<String, String>>>() {
                            @Override
                            public void onSubscribe(@NonNull Subscription subscription) {
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<Map<String, String>> apiResult) {
                                if ("0".equals(apiResult.getErrorCode())) {
                                    // The response data is emitted as a plain String-to-String
                                    // map, and this method does not check its keys.
                                    e.onNext(apiResult.getData());
                                } else {
                                    e.onError(new ApiResultException(apiResult.getErrorMessage(),
                                            apiResult.getGlobalTicket(),
                                            apiResult.getErrorCode()));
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
    public Flowable<ArrayList<BusinessVo>> getServices() {
        return Flowable.create(new FlowableOnSubscribe<ArrayList<BusinessVo>>() {
            @Override
            public void subscribe(@NonNull final FlowableEmitter<ArrayList<BusinessVo>> e) throws Exception {
                // The parameter map is empty, so the request carries only what createPostJson
                // adds.
                Map<String, Object> param = new HashMap<>();

                initRetrofit(Constant.ApiConst.HOST)
                        .create(UserApi.class)
                        .getServices(createPostJson(param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<ArrayList<BusinessVo>>>() {
                            @Override
                            public void onSubscribe(@NonNull Subscription subscription) {
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<ArrayList<BusinessVo>> apiResult) {
                                if ("0".equals(apiResult.getErrorCode())) {
                                    e.onNext(apiResult.getData());
                                } else {
                                    e.onError(new ApiResultException(apiResult.getErrorMessage(),
                                            apiResult.getGlobalTicket(),
                                            apiResult.getErrorCode()));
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
    public Flowable<PagedVo<ShopVo>> getStoreList(final int pageIndex,final int pageSize) {
        return Flowable.create(new FlowableOnSubscribe<PagedVo<ShopVo>>() {
            @Override
            public void subscribe(FlowableEmitter<PagedVo<ShopVo>> e) throws Exception {
                Map<String, Object> allParams = new HashMap<>();
                allParams.put("osType", "android");
                allParams.put("osVersion", CommonUtils.getAndroidSDKVersion());
                allParams.put("deviceType", CommonUtils.getPhoneInfo());
                allParams.put("appVersion", CommonUtils.getAppVersion(TakeawayApplication.getInstance()));
                // appApiName names the remote operation and is sent as a plain string beside the
                // device fields.
                allParams.put("appApiName", "MYTakeawayapp.store.getStoreList");

                Map<String, Object> param = new HashMap<>();
                param.put("pageSize", pageSize);
                param.put("pageIndex",pageIndex);
                // pid and wid are read from the BasicUserParams singleton at subscription time, so
                // subscribing again after they change sends the new values.
                param.put("pid", BasicUserParams.getInstance().getPid());
                param.put("wid",BasicUserParams.getInstance().getWid());

                allParams.put("param", param);
                // The JSON string is produced once and used both for the body and for
                // generateSign, so the signature covers exactly the text that is sent; a parameter
                // added after this line would be in neither.
                String bodyJson = new Gson().toJson(allParams);

                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(UserApi.class)
                        .getShopsList(createPostJson(bodyJson, generateSign(bodyJson)))
                        .subscribe(new FlowableSubscriber<ApiResultBean<PagedVo<ShopVo>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<PagedVo<ShopVo>> pagedVoApiResultBean) {
                                // pageIndex and pageSize are not range-checked here, and the
                                // PagedVo is emitted as the server returns it.
                                if ("0".equals(pagedVoApiResultBean.getErrorCode()))
                                    e.onNext(pagedVoApiResultBean.getData());
                                else
                                    e.onError(new ApiResultException(pagedVoApiResultBean.getErrorMessage(),
                                            pagedVoApiResultBean.getGlobalTicket(),
                                            pagedVoApiResultBean.getErrorCode()));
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
        },BackpressureStrategy.BUFFER);
    }

    public Flowable<WorkbenchRightsVo> getRights() {
        return Flowable.create(new FlowableOnSubscribe<WorkbenchRightsVo>() {
            @Override
            public void subscribe(@NonNull final FlowableEmitter<WorkbenchRightsVo> e) throws Exception {
                Map<String, Object> param = new HashMap<>();
                initRetrofit(Constant.ApiConst.HOST)
                        .create(WorkbenchApi.class)
                        .getWorkbenchRights(createPostJson(param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<WorkbenchRightsVo>>() {
                            @Override
                            public void onSubscribe(@NonNull Subscription subscription) {
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<WorkbenchRightsVo> apiResult) {
                                if ("0".equals(apiResult.getErrorCode())) {
                                    e.onNext(apiResult.getData());
                                } else {
                                    e.onError(new ApiResultException(apiResult.getErrorMessage(),
                                            apiResult.getGlobalTicket(),
                                            apiResult.getErrorCode()));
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

    // Derives the check code sent along with a verification code request
    public static String getMD5(String strContent) {
        // withSuffix keeps the input's original character order and is used alongside the sorted
        // form later on; a null input becomes "null0086" here and then fails with
        // NullPointerException at toCharArray.
        String withSuffix = strContent + "0086";

        // Sort the characters of the original content
        char[] ca = strContent.toCharArray();
        // An exchange sort: after the pass for index i, positions 0 to i are in ascending char
        // order. For "312" the passes give "132" and then "123".
        for (int i = 0; i < ca.length; i++) {
            for (int j = 0; j < i; j++) {
                if (ca[i] < ca[j]) {
                    char temp = ca[i];
                    ca[i] = ca[j];
                    ca[j] = temp;
                }
            }
        }
        String sortedContent = new String(ca);
        String aesKey = WellatraMyAesUtils.getAesKey();

        // For phone "312" this joins "3120086" and "123" and sorts the result to "0011223368".
        char[] combined = (withSuffix + sortedContent).toCharArray();
        Arrays.sort(combined);

        // The three ciphertexts, of the sorted mix, the suffixed phone and the sorted phone, are
        // joined in that order and then sorted, so only the set of their characters is carried
        // forward.
        char[] encrypted = (AESUtil.encrypt(new String(combined), WellatraMyAesUtils.getAesKey())
                + AESUtil.encrypt(withSuffix, WellatraMyAesUtils.getAesKey())
                + AESUtil.encrypt(sortedContent, WellatraMyAesUtils.getAesKey())).toCharArray();
        Arrays.sort(encrypted);

        // Another encryption with aesKey followed by a sort; because every sort throws away order,
        // changing any step or the order of the steps changes the final check code.
        char[] reEncrypted = AESUtil.encrypt(new String(encrypted), aesKey).toCharArray();
        Arrays.sort(reEncrypted);

        // The unsorted withSuffix is appended before hashing, so the input's original digit order
        // still affects the result.
        char[] digest = MD5Util.md5(new String(reEncrypted) + withSuffix).toCharArray();
        Arrays.sort(digest);

        // Every "0" is removed from the final digest, then "9" becomes "h" and "e" becomes "k";
        // because zeros are dropped, the length of the returned code depends on the digest.
        return MD5Util.md5(new String(digest) + sortedContent).replaceAll("0", "").replaceAll("9", "h")
                .replaceAll("e", "k");
    }
}
