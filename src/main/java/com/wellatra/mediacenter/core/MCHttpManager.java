/*
 * Wraps one shared OkHttp client for the SDK's JSON GET and POST calls, multipart file uploads and
 * file downloads, each run asynchronously with results delivered through MCDataCallBack. Relative
 * URLs are resolved through MCEnviromentManager, and the accessKey header falls back to the key
 * held by MCConfigManager. Responses of get, post and postFile are parsed with Gson into
 * MCResponseModel: code 0 sends the string form of data to onResponse, and anything else goes to
 * onFailure. Uploads are tracked in callMap by fileId so cancelByFileId can stop them, and upload
 * and download progress is posted to the main thread through progressCallBack.
 */
package com.wellatra.mediacenter.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.wellatra.mediacenter.listener.MCDataCallBack;
import com.wellatra.mediacenter.models.MCResponseModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 网络请求
 */
public class MCHttpManager {

    /**
     * Sent as the value of the plain "description" form field in postFile; it is not used as a
     * content type.
     */
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Eagerly created single instance, so every caller shares client, its dispatcher limits and
     * callMap.
     */
    private static MCHttpManager instance = new MCHttpManager();
    private final OkHttpClient client;
    /**
     * Maps a caller-supplied fileId to its in-flight upload call. It is synchronized because
     * entries are added on the calling thread and removed on OkHttp callback threads.
     */
    private Map<String, Call> callMap = Collections.synchronizedMap(new HashMap<String, Call>());

    private MCHttpManager() {
        // Connect attempts give up after 10 seconds. A write or read timeout of 0 means OkHttp
        // never times out those phases, so long uploads and downloads are not cut off.
        client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .addInterceptor(com.wellatra.takeaway.base.Host.redirect())
                .build();
    }

    public static MCHttpManager instance() {
        return instance;
    }

    /**
     * Builds the query string with getParamsKeyValue and always appends "?", so null params
     * produce a URL ending in a bare "?". Callbacks run on an OkHttp worker thread, not the main
     * thread.
     */
    public void get(String url, Map<String, Object> params, String accessKey, final MCDataCallBack callback) {
        // Any URL not starting with "http" (a test that also matches "https") is treated as a path
        // and resolved by the environment manager.
        if (!url.startsWith("http")) {
            url = MCEnviromentManager.instance().getUrl(url);
        }
        Request request = new Request.Builder()
                .url(url + "?" + MCHttpManager.getParamsKeyValue(params))
                .addHeader("accessKey", TextUtils.isEmpty(accessKey) ? String.valueOf(MCConfigManager.instance().getAccessKey()) : accessKey)
                .get()
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport errors such as no connection, a timeout or a cancel are reported with
                // code -1 and the exception message.
                if (null != callback) {
                    callback.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    MCResponseModel responseModel = null;
                    try {
                        // A body that fails to parse, or that parses to null, throws inside the
                        // try and is reported as -2 with a parse error message. Reading the body
                        // with string() also closes it.
                        responseModel = gson.fromJson(response.body().string(), MCResponseModel.class);
                        if (MCConfigManager.instance().getDebuggable()) {
                            Log.d("MCSdk", call.request().url().toString() + "\n" + responseModel.toString());
                        }
                        // Code 0 in the body marks success. Any other business code is reported
                        // with the HTTP status, which is 2xx on this branch, and a null message.
                        if (responseModel.code == 0) {
                            if (null != callback) {
                                callback.onResponse(responseModel.data.toString());
                            }
                        } else {
                            if (null != callback) {
                                callback.onFailure(response.code(), null);
                            }
                        }
                    } catch (Exception e) {
                        if (null != callback) {
                            callback.onFailure(-2, "解析异常！");
                        }
                    }
                } else {
                    // Non-2xx statuses close the response without reading the body; code() can
                    // still be read after close.
                    response.close();
                    if (null != callback) {
                        callback.onFailure(response.code(), null);
                    }
                }
            }
        });
    }

    /**
     * Same flow as get, except that params are sent as a JSON body built by getBodyParams instead
     * of as a query string.
     */
    public void post(String url, Map<String, Object> params, String accessKey, final MCDataCallBack callback) {
        if (!url.startsWith("http")) {
            url = MCEnviromentManager.instance().getUrl(url);
        }
        Request request = new Request.Builder()
                .url(url)
                .addHeader("accessKey", TextUtils.isEmpty(accessKey) ? String.valueOf(MCConfigManager.instance().getAccessKey()) : accessKey)
                .post(MCHttpManager.getBodyParams(params))
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != callback) {
                    callback.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    try {
                        MCResponseModel responseModel = gson.fromJson(response.body().string(), MCResponseModel.class);
                        if (MCConfigManager.instance().getDebuggable()) {
                            Log.d("MCSdk", call.request().url().toString() + "\n" + responseModel.toString());
                        }
                        if (responseModel.code == 0) {
                            if (null != callback) {
                                callback.onResponse(responseModel.data.toString());
                            }
                        } else {
                            if (null != callback) {
                                callback.onFailure(response.code(), null);
                            }
                        }
                    } catch (Exception e) {
                        if (null != callback) {
                            callback.onFailure(-2, "解析异常！");
                        }
                    }
                } else {
                    response.close();
                    if (null != callback) {
                        callback.onFailure(response.code(), null);
                    }
                }
            }
        });
    }

    /**
     * Returns without any callback when file is null. The file goes in a part named "file" whose
     * body reports progress. The uid and accountType headers come from MCConfigManager, and uid is
     * sent empty when it is unset.
     */
    public void postFile(String url, final File file, Map<String, String> param, String accessKey, final String fileId, final MCDataCallBack callback) {
        if (null == file) return;

        if (!url.startsWith("http")) {
            url = MCEnviromentManager.instance().getUrl(url);
        }
        Log.d("url", url + "");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("description",MULTIPART_FORM_DATA);
        Log.d("file.getName()", file.getName() + "");
        builder.addFormDataPart("file", file.getName(), createProgressRequestBody(null, file, callback));
        Request request = new Request.Builder()
                .url(url)
                .addHeader("accessKey", TextUtils.isEmpty(accessKey) ? String.valueOf(MCConfigManager.instance().getAccessKey()) : accessKey)
                .addHeader("uid", TextUtils.isEmpty(MCConfigManager.instance().getUid()) ? "" : MCConfigManager.instance().getUid())
                .addHeader("accountType", TextUtils.isEmpty(String.valueOf(MCConfigManager.instance().getAccountType())) ? "" : String.valueOf(MCConfigManager.instance().getAccountType()))
                .post(builder.build())
                .build();
        // The max thread value is applied only when it lies within 1..64. It changes the shared
        // dispatcher's request limit for every call this client makes, not just for uploads.
        if (MCConfigManager.instance().getMaxThread() >= 1 && MCConfigManager.instance().getMaxThread() <= 64) {
            client.dispatcher().setMaxRequests(MCConfigManager.instance().getMaxThread());
        }
        Call call = client.newCall(request);
        // Without a fileId the call is not tracked and cannot be cancelled through cancelByFileId.
        // A repeated fileId replaces the earlier entry.
        if (!TextUtils.isEmpty(fileId)) {
            callMap.put(fileId, call);
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The entry is removed on both outcomes, so cancelByFileId returns false once the
                // upload has finished. Removing an untracked fileId has no effect.
                callMap.remove(fileId);
                if (null != callback) {
                    callback.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callMap.remove(fileId);
                if (response.isSuccessful()) {
                    if (MCConfigManager.instance().getDebuggable()) {
                        // In debug mode this logs the globalTicket response header, or "null" when
                        // the header is absent.
                        Log.d("GlobalTicket", response.headers().get("globalTicket") + "");
                    }
                    Gson gson = new Gson();
                    try {
                        MCResponseModel responseModel = gson.fromJson(response.body().string(), MCResponseModel.class);
                        if (MCConfigManager.instance().getDebuggable()) {
                            Log.d("MCSdk", call.request().url().toString() + "\n" + responseModel.toString());
                        }
                        if (responseModel.code == 0) {
                            if (null != callback) {
                                callback.onResponse(responseModel.data.toString());
                            }
                        } else {
                            if (null != callback) {
                                callback.onFailure(response.code(), null);
                            }
                        }
                    } catch (Exception e) {
                        if (null != callback) {
                            callback.onFailure(-2, "解析异常！");
                        }
                    }
                } else {
                    response.close();
                    if (null != callback) {
                        callback.onFailure(response.code(), null);
                    }
                }
            }
        });
    }

    /**
     * Fetches url as given, with no environment resolution and no accessKey header, then streams
     * the body to disk through saveFile on the worker thread.
     */
    public void download(final String url, final String destFileDir, final String destFileName, final MCDataCallBack callback) {
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != callback) {
                    callback.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    //保存到本地
                    try {
                        // saveFile reports progress and completion itself. Any IOException it
                        // throws, including a rejected file name, becomes onFailure with code -1.
                        saveFile(response, destFileDir, destFileName, callback);
                    } catch (IOException e) {
                        if (null != callback) {
                            callback.onFailure(-1, e.getMessage());
                        }
                    }
                } else {
                    //回调错误
                    response.close();
                    if (null != callback) {
                        callback.onFailure(response.code(), null);
                    }
                }
            }
        });
    }

    /**
     * Copies the response body into destFileDir/destFileName in 2048-byte chunks and returns the
     * file. An empty directory falls back to the app's external "Download" files directory, and an
     * empty name is taken from the last URL path segment. Progress is reported after every chunk.
     */
    public File saveFile(Response response, String destFileDir, String destFileName, MCDataCallBack back) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // This is -1 when the server sends no length. Then "下载完成" is sent once after the
            // copy loop.
            long total = response.body().contentLength();

            String destPath = !TextUtils.isEmpty(destFileDir) ? destFileDir : MCConfigManager.instance().getContext().getExternalFilesDir("Download").getAbsolutePath();
            File dir = new File(destPath);
            if (!dir.exists()) {
                // The mkdirs result is ignored; if creation fails, opening the output stream
                // throws instead.
                dir.mkdirs();
            }
            String destName = destFileName;
            if (TextUtils.isEmpty(destFileName)) {
                String url = response.request().url().toString();
                // Takes the text after the last "/", URL-decodes it, turns backslashes into
                // slashes and keeps only the final path component. For example, "a%2F..%2Fb.png"
                // decodes to "a/../b.png" and yields "b.png".
                String decodedName = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1));
                destName = new File(decodedName.replace('\\', '/')).getName();
            }
            File file = new File(dir, destName);
            // Only names derived from the URL are checked, and a caller-given destFileName is used
            // as given. The canonical path must lie strictly inside dir, so a name such as ".."
            // (which resolves to the parent) is rejected with an IOException before anything is
            // written.
            if (TextUtils.isEmpty(destFileName)
                    && !file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + destName);
            }
            fos = new FileOutputStream(file);
            long sum = 0;
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                progressCallBack(total, sum, back);
                // With a known length, completion is announced inside the loop once the byte count
                // reaches total, after that chunk's progress has been posted.
                if (total != -1 && total <= sum && null != back) {
                    back.onResponse("下载完成");
                }
            }
            if (total == -1 && null != back) {
                back.onResponse("下载完成");
            }
            fos.flush();
            return file;
        } finally {
            // Close failures are reported as "下载失败" through onFailure but are not thrown, so a
            // file already written is still returned. fos is closed in its own try so that a
            // failure closing the body does not skip it.
            try {
                response.body().close();
                if (is != null) is.close();
            } catch (IOException e) {
                if (null != back) {
                    back.onFailure(-1, "下载失败");
                }
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                if (null != back) {
                    back.onFailure(-1, "下载失败");
                }
            }
        }
    }

    /**
     * Cancels a tracked upload; OkHttp then fires that call's onFailure, which reports -1 and
     * removes the entry. Returns false for unknown or already finished fileIds.
     */
    public boolean cancelByFileId(String fileId) {
        Call call = callMap.get(fileId);
        if (call != null) {
            call.cancel();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Streams file into the request in 2048-byte reads and reports progress only when the whole
     * percentage changes. contentType may be null, in which case the part carries no Content-Type.
     */
    public RequestBody createProgressRequestBody(final MediaType contentType, final File file, final MCDataCallBack callBack) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    long total = contentLength();
                    long sofar = 0;
                    long read = 0;
                    while ((read = source.read(buf, 2048)) != -1) {
                        sink.write(buf, read);
                        sofar += read;
                        // Compares the integer percent before and after this read. With total
                        // 10000 and reads of 2048 the percent goes 0→20, then 20→40, so every read
                        // reports. A 1 MB file reports about 100 times. An empty file never enters
                        // the loop, so total is never 0 here.
                        if ((sofar * 100 / total) != (sofar - read) * 100 / total) {
                            progressCallBack(total, sofar, callBack); //每增加百分之一更新一次进度
                        }
                    }
                } finally {
                    Util.closeQuietly(source);
                }
            }
        };
    }

    private void progressCallBack(final long total, final long progress, final MCDataCallBack callBack) {
        // Builds a Handler on the main looper so onProgress runs on the UI thread, whatever thread
        // the copy or upload loop runs on. The percent is progress*100/total, or 0 when total is
        // 0.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (null != callBack) {
                            callBack.onProgress(progress, total, total == 0 ? 0 : (int) (progress * 100 / total));
                        }
                        break;
                }
            }
        };
        handler.sendEmptyMessage(1);
    }

    /**
     * Joins entries as key=value pairs separated by "&" in the map's iteration order, using each
     * value's string form. For example, {a=1, b=x} gives "a=1&b=x", and null params or an empty
     * map give "".
     */
    public static String getParamsKeyValue(Map<String, Object> params) {
        if (null == params) return "";
        StringBuilder sb = new StringBuilder();
        Iterator iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            sb.append(key + "=");
            Object val = entry.getValue();
            sb.append(val);
            if (iter.hasNext()) sb.append("&");
        }
        return sb.toString();
    }

    /**
     * Serializes params to a UTF-8 JSON body with Gson; null params serialize to the JSON literal
     * null.
     */
    public static RequestBody getBodyParams(Map<String, Object> params) {
        Gson gson =new Gson();
        return RequestBody.create(MEDIA_TYPE_JSON, gson.toJson(params));
    }
}
