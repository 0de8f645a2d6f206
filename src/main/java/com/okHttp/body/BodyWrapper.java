/*
 * Adds download progress to an OkHttp client. addProgressResponseListener derives a client that
 * adds a network interceptor, and that interceptor swaps each response body for a
 * ProgressResponseBody. When the caller reads that body, its forwarding source counts the bytes
 * and hands Progress objects to the OkDownloadListener on the reading thread.
 */
package com.okHttp.body;

import com.okHttp.download.OkDownloadListener;
import com.wellatra.network.Progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps response bodies so that reading them reports progress.
 */
public class BodyWrapper {

    /**
     * A client sharing the given one's pool and dispatcher whose response bodies report each
     * whole percent read (every read when the length is unknown) to the listener.
     */
    public static OkHttpClient addProgressResponseListener(OkHttpClient client, final OkDownloadListener listener) {
        // newBuilder keeps the given client unchanged and derives a second client from it.
        return client.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // Only the body is replaced; status and headers pass through as they came.
                return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
            }
        }).build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final OkDownloadListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, OkDownloadListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and then reused, so the byte count in the forwarding source carries
            // over between calls to source().
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    // Running total of bytes read so far from this body.
                    private long current;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // contentLength is -1 when the server gave no length, which makes the
                        // percent check below useless.
                        long total = contentLength();
                        boolean done = read == -1;
                        long before = current;
                        if (!done) {
                            current += read;
                        }
                        // Reports when the stream ends, when the length is unknown, or when the
                        // whole percent changes. For example, with total 1000, going from 5 to 15
                        // bytes moves 0% to 1% and reports, while going from 15 to 18 does not.
                        if (done || total <= 0 || before * 100 / total != current * 100 / total) {
                            listener.onProgress(new Progress(current, total, done));
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
