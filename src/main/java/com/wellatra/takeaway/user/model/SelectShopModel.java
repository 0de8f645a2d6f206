/*
 * Searches the stores a user can pick from by posting a hand-built, signed request for the
 * store.selectStoreIntro action to KAILEIDO_HOST. At subscription, the method gathers device and
 * app fields and nests the query under param. It then serializes the whole map to one JSON string
 * with Gson and passes that string, plus generateSign of it, to createPostJson. The ApiResultBean
 * reply is unwrapped for error code "0" and turned into an ApiResultException for any other code.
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
import com.wellatra.takeaway.user.contract.SelectShopContract;
import com.wellatra.takeaway.user.vo.ShopVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class SelectShopModel extends SelectShopContract.Model {
    @Override
    public Flowable<PagedVo<ShopVo>> getStoreList(int pageIndex, int pageSize, final String searchKey) {
        // Flowable.create reruns this body for each subscriber, so resubscribing repeats the
        // search.
        return Flowable.create(new FlowableOnSubscribe<PagedVo<ShopVo>>() {
            @Override
            public void subscribe(FlowableEmitter<PagedVo<ShopVo>> emitter) throws Exception {
                // These are the top-level envelope fields; appApiName picks the server action, and
                // the query itself goes under param below.
                Map system = new HashMap();
                system.put("osType", "android");
                system.put("osVersion", CommonUtils.getAndroidSDKVersion());
                system.put("deviceType", CommonUtils.getPhoneInfo());
                system.put("appVersion", CommonUtils.getAppVersion(TakeawayApplication.getInstance()));
                system.put("appApiName", "MYTakeawayapp.store.selectStoreIntro");

                Map param = new HashMap();
                // The page size is fixed at 100, and pid and wid are read from BasicUserParams at
                // subscription time.
                param.put("pageSize", 100);
                param.put("pid", BasicUserParams.getInstance().getPid());
                param.put("wid", BasicUserParams.getInstance().getWid());
                // The name filter is added only for a non-empty key: null or "" searches with no
                // storeName, while "cafe" sends storeName "cafe".
                if (searchKey != null && searchKey.length() > 0) {
                    param.put("storeName", searchKey);
                }
                system.put("param", param);
                Gson gson= new Gson();
                // One serialized string is both the body content and the input to generateSign, so
                // the signature matches the exact text handed to createPostJson.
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
                                // Only the exact string "0" forwards the page of shops; a null or
                                // other code becomes an ApiResultException with the server's
                                // message, ticket and code.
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
}
