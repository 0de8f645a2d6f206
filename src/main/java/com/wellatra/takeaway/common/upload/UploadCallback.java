/*
 * Events for a single-file upload, which MCUpload posts to the main thread.
 */
package com.wellatra.takeaway.common.upload;

/**
 * 上传回调
 */
public  interface UploadCallback<T>{
    void onResponse(T t);
    void onFailure(int code , String message);

    void onProgress(int progress);
}
