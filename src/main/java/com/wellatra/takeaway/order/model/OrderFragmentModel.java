/*
 * Loads workbench rights data as a WorkbenchRightsVo. getRights posts an empty parameter map,
 * serialised by createPostJson rather than the Kaleido helper, to the host in
 * Constant.ApiConst.HOST. It passes the single result on through a Flowable created with
 * BackpressureStrategy.BUFFER. Error code "0" emits the data, and other codes fail with an
 * ApiResultException holding the message, global ticket and code.
 */
package com.wellatra.takeaway.order.model;

import android.support.annotation.NonNull;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.order.contract.OrderFragmentContract;
import com.wellatra.takeaway.workbench.WorkbenchApi;
import com.wellatra.takeaway.workbench.vo.WorkbenchRightsVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class OrderFragmentModel extends OrderFragmentContract.Model {

    @Override
    public Flowable<WorkbenchRightsVo> getRights() {
        return Flowable.create(new FlowableOnSubscribe<WorkbenchRightsVo>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<WorkbenchRightsVo> e) throws Exception {
                // The map is left empty, so the request body carries no call-specific fields
                // beyond whatever createPostJson adds.
                HashMap<String, Object> params = new HashMap<>();
                initRetrofit(Constant.ApiConst.HOST).create(WorkbenchApi.class)
                        .getWorkbenchRights(createPostJson(params)).subscribe(new FlowableSubscriber<ApiResultBean<WorkbenchRightsVo>>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        // This requests the same bounded demand as the print calls, which is
                        // enough for the one response this call delivers.
                        s.request(2147483647L);
                    }

                    @Override
                    public void onNext(ApiResultBean<WorkbenchRightsVo> result) {
                        if("0".equals(result.getErrorCode())) {
                            e.onNext(result.getData());
                        } else {
                            e.onError(new ApiResultException(result.getErrorMessage(), result.getGlobalTicket(), result.getErrorCode()));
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
