/*
 * Fluent entry point for network requests: with(context) returns a builder whose public fields
 * collect URL, callbacks, parameters and file target. download() hands the builder to
 * OkHttpUtils.downloadFile, which reads its url, localPath, fileName and downloadListener.
 */
package com.wellatra.network;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 网络操作统一代理类
 */
public class HttpProxy {

    /**
     * Request timeout of 15 seconds, in milliseconds.
     */
    public static final int HTTP_REQUEST_TIMEOUT = 15 * 1000;
    private static boolean isShowOfflineDialog = false;

    public static HttpBuilder with(Context context) {
        return new HttpBuilder(context);
    }

    /**
     * Holds request settings in public fields that OkHttpUtils reads directly; each setter returns
     * this for chaining.
     */
    public static class HttpBuilder {
        private static final String TAG = HttpBuilder.class.getSimpleName();

        public String url;
        public Context context;
        public boolean isShowProgress = true;
        public Callback callback;
        public DownloadListener downloadListener;
        /**
         * Request parameters, created lazily by addParam.
         */
        public HashMap<String, Object> paramMap;
        public int requestCode;
        public boolean isAync = true;
        public boolean isNoRetry = false;
        public String localPath;
        public String fileName;

        public HttpBuilder(Context context) {
            this.context = context;
        }

        public HttpBuilder setAync(boolean isAync) {
            this.isAync = isAync;
            return this;
        }

        public HttpBuilder setNoRetry(boolean noRetry) {
            isNoRetry = noRetry;
            return this;
        }

        public HttpBuilder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public HttpBuilder setDownloadListener(DownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        public HttpBuilder setLocalPath(String localPath) {
            this.localPath = localPath;
            return this;
        }

        public HttpBuilder setFileName(String targetFileName) {
            this.fileName = targetFileName;
            return this;
        }

        public HttpBuilder setShowProgress(boolean showProgress) {
            isShowProgress = showProgress;
            return this;
        }

        /**
         * Empty or null URLs are ignored, keeping any earlier value; setInitUrl below assigns
         * unconditionally.
         */
        public HttpBuilder setUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return this;
            }
            this.url = url;
            return this;
        }

        public HttpBuilder setInitUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Creates the map even when value is null, but null values are never stored; a repeated
         * key replaces the earlier value.
         */
        public HttpBuilder addParam(String key, Object value) {
            if (paramMap == null) {
                paramMap = new HashMap<String, Object>();
            }
            if (value == null) {
                return this;
            }
            paramMap.put(key, value);
            return this;
        }

        /**
         * Merges every entry, overwriting equal keys; a null map throws from putAll.
         */
        public HttpBuilder addParam(HashMap paramMap) {
            if (this.paramMap == null) {
                this.paramMap = new HashMap<String, Object>();
            }
            this.paramMap.putAll(paramMap);
            return this;
        }

        /**
         * Does nothing without a URL; otherwise the download is enqueued through OkHttp and
         * reports to downloadListener.
         */
        public void download() {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            OkHttpUtils.downloadFile(this);
        }

    }
}
