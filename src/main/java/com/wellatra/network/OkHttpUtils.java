/*
 * Owns one shared OkHttpClient and uses it to run file downloads. downloadFile builds an
 * OkDownloadListener from the builder's localPath and fileName, and download wraps the client for
 * response progress and enqueues the call. The anonymous listener forwards UI progress, success
 * and failure to the builder's DownloadListener.
 */
package com.wellatra.network;

import com.okHttp.body.BodyWrapper;
import com.okHttp.download.OkDownloadListener;
import com.wellatra.network.utils.NetLogUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtils {
    private static final String TAG = OkHttpUtils.class.getSimpleName() ;

    /**
     * Shared client, created by init and replaced on each init call.
     */
    public static OkHttpClient mHttpClient;

    /**
     * The redirect interceptor is added only when the client is first created; each later call
     * rebuilds from the current client, whose builder keeps that interceptor, and reapplies 60 s
     * connect and 30 s read and write timeouts with retry on connection failure.
     */
    public static OkHttpClient init() {
        synchronized (OkHttpUtils.class) {
            if (mHttpClient == null) {
                mHttpClient = new OkHttpClient.Builder().addInterceptor(com.wellatra.takeaway.base.Host.redirect()).build();
            }
            mHttpClient = mHttpClient.newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return mHttpClient;
    }

    /**
     * 文件下载
     */
    private static Call download(String url, OkDownloadListener downloadListener) {
        // Lazy setup; init repeats this check under its lock.
        if (mHttpClient == null) {
            mHttpClient = init();
        }
        Request request = new Request.Builder().url(url).build();
        Call call = BodyWrapper.addProgressResponseListener(mHttpClient, downloadListener).newCall(request);
        // Asynchronous: downloadListener receives the response or failure on an OkHttp thread.
        call.enqueue(downloadListener);
        return call;
    }

    public static void downloadFile(final HttpProxy.HttpBuilder builder) {

        download(builder.url, new OkDownloadListener(builder.localPath, builder.fileName) {
            @Override
            public void onUIProgress(Progress progress) {
                if (builder.downloadListener != null) {
                    long total = progress.getTotalBytes();
                    // Progress is forwarded only when the total is known and positive; pro is
                    // computed just for the log, e.g. 512 of 2048 bytes gives 25.
                    if (total > 0) {
                        long currentBytes = progress.getCurrentBytes();
                        int pro = (int) (currentBytes * 100 / total);
                        NetLogUtils.d(TAG, "pro = " + pro
                                + " getCurrentBytes = " + progress.getCurrentBytes()
                                + " getTotalBytes = " + progress.getTotalBytes()
                        );
                        builder.downloadListener.onUIProgress(progress);
                    }

                }
            }

            @Override
            public void onSuccess(File targetFile) {
                if (builder.downloadListener != null) {
                    builder.downloadListener.onSuccess(targetFile);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (builder.downloadListener != null) {
                    builder.downloadListener.onFailure(e);
                }
            }
        });

    }

}
