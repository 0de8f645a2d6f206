/*
 * Batch upload events from MCUpload, all run on the main thread.
 */
package com.wellatra.takeaway.common.upload;

import java.util.List;

public interface MutilUploadCallback<T>{
    void onOnceUploadSuccess(T result);
    void onUploadSuccess(List<T> results);
    void onFailure(int code , String message, List<T> results, int successCount);
    void onProgress(int progress, int completedCount);
}
