package com.alibaba.weex.https;

/**
 * Told, on the main thread, how a WXHttpTask ended.
 */
public interface WXRequestListener {
    /** task.response holds the bundle. */
    void onSuccess(WXHttpTask task);

    /** The bundle could not be fetched (no answer, or an answer other than 2xx). */
    void onError(WXHttpTask task);
}
