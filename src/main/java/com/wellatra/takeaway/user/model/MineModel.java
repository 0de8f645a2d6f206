/*
 * Fetches unread message counts, logs out, and loads store status, store details, payment products
 * and selected store IDs, each as a cold Flowable that sends one request per subscription. Every
 * method takes the same path: build a parameter map, pick a host through initRetrofit, wrap the
 * map with createPostJson, createKaleidoPostJson or createSyooPostJson, subscribe to the Retrofit
 * Flowable with an unbounded request, and forward its events to the outer emitter. An error code
 * of "0" emits the data, and any other code becomes an ApiResultException. The store calls read
 * the current shop from the UserManager singleton when they are subscribed.
 */
package com.wellatra.takeaway.user.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.msg.vo.MsgUnReadVo;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.contract.MineContract;
import com.wellatra.takeaway.user.model.response.ChargeMoneyResponse;
import com.wellatra.takeaway.user.vo.LogoutVo;
import com.wellatra.takeaway.user.vo.SelectStoreVo;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.user.vo.StoreStatusVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

/**
 * Declares no fields; the store-related calls need UserManager to hold a shop by the time they are
 * subscribed.
 */
public class MineModel extends MineContract.Model {
    @Override
    public Flowable<ArrayList<MsgUnReadVo>> getMsgUnRead() {
        // Flowable.create catches exceptions thrown inside subscribe and reports them through
        // onError, so a failure while the request is being built reaches the subscriber.
        return Flowable.create(new FlowableOnSubscribe<ArrayList<MsgUnReadVo>>() {
            @Override
            public void subscribe(final FlowableEmitter<ArrayList<MsgUnReadVo>> e) throws Exception {
                Map<String, Object> param = new HashMap<>();
                // channel is sent as the integer 3, and createKaleidoPostJson sends the map
                // together with the named operation string.
                param.put("channel", 3);

                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(UserApi.class)
                        .getMsgUnread(createKaleidoPostJson("MYTakeawayapp.message.unreadMsgNum", param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<ArrayList<MsgUnReadVo>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // An unbounded request lets Retrofit deliver without waiting,
                                // while BUFFER on the outer Flowable queues items for a slow
                                // subscriber.
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<ArrayList<MsgUnReadVo>> arrayListApiResultBean) {
                                // Only the exact string "0" counts as success, so a missing code
                                // is also reported as an error.
                                if ("0".equals(arrayListApiResultBean.getErrorCode()))
                                    e.onNext(arrayListApiResultBean.getData());
                                else
                                    e.onError(new ApiResultException(arrayListApiResultBean.getErrorMessage(),
                                            arrayListApiResultBean.getGlobalTicket(),
                                            arrayListApiResultBean.getErrorCode()));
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

    @Override
    public Flowable<LogoutVo> logout() {
        return Flowable.create(new FlowableOnSubscribe<LogoutVo>() {
            @Override
            public void subscribe(@NonNull final FlowableEmitter<LogoutVo> e) throws Exception {
                Map<String, Object> param = new HashMap<>();
                // Sends an empty map to logout on HOST; this method only makes the server call and
                // does not touch UserManager.
                initRetrofit(Constant.ApiConst.HOST)
                        .create(UserApi.class)
                        .logout(createPostJson(param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<LogoutVo>>() {
                            @Override
                            public void onSubscribe(@NonNull Subscription subscription) {
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<LogoutVo> apiResult) {
                                if ("0".equals(apiResult.getErrorCode())) {
                                    // The LogoutVo is emitted unchanged.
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
    public Flowable<StoreStatusVo> getStoreStatus() {
        return Flowable.create(new FlowableOnSubscribe<StoreStatusVo>() {
            @Override
            public void subscribe(@NonNull final FlowableEmitter<StoreStatusVo> e) throws Exception {
                Map<String, Object> param = new HashMap<>();
                // If getShop() returns null, this line throws NullPointerException inside
                // subscribe, and the subscriber receives it as an error.
                param.put("pid", UserManager.getInstance().getShop().getPid());
                // pid and storeId are read on each subscription, so a change of the current shop
                // is picked up the next time.
                param.put("storeId",UserManager.getInstance().getShop().getId());

                // Unlike getShopDetail, the status call goes to HOST with a plain createPostJson
                // body.
                initRetrofit(Constant.ApiConst.HOST)
                        .create(UserApi.class)
                        .getStoreStatus(createPostJson(param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<StoreStatusVo>>() {
                            @Override
                            public void onSubscribe(@NonNull Subscription subscription) {
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<StoreStatusVo> apiResult) {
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
    public Flowable<ShopVo> getShopDetail() {
        return Flowable.create(new FlowableOnSubscribe<ShopVo>() {
            @Override
            public void subscribe(final FlowableEmitter<ShopVo> e) throws Exception {
                Map<String, Object> param = new HashMap<>();
                // The same pid and storeId pair as getStoreStatus, but sent in the Kaleido
                // envelope to KAILEIDO_HOST.
                param.put("pid", UserManager.getInstance().getShop().getPid());
                param.put("storeId", UserManager.getInstance().getShop().getId());

                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(UserApi.class)
                        .getStoreDetail(createKaleidoPostJson("MYTakeawayapp.store.getStoreDetail", param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<ShopVo>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<ShopVo> shopVoApiResultBean) {
                                if ("0".equals(shopVoApiResultBean.getErrorCode()))
                                    e.onNext(shopVoApiResultBean.getData());
                                else
                                    e.onError(new ApiResultException(shopVoApiResultBean.getErrorMessage(),
                                            shopVoApiResultBean.getGlobalTicket(),
                                            shopVoApiResultBean.getErrorCode()));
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
    public Flowable<ChargeMoneyResponse> getPayProductAndDeploy(final String accountId) {
        return Flowable.create(new FlowableOnSubscribe<ChargeMoneyResponse>() {
            @Override
            public void subscribe(@NonNull final FlowableEmitter<ChargeMoneyResponse> e) throws Exception {
                Map<String, Object> param = new HashMap<>();
                // TextUtils.isEmpty treats both null and "" as empty, and in that case accountId
                // is left out of the body entirely rather than sent blank.
                if(!TextUtils.isEmpty(accountId)){
                    param.put("accountId",accountId);
                }

                // This call goes to HOST, even though its body is built with createKaleidoPostJson
                // and an operation name.
                initRetrofit(Constant.ApiConst.HOST)
                        .create(UserApi.class)
                        .getPayProductAndDeploy(createKaleidoPostJson("MYTakeawayapp.pay.getPayProductAndDeploy", param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<ChargeMoneyResponse>>() {
                            @Override
                            public void onSubscribe(@NonNull Subscription subscription) {
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<ChargeMoneyResponse> apiResult) {
                                if ("0".equals(apiResult.getErrorCode())) {
                                    // The ChargeMoneyResponse is emitted unchanged.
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
    public Flowable<List<SelectStoreVo>> getSelectStoreIds() {
        return Flowable.create(new FlowableOnSubscribe<List<SelectStoreVo>>() {
            @Override
            public void subscribe(@NonNull final FlowableEmitter<List<SelectStoreVo>> e) throws Exception {
                // Typed String to String to match the map that addShopAccount passes to
                // createSyooPostJson; here it is sent empty.
                Map<String, String> param = new HashMap<>();

                // Goes to SYOO_APP_HOST, and unlike addShopAccount the reply is read as an
                // ApiResultBean and checked against error code "0".
                initRetrofit(Constant.ApiConst.SYOO_APP_HOST)
                        .create(UserApi.class)
                        .getSelectStoreIds(createSyooPostJson(param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<List<SelectStoreVo>>>() {
                            @Override
                            public void onSubscribe(@NonNull Subscription subscription) {
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<List<SelectStoreVo>> apiResult) {
                                if ("0".equals(apiResult.getErrorCode())) {
                                    // The list of SelectStoreVo is passed on exactly as the server
                                    // returned it.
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
                                // Completion ends the outer stream, and the emitter ignores it if
                                // an error has already been forwarded.
                                e.onComplete();
                            }
                        });
            }
        }, BackpressureStrategy.BUFFER);
    }
}
