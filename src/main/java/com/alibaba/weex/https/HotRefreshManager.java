/*
 * A singleton keeps at most one socket: connect closes any previous one first, and each listener
 * callback acts only when its socket is still the current one, so messages from a replaced socket
 * are ignored. Socket changes and those checks all lock the instance. Results go, as empty
 * messages, to whatever Handler was set last, and are dropped while none is set.
 */
package com.alibaba.weex.https;

import android.os.Handler;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Live reload of the shown Weex page: a WebSocket to the bundle's host. A "refresh" message asks
 * the page's handler to render again; a failed connection is reported to it.
 */
public class HotRefreshManager {
    /** Message ids of WXPageActivity's handler. */
    private static final int HOT_REFRESH_RENDER = 275;
    private static final int HOT_REFRESH_CONNECT_ERROR = 276;

    private static final HotRefreshManager instance = new HotRefreshManager();
    private Handler handler;
    private WebSocket webSocket;

    public static HotRefreshManager getInstance() {
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized void connect(String url) {
        disConnect();
        Request request;
        // A malformed URL makes the builder throw, which is reported the same way as a failed
        // connection.
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            send(HOT_REFRESH_CONNECT_ERROR);
            return;
        }
        webSocket = WXHttpManager.getInstance().getClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                synchronized (HotRefreshManager.this) {
                    if (socket == webSocket && "refresh".equals(text)) {
                        send(HOT_REFRESH_RENDER);
                    }
                }
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                synchronized (HotRefreshManager.this) {
                    if (socket == webSocket) {
                        // Cleared so that a later disConnect does not close a socket that has
                        // already failed.
                        webSocket = null;
                        send(HOT_REFRESH_CONNECT_ERROR);
                    }
                }
            }
        });
    }

    public synchronized void disConnect() {
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code.
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    private void send(int what) {
        // Read once into a local, so the null check and the send use the same handler.
        Handler target = handler;
        if (target != null) {
            target.obtainMessage(what).sendToTarget();
        }
    }
}
