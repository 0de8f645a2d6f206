/*
 * Completion callback for presenter execute; DEFAULT does nothing and stands in when no callback
 * is given.
 */
package com.wellatra.takeaway.base.mvp.v2;

public interface Mvp2CompleteCallback {

    public static Mvp2CompleteCallback DEFAULT = new Mvp2CompleteCallback() {
        @Override
        public void onComplete() {

        }
    };

    void onComplete();
}
