/*
 * Forwards whatever throwable it receives to the emitter's onError, ending the bridged Flowable
 * with that error.
 */
package com.wellatra.takeaway.base.mvp.v2;

import io.reactivex.FlowableEmitter;
import io.reactivex.functions.Consumer;

public class Mvp2DefaultNetErrorConsumer<E extends Throwable> implements Consumer<E> {

    private FlowableEmitter emitter;

    public Mvp2DefaultNetErrorConsumer(FlowableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void accept(E e) throws Exception {
        emitter.onError(e);
    }
}
