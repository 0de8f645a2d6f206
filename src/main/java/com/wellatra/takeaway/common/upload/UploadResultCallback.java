/*
 * Reports an upload's outcome: the resulting url on success, or nothing on failure.
 */
package com.wellatra.takeaway.common.upload;

public interface UploadResultCallback {
    void onSuccess(String url);

    void onFail();
}
