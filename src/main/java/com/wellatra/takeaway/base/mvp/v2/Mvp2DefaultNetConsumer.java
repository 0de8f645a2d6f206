/*
 * Bridges a raw response into a FlowableEmitter: error code "0" emits the payload through onNext,
 * while any other code, null included, emits onError with an ApiResultException carrying the
 * message and code, which the presenter's error handler switches on. It never calls onComplete.
 */
package com.wellatra.takeaway.base.mvp.v2;

import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseResponse;

import io.reactivex.FlowableEmitter;
import io.reactivex.functions.Consumer;

public class Mvp2DefaultNetConsumer<D> implements Consumer<Mvp2BaseResponse<D>> {

    private FlowableEmitter<D> emitter;

    public Mvp2DefaultNetConsumer(FlowableEmitter<D> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void accept(Mvp2BaseResponse<D> response) throws Exception {
        if("0".equals(response.getErrorCode())){
            emitter.onNext(response.getData());
        }else{
            emitter.onError(new ApiResultException(response.getErrorMsg(),response.getErrorCode()));
        }
    }
}
