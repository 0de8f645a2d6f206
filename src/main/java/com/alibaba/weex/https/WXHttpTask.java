package com.alibaba.weex.https;

/**
 * One bundle download for WXHttpManager: the URL, the listener, and the response once fetched.
 */
public class WXHttpTask {
    public String url;
    public WXRequestListener requestListener;
    public Response response;

    public static class Response {
        /** The body as sent. */
        public byte[] data;
    }
}
