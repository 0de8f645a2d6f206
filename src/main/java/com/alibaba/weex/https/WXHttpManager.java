/*
 * A singleton owns one OkHttp client, with 15-second connect and 30-second read timeouts and the
 * interceptor from Host.redirect(), which HotRefreshManager and FileUtil also use. sendRequest
 * enqueues a GET; on OkHttp's callback thread the whole body is read into the task, and deliver
 * then posts the outcome to the main looper, where the task's listener gets onSuccess or onError.
 * A malformed URL fails before any network call but still reports through the main thread.
 */
package com.alibaba.weex.https;

import android.os.Handler;
import android.os.Looper;

import com.wellatra.takeaway.base.Host;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the Weex bundles: one OkHttp client (sent through the app's host setting), each task's
 * listener told on the main thread.
 */
public class WXHttpManager {
    private static final WXHttpManager instance = new WXHttpManager();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(Host.redirect())
            .build();
    /**
     * Bound to the main looper, so listeners run on the UI thread whichever thread finished the
     * call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static WXHttpManager getInstance() {
        return instance;
    }

    /** The client, for the other requests of the Weex pages (live reload, PDF downloads). */
    public OkHttpClient getClient() {
        return client;
    }

    /** GETs task.url; a 2xx answer fills task.response and reports success, anything else an error. */
    public void sendRequest(final WXHttpTask task) {
        Request request;
        try {
            request = new Request.Builder().url(task.url).build();
        } catch (IllegalArgumentException e) {
            deliver(task, false);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(task, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, which frees the connection;
                // bytes() holds the whole bundle in memory.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        WXHttpTask.Response result = new WXHttpTask.Response();
                        result.data = body.bytes();
                        task.response = result;
                        deliver(task, true);
                    } else {
                        deliver(task, false);
                    }
                } catch (IOException e) {
                    deliver(task, false);
                }
            }
        });
    }

    private void deliver(final WXHttpTask task, final boolean success) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A task without a listener is still fetched, but nothing is told of the result.
                if (task.requestListener == null) {
                    return;
                }
                if (success) {
                    task.requestListener.onSuccess(task);
                } else {
                    task.requestListener.onError(task);
                }
            }
        });
    }
}
