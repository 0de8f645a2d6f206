/*
 * Fetches the list of available services and a paged list of the merchant's stores, each returned
 * as a Flowable. getServices posts an empty map to the general HOST through createPostJson.
 * getStoreList builds the full request envelope itself, serializes it with Gson, signs that JSON
 * string with generateSign and posts it to the Kaleido host. Both methods subscribe to the UserApi
 * Flowable inside Flowable.create and forward its result, turning an error code other than "0"
 * into an ApiResultException. Nothing is sent until the returned Flowable is subscribed.
 */
package com.wellatra.takeaway.user.model;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.contract.ChooseServiceContract;
import com.wellatra.takeaway.user.vo.BusinessVo;
import com.wellatra.takeaway.user.vo.ShopVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

/**
 * 服务选择Model
 */
public class ChooseServiceModel extends ChooseServiceContract.Model {

    @Override
    public Flowable<ArrayList<BusinessVo>> getServices() {
        // Each subscription sends a new request, and BUFFER queues emissions the downstream has
        // not yet requested.
        return Flowable.create(new FlowableOnSubscribe<ArrayList<BusinessVo>>() {
            @Override
            public void subscribe(@NonNull final FlowableEmitter<ArrayList<BusinessVo>> e) throws Exception {
                // This call targets Constant.ApiConst.HOST rather than the Kaleido host, with no
                // parameters and no separate sign.
                Map<String, Object> requestParam = new HashMap<>();
                initRetrofit(Constant.ApiConst.HOST).create(UserApi.class)
                        .getServices(createPostJson(requestParam))
                        .subscribe(new FlowableSubscriber<ApiResultBean<ArrayList<BusinessVo>>>() {
                            @Override
                            public void onSubscribe(@NonNull Subscription s) {
                                // Unbounded demand, so the single API response is never held back.
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<ArrayList<BusinessVo>> apiResultBean) {
                                // The literal is compared first, so a null error code falls to the
                                // error branch instead of throwing.
                                if ("0".equals(apiResultBean.getErrorCode())) {
                                    e.onNext(apiResultBean.getData());
                                } else {
                                    // The message, global ticket and code from the server are
                                    // carried on the exception for subscribers.
                                    e.onError(new ApiResultException(apiResultBean.getErrorMessage(), apiResultBean.getGlobalTicket(), apiResultBean.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Transport and parsing failures are forwarded unchanged.
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                // Completes the outer stream once the inner one completes.
                                e.onComplete();
                            }
                        });

            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 获取商户下门店列表
     */
    @Override
    public Flowable<PagedVo<ShopVo>> getStoreList(final int pageIndex, final int pageSize) {
        // Unlike the Mvp2 models, the envelope is assembled by hand here: device and app details
        // plus the remote API name go at the top level, and the query itself goes under "param".
        return Flowable.create(new FlowableOnSubscribe<PagedVo<ShopVo>>() {
            @Override
            public void subscribe(final FlowableEmitter<PagedVo<ShopVo>> e) throws Exception {
                Map<String, Object> requestParam = new HashMap<>();
                requestParam.put("osType", "android");
                requestParam.put("osVersion", CommonUtils.getAndroidSDKVersion());
                requestParam.put("deviceType", CommonUtils.getPhoneInfo());
                requestParam.put("appVersion", CommonUtils.getAppVersion(TakeawayApplication.getInstance()));
                // The API name travels inside the map that is serialized and signed, not as a
                // separate request field.
                requestParam.put("appApiName", "MYTakeawayapp.store.getStoreList");
                Map<String, Object> paramObject = new HashMap<>();
                paramObject.put("pageSize", pageSize);
                paramObject.put("pageIndex", pageIndex);
                // pid and wid are read from the BasicUserParams singleton inside subscribe, so
                // each subscription uses the user that is current at that moment. pageIndex and
                // pageSize are passed on without range checks.
                paramObject.put("pid", BasicUserParams.getInstance().getPid());
                paramObject.put("wid", BasicUserParams.getInstance().getWid());
                requestParam.put("param", paramObject);
                Gson gson = new Gson();
                // The JSON is serialized once, and this same string is given both to generateSign
                // and to createPostJson, so the sign is computed over exactly the body that is
                // sent.
                String param = gson.toJson(requestParam);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(UserApi.class)
                        .getShopsList(createPostJson(param, generateSign(param)))
                        .subscribe(new FlowableSubscriber<ApiResultBean<PagedVo<ShopVo>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Unbounded demand, as in getServices.
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<PagedVo<ShopVo>> apiResultBean) {
                                // Only error code "0" passes the paged store list downstream.
                                if ("0".equals(apiResultBean.getErrorCode())) {
                                    e.onNext(apiResultBean.getData());
                                } else {
                                    e.onError(new ApiResultException(apiResultBean.getErrorMessage(), apiResultBean.getGlobalTicket(), apiResultBean.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Network and parsing errors reach subscribers unchanged.
                                e.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                // Completion is forwarded, so subscribers receive one page
                                // followed by completion.
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }

}
