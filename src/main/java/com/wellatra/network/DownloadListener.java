package com.wellatra.network;

import java.io.File;

/**
 * Receives download progress on the HTTP and UI threads, then either the saved file or the
 * exception.
 */
public interface DownloadListener {
    //正常的onProgress回调
    void onProgress(Progress progress);

    /**
     * 和http线程不同的ui线程的回调
     *
     * @param progress
     */
    void onUIProgress(Progress progress);

    void onSuccess(File file);

    void onFailure(Exception e);
}
