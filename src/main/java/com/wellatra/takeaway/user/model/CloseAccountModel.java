/*
 * Wraps two account calls, closing the account and requesting a verification code, as Flowables
 * that do nothing until subscribed. Each subscription builds a UserApi for Constant.ApiConst.HOST,
 * sends one request and relays the wrapped result. Success data goes downstream through the
 * emitter, and a failed result becomes an ApiResultException. Transport errors and completion pass
 * through unchanged. getMD5 is static and computes the checkCode that gainCode sends with the
 * phone.
 */
package com.wellatra.takeaway.user.model;

import com.wellatra.common.utils.AESUtil;
import com.wellatra.network.utils.MD5Util;
import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.common.aes.WellatraMyAesUtils;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.contract.CloseAccountContract;
import com.wellatra.takeaway.user.vo.BoolResultVO;
import com.wellatra.takeaway.user.vo.VerifyCodeVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;
import io.reactivex.annotations.NonNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class CloseAccountModel extends CloseAccountContract.Model{

    /**
     * The map is read only when a subscriber arrives, so its entries at that moment are what gets
     * sent, and each new subscription repeats the close request.
     */
    @Override
    public Flowable<BoolResultVO> doCloseAccount(final Map<String, Object> param) {
        return Flowable.create(new FlowableOnSubscribe<BoolResultVO>() {
            @Override
            public void subscribe(@NonNull final FlowableEmitter<BoolResultVO> e) throws Exception {
                UserApi userApi = initRetrofit(Constant.ApiConst.HOST).create(UserApi.class);
                userApi.doCLoseAccount(createPostJson(param)) .subscribe(new FlowableSubscriber<ApiResultBean<BoolResultVO>>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription subscription) {
                        // Demand of Integer.MAX_VALUE is requested at once so the single response
                        // is not held back; the outer BUFFER strategy queues it until the
                        // downstream requests it.
                        subscription.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResultBean<BoolResultVO> bean) {
                        // Success is decided by isSuccess() here, while gainCode tests for error
                        // code "0"; a failed result becomes an ApiResultException carrying the
                        // message, global ticket and code.
                        if (bean.isSuccess()){
                            e.onNext(bean.getData());
                        }else{
                            e.onError(new ApiResultException(bean.getErrorMessage(),bean.getGlobalTicket(),bean.getErrorCode()));
                        }
                    }

                    @Override
                    public void onError(Throwable e1) {
                        e.onError(e1);
                    }

                    @Override
                    public void onComplete() {
                        // If onError was already emitted for a failed result, the emitter has
                        // terminated and ignores this completion.
                        e.onComplete();
                    }
                });
            }
        }, BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<VerifyCodeVo> gainCode(final String phone) {
        return Flowable.create(new FlowableOnSubscribe<VerifyCodeVo>() {
            @Override
            public void subscribe(@NonNull final FlowableEmitter<VerifyCodeVo> e) throws Exception {
                // The request carries the phone, a fixed type value of 3 and a checkCode computed
                // from the phone by getMD5 when the subscriber arrives.
                Map<String,Object> param = new HashMap<String,Object>();
                param.put("phone",phone);
                param.put("type",3);
                param.put("checkCode",getMD5(phone));
                UserApi userApi = initRetrofit(Constant.ApiConst.HOST).create(UserApi.class);
                userApi.gainCode(createPostJson(param)).subscribe(new FlowableSubscriber<ApiResultBean<VerifyCodeVo>>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription subscription) {
                        subscription.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResultBean<VerifyCodeVo> bean) {
                        // Only an error code of exactly "0" counts as success; a null code fails
                        // this test and is reported as an ApiResultException.
                        if ("0".equals(bean.getErrorCode())){
                            e.onNext(bean.getData());
                        }else{
                            e.onError(new ApiResultException(bean.getErrorMessage(),bean.getGlobalTicket(),bean.getErrorCode()));
                        }
                    }

                    @Override
                    public void onError(Throwable e1) {
                        e.onError(e1);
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
     * Derives the check code for a phone number from sorted, AES-encrypted and MD5-hashed variants of it.
     */
    public static String getMD5(String mobile) {
        // localhost is the phone with "0086" appended, e.g. "312" gives "3120086", and it is
        // reused in three later steps. A null mobile throws NullPointerException at the
        // toCharArray call below.
        String localhost = mobile + "0086";
        char tt[] = mobile.toCharArray();
        // Sorts the phone's characters ascending in place by comparing each position i with every
        // earlier j and swapping when smaller. For example, "312" becomes "132" after i=1 and
        // "123" after i=2.
        for (int i = 0; i < tt.length; ++i) {
            for (int j = 0; j < i; ++j) {
                if (tt[i] < tt[j]) {
                    char temp = tt[i];
                    tt[i] = tt[j];
                    tt[j] = temp;
                }
            }
        }
        String phoneNum = new String(tt);
        // md5 holds the key from WellatraMyAesUtils.getAesKey() and is used only for the
        // encryption of the sorted ciphertext below.
        String md5 = WellatraMyAesUtils.getAesKey();

        // Joins localhost and the sorted phone and sorts every character, e.g. "3120086" + "123"
        // becomes "0011223368".
        String local_temp = localhost + phoneNum;
        char temp1[] = local_temp.toCharArray();
        Arrays.sort(temp1);
        local_temp = new String(temp1);

        // Three ciphertexts are joined in a fixed order: the sorted combination, then localhost,
        // then the sorted phone. Changing the order changes every later step and so the checkCode.
        String num_encode = AESUtil.encrypt(local_temp, WellatraMyAesUtils.getAesKey());
        num_encode += AESUtil.encrypt(localhost, WellatraMyAesUtils.getAesKey());
        num_encode += AESUtil.encrypt(phoneNum, WellatraMyAesUtils.getAesKey());

        // Each later round sorts the previous result's characters before transforming it: first
        // AES with md5, then MD5Util.md5 with localhost appended, then MD5Util.md5 with phoneNum
        // appended.
        char temp2[] = num_encode.toCharArray();
        Arrays.sort(temp2);
        num_encode = new String(temp2);
        num_encode = AESUtil.encrypt(num_encode, md5);

        char temp3[] = num_encode.toCharArray();
        Arrays.sort(temp3);
        num_encode = new String(temp3);
        num_encode = MD5Util.md5(num_encode + localhost);

        char temp4[] = num_encode.toCharArray();
        Arrays.sort(temp4);
        num_encode = new String(temp4);
        num_encode = MD5Util.md5(num_encode + phoneNum);

        // Removes every '0', then maps '9' to 'h' and 'e' to 'k', so the result is shorter than
        // the digest by its count of zeros; e.g. "a09e" becomes "a9e", then "ahe", then "ahk".
        // Neither inserted letter is touched by a later replacement.
        return num_encode.replaceAll("0","").replaceAll("9","h").replaceAll("e","k");
    }
}
