/*
 * Backs the store settings screens with five remote calls: business-status list, store list, store
 * detail, store authorization URL, and unbinding a third-party store. Each method builds a
 * parameter map at subscription time and posts it through a UserApi created by initRetrofit. It
 * then maps the ApiResultBean reply onto the outer emitter, passing data on for error code "0" and
 * raising an ApiResultException otherwise. Four calls go to KAILEIDO_HOST: three are named by an
 * action string through createKaleidoPostJson, and one is built and signed by hand. The unbind
 * call goes to SYOO_APP_HOST through createSyooPostJson. Store identity is read from the
 * BasicUserParams and UserManager singletons when a subscriber arrives, not when the Flowable is
 * built.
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
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.contract.OpenTimeContract;
import com.wellatra.takeaway.user.model.response.StoreDetailResonse;
import com.wellatra.takeaway.user.vo.OpenTimeItemVo;
import com.wellatra.takeaway.user.vo.ShopVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class OpenTimeModel extends OpenTimeContract.Model {
    @Override
    public Flowable<PagedVo<OpenTimeItemVo>> getOpenTimeInfo() {
        // Each subscription reruns this body and sends a new request; BUFFER queues any item the
        // subscriber has not yet asked for.
        return Flowable.create(new FlowableOnSubscribe<PagedVo<OpenTimeItemVo>>() {
            @Override
            public void subscribe(FlowableEmitter<PagedVo<OpenTimeItemVo>> emitter) throws Exception {
                // Paging is fixed here, at page 1 with a page size of 10, and the caller cannot
                // change it.
                Map param = new HashMap();
                param.put("pageSize", 10);
                param.put("pageIndex", 1);
                // The action string selects the server operation, and createKaleidoPostJson
                // combines it with param to form the request body.
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(UserApi.class)
                        .bussinessType(createKaleidoPostJson("MYTakeawayapp.store.businessStatus", param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<PagedVo<OpenTimeItemVo>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Unbounded demand lets the inner reply through at once; the outer
                                // BUFFER strategy covers a slower subscriber.
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<PagedVo<OpenTimeItemVo>> response) {
                                // A null code or any code other than "0" becomes an
                                // ApiResultException carrying the message, global ticket and code;
                                // "0" forwards getData.
                                if ("0".equals(response.getErrorCode())) {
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
                                // If an error code already ended the stream, the emitter ignores
                                // this forwarded completion.
                                emitter.onComplete();
                            }

                        });

            }
        }, BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<PagedVo<ShopVo>> getStoreList(int pageIndex, int pageSize) {
        return Flowable.create(new FlowableOnSubscribe<PagedVo<ShopVo>>() {
            @Override
            public void subscribe(FlowableEmitter<PagedVo<ShopVo>> emitter) throws Exception {
                // The full envelope is built by hand. Device and app fields sit at the top level,
                // appApiName names the server action, and the page values are nested under param
                // further down.
                Map system = new HashMap();
                system.put("osType", "android");
                system.put("osVersion", CommonUtils.getAndroidSDKVersion());
                system.put("deviceType", CommonUtils.getPhoneInfo());
                system.put("appVersion", CommonUtils.getAppVersion(TakeawayApplication.getInstance()));
                system.put("appApiName", "MYTakeawayapp.store.getStoreList");

                Map param = new HashMap();
                param.put("pageSize", pageSize);
                param.put("pageIndex", pageIndex);
                // storeId, pid and wid are read from BasicUserParams at each subscription, so a
                // later subscriber picks up any change to those values.
                param.put("storeId", BasicUserParams.getInstance().getStoreId());
                param.put("pid", BasicUserParams.getInstance().getPid());
                param.put("wid", BasicUserParams.getInstance().getWid());

                system.put("param", param);
                Gson gson= new Gson();
                // Serialized once so the same string goes to createPostJson as content and to
                // generateSign. Gson writes the HashMap in its iteration order, so the signature
                // is tied to this exact string and not to the map.
                final String content = gson.toJson(system);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(UserApi.class)
                        .getShopsList(createPostJson(content, generateSign(content)))
                        .subscribe(new FlowableSubscriber<ApiResultBean<PagedVo<ShopVo>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<PagedVo<ShopVo>> response) {
                                // Same success rule as the other calls: only error code "0"
                                // forwards the page of shops.
                                if ("0".equals(response.getErrorCode())) {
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

    @Override
    public Flowable<StoreDetailResonse> getStoreDetail() {
        return Flowable.create(new FlowableOnSubscribe<StoreDetailResonse>() {
            @Override
            public void subscribe(FlowableEmitter<StoreDetailResonse> emitter) throws Exception {
                Map param = new HashMap();
                // pid and storeId come from UserManager's current shop. If getShop() returns null,
                // the resulting exception is thrown inside subscribe and reaches the subscriber as
                // onError.
                param.put("pid", UserManager.getInstance().getShop().getPid());
                param.put("storeId", UserManager.getInstance().getShop().getId());
                // Unlike getStoreList, the store id here is the shop's id from UserManager, not
                // the storeId from BasicUserParams.
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(UserApi.class)
                        .storeDetail(createKaleidoPostJson("MYTakeawayapp.store.storeDetail", param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<StoreDetailResonse>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<StoreDetailResonse> response) {
                                if ("0".equals(response.getErrorCode())) {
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

    @Override
    public Flowable<Map<String, String>> getStoreAuthUrl(final int orderType) {
        return Flowable.create(new FlowableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(FlowableEmitter<Map<String, String>> emitter) throws Exception {
                Map param = new HashMap();
                // channel is fixed at 1; only orderType comes from the caller.
                param.put("channel", 1);
                param.put("orderType", orderType);
                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(UserApi.class)
                        .getStoreAuthUrl(createKaleidoPostJson("MYTakeawayapp.store.getStoreAuthUrl", param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<Map<String, String>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<Map<String, String>> response) {
                                if ("0".equals(response.getErrorCode())) {
                                    // The server's data map is passed on untouched, with no key
                                    // checks here.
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

    @Override
    public Flowable<Boolean> unBindingStore(final int channel, final long thirdShopId) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
                // Unlike getStoreAuthUrl, channel here is the caller's value, sent with the
                // third-party shop id as given.
                Map params = new HashMap();
                params.put("channel", channel);
                params.put("thirdShopId", thirdShopId);
                // The request goes to SYOO_APP_HOST with createSyooPostJson, yet the reply is
                // still checked by the same ApiResultBean error-code rule.
                initRetrofit(Constant.ApiConst.SYOO_APP_HOST)
                        .create(UserApi.class)
                        .unBindingStore(createSyooPostJson(params))
                        .subscribe(new FlowableSubscriber<ApiResultBean<Boolean>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<Boolean> response) {
                                if ("0".equals(response.getErrorCode())) {
                                    // The server's Boolean is forwarded as is, so false still
                                    // arrives through onNext and not as an error.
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
