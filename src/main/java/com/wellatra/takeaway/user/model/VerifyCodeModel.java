/*
 * Requests and checks verification codes for a phone number through UserApi on
 * Constant.ApiConst.HOST, each returned as a Flowable of VerifyCodeVo. gainCode posts the phone
 * together with a checkCode from getMD5, and doVerify posts the phone, the entered code, the msgId
 * and a 0/1 type. Both wrap the API Flowable the same way: code "0" emits the data, other codes
 * become ApiResultException, and errors and completion are forwarded. getMD5 is a static function
 * of the account string and the key from WellatraMyAesUtils.
 */
package com.wellatra.takeaway.user.model;

import android.support.annotation.NonNull;

import com.wellatra.common.utils.AESUtil;
import com.wellatra.network.utils.MD5Util;
import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.common.aes.WellatraMyAesUtils;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.contract.VerifyCodeContract;
import com.wellatra.takeaway.user.vo.VerifyCodeVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class VerifyCodeModel extends VerifyCodeContract.Model {
    @Override
    public Flowable<VerifyCodeVo> gainCode(final String phone) {
        // Nothing is sent until subscription, and each subscription sends its own request.
        return Flowable.create(new FlowableOnSubscribe<VerifyCodeVo>() {
            @Override
            public void subscribe(@NonNull final FlowableEmitter<VerifyCodeVo> e) throws Exception {
                Map paramMap = new HashMap<>();
                paramMap.put("phone", phone);
                // checkCode is derived from the same phone string that is sent, so both fields
                // must be built from one value.
                paramMap.put("checkCode", getMD5(phone));
                initRetrofit(Constant.ApiConst.HOST).create(UserApi.class).gainCode(createPostJson(paramMap)).subscribe(new FlowableSubscriber<ApiResultBean<VerifyCodeVo>>() {

                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResultBean<VerifyCodeVo> verifyCodeVoApiResultBean) {
                        if ("0".equals(verifyCodeVoApiResultBean.getErrorCode())){
                            e.onNext(verifyCodeVoApiResultBean.getData());
                        } else {
                            e.onError(new ApiResultException(verifyCodeVoApiResultBean.getErrorMessage(), verifyCodeVoApiResultBean.getGlobalTicket(), verifyCodeVoApiResultBean.getErrorCode()));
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
     * Builds the check code by mixing AES encryptions and MD5 digests of three strings: the
     * account, the account with a fixed suffix, and a sorted copy of the account. Characters are
     * re-sorted between rounds, so each intermediate string counts only by its characters, not
     * their order. A null account fails at toCharArray.
     */
    public static String getMD5(String account) {
        String accidentalSalt = "0086";

        String accountAccidental = account + accidentalSalt;

        // The nested loop sorts the account characters ascending: for each i it swaps a[i] with
        // every earlier larger a[j], so the prefix up to i is sorted after each step; for example,
        // "2019" becomes "0129".
        char[] accountArr = account.toCharArray();
        for (int i = 0; i < accountArr.length; i++) {
            for (int j = 0; j < i; j++) {
                if (accountArr[i] < accountArr[j]) {
                    char temp = accountArr[i];
                    accountArr[i] = accountArr[j];
                    accountArr[j] = temp;
                }
            }
        }
        String salt = new String(accountArr);

        String key = WellatraMyAesUtils.getAesKey();

        // The buffer joins the account, the fixed suffix and then the sorted account; for example,
        // "21" gives "21008612", which Arrays.sort turns into "00112268".
        char[] saltArr =  accountAccidental.concat(salt).toCharArray();

        Arrays.sort(saltArr);

        // Three ciphertexts are concatenated in order: the sorted mix, the account plus suffix,
        // and the sorted account.
        String encryptValue = AESUtil.encrypt(new String(saltArr), WellatraMyAesUtils.getAesKey());
        encryptValue += AESUtil.encrypt(accountAccidental, WellatraMyAesUtils.getAesKey());
        encryptValue += AESUtil.encrypt(salt, WellatraMyAesUtils.getAesKey());


        char[] encryptValueArr = encryptValue.toCharArray();

        // Sorting throws away the order of the joined ciphertext before it is encrypted again with
        // the key read earlier.
        Arrays.sort(encryptValueArr);

        encryptValueArr = AESUtil.encrypt(new String(encryptValueArr), key).toCharArray();
        Arrays.sort(encryptValueArr);

        // The sorted ciphertext is hashed with the account plus suffix appended, and the digest is
        // sorted and hashed again with the sorted account appended.
        encryptValueArr = MD5Util.md5(new String(encryptValueArr)+accountAccidental).toCharArray();
        Arrays.sort(encryptValueArr);

        String result = MD5Util.md5(new String(encryptValueArr)+salt);
        // Every '0' is removed, each '9' becomes 'h' and each 'e' becomes 'k', so the result gets
        // shorter by the number of zeros; for example, "a09e" becomes "ahk".
        result = result.replaceAll("0", "").replaceAll("9", "h").replaceAll("e", "k");
        return result;
    }


    @Override
    public Flowable<VerifyCodeVo> doVerify(final String phone, final String verifyCode, final String msgId, final int type) {
        return Flowable.create(new FlowableOnSubscribe<VerifyCodeVo>() {
            @Override
            public void subscribe(@NonNull final FlowableEmitter<VerifyCodeVo> e) throws Exception {
                Map paramMap = new HashMap<>();
                paramMap.put("phone", phone);
                paramMap.put("verifyCode", verifyCode);
                paramMap.put("msgId", msgId);
                // Any type other than 0 is sent as 1, so 2 or -1 both post type 1.
                if(type == 0){
                    paramMap.put("type",0);
                }else{
                    paramMap.put("type",1);
                }
                // Same relay as gainCode: data on code "0", otherwise ApiResultException; network
                // errors and completion are forwarded unchanged.
                initRetrofit(Constant.ApiConst.HOST).create(UserApi.class).verifyCode(createPostJson(paramMap)).subscribe(new FlowableSubscriber<ApiResultBean<VerifyCodeVo>>() {

                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResultBean<VerifyCodeVo> verifyCodeVoApiResultBean) {
                        if ("0".equals(verifyCodeVoApiResultBean.getErrorCode())){
                            e.onNext(verifyCodeVoApiResultBean.getData());
                        } else {
                            e.onError(new ApiResultException(verifyCodeVoApiResultBean.getErrorMessage(), verifyCodeVoApiResultBean.getGlobalTicket(), verifyCodeVoApiResultBean.getErrorCode()));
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
