/*
 * Receives each item execute delivers, on the main thread.
 */
package com.wellatra.takeaway.base.mvp.v2;

public interface Mvp2ResultCallback<D> {
    void onResult(D data);
}
