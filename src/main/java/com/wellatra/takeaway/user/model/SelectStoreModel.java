/*
 * Fetches one page of stores as a Flowable that emits the page's PagedVo of StoreVo. getStoreList
 * builds a two-level request map: device and app fields sit at the top, and paging plus the pid
 * and wid from BasicUserParams are nested under "param". It then serializes the map with Gson,
 * signs the JSON and posts it through UserApi on Constant.ApiConst.KAILEIDO_HOST. The server reply
 * is relayed: error code "0" emits its data, any other code becomes an ApiResultException, and
 * network errors and completion pass straight through.
 */
package com.wellatra.takeaway.user.model;

import com.google.gson.Gson;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.contract.SelectStoreContract;
import com.wellatra.takeaway.user.vo.StoreVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class SelectStoreModel extends SelectStoreContract.Model{
    @Override
    public Flowable<PagedVo<StoreVo>> getStoreList(final int pageIndex, final int pageSize) {
        // The request runs inside subscribe, so nothing is sent until someone subscribes, and each
        // subscription sends its own request; BUFFER holds an emitted page until downstream
        // requests it.
        return Flowable.create(new FlowableOnSubscribe<PagedVo<StoreVo>>() {
            @Override
            public void subscribe(final FlowableEmitter<PagedVo<StoreVo>> e) throws Exception {
                Map<String, Object> reqParamsMap = new HashMap<>();
                //第一层参数
                reqParamsMap.put("osType", "android");
                reqParamsMap.put("osVersion", CommonUtils.getAndroidSDKVersion());
                reqParamsMap.put("deviceType", CommonUtils.getPhoneInfo());
                reqParamsMap.put("appVersion", CommonUtils.getAppVersion(TakeawayApplication.getInstance()));
                reqParamsMap.put("appApiName", "MYTakeawayapp.store.getStoreList");

                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("pageSize", pageSize);
                paramMap.put("pageIndex", pageIndex);
                paramMap.put("pid", BasicUserParams.getInstance().getPid());
                paramMap.put("wid", BasicUserParams.getInstance().getWid());

                reqParamsMap.put("param", paramMap);
                // The signature is computed over exactly this string, which is also the body sent.
                // Anything meant to be sent and signed must be put into the maps before this line.
                String requestJson = new Gson().toJson(reqParamsMap);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(UserApi.class).getStoreList(
                        createPostJson(requestJson, generateSign(requestJson))
                ).subscribe(new FlowableSubscriber<ApiResultBean<PagedVo<StoreVo>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Integer.MAX_VALUE demand asks for every reply from the API call at once,
                        // so no further request calls are needed.
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResultBean<PagedVo<StoreVo>> pagedVoApiResultBean) {
                        // Only the string "0" counts as success; a null or any other code ends the
                        // stream with an error carrying the server's message, ticket and code.
                        if ("0".equals(pagedVoApiResultBean.getErrorCode())) {
                            e.onNext(pagedVoApiResultBean.getData());
                        } else {
                            e.onError(new ApiResultException(pagedVoApiResultBean.getErrorMessage(), pagedVoApiResultBean.getGlobalTicket(), pagedVoApiResultBean.getErrorCode()));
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
