/*
 * Wraps one call to the workbench rights endpoint on Constant.ApiConst.HOST in a Flowable of
 * WorkbenchRightsVo. On each subscription it builds the API through initRetrofit, posts a
 * parameter map with no entries through createPostJson, and relays the response. An error code of
 * "0" emits the data, and any other code becomes an ApiResultException. Transport errors and
 * completion pass straight through to the subscriber.
 */
package com.wellatra.takeaway.workbench.model;

import android.support.annotation.NonNull;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.workbench.WorkbenchApi;
import com.wellatra.takeaway.workbench.contract.PermissionContract;
import com.wellatra.takeaway.workbench.vo.WorkbenchRightsVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;

import org.reactivestreams.Subscription;

/**
 * des:功能权限数据管理
 */

public class PermissionModel extends PermissionContract.Model {

    @Override
    public Flowable<WorkbenchRightsVo> getRights() {
        // With BUFFER, emitted rights objects are held until the downstream requests them, so a
        // slow subscriber does not cause a backpressure error.
        return Flowable.create(new FlowableOnSubscribe<WorkbenchRightsVo>() {
            @Override
            public void subscribe(@NonNull final FlowableEmitter<WorkbenchRightsVo> e) throws Exception {
                HashMap map = new HashMap();
                //创建api对象
                WorkbenchApi api = initRetrofit(Constant.ApiConst.HOST).create(WorkbenchApi.class);
                // 创建Post参数
                api.getWorkbenchRights(createPostJson(map))
                        .subscribe(new FlowableSubscriber<ApiResultBean<WorkbenchRightsVo>>() {
                            @Override
                            public void onSubscribe(@NonNull Subscription subscription) {
                                // Requests up to Integer.MAX_VALUE items, so the inner call can
                                // deliver its response without waiting for further requests.
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<WorkbenchRightsVo> workbenchRightsVoApiResultBean) {
                                // Writing the check as "0".equals(...) keeps a null error code on
                                // the failure branch instead of throwing. For example, code "1001"
                                // goes to onError as an ApiResultException with that response's
                                // message, global ticket and code.
                                if ("0".equals(workbenchRightsVoApiResultBean.getErrorCode())) {
                                    e.onNext(workbenchRightsVoApiResultBean.getData());
                                } else {
                                    e.onError(new ApiResultException(workbenchRightsVoApiResultBean.getErrorMessage(), workbenchRightsVoApiResultBean.getGlobalTicket(), workbenchRightsVoApiResultBean.getErrorCode()));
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
