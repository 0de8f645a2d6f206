/*
 * An OkHttp interceptor that passes GET requests through unlogged. For POST it copies the request
 * body, sends the request, builds a JSON line from the url, current time, request text and
 * response body, and appends it to request.log in the cache folder on an AsyncTask. Other methods
 * proceed without logging. Before each append, a file over 200 KB with more than 100 lines is cut
 * down to its newest lines under the lock shared with LogListViewActivity.
 */
package com.wellatra.takeaway.base.mvp.interceptor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.comm.log.FileUtils;
import com.comm.log.LogListViewActivity;
import com.comm.log.PathUtils;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 请求日志输出拦截器
 */
public class LoggingInterceptor implements Interceptor {
    /**
     * Used only by the background task to locate request.log.
     */
    private Context mContext;
    private static final String TAG = "LoggingInterceptor";
    private final static String METHOD_GET = "GET";
    private final static String METHOD_POST = "POST";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public LoggingInterceptor(Context context) {
        this.mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();

        String method = request.method();
        RequestBody requestBody;

        //get
        if (METHOD_GET.equalsIgnoreCase(method)) {
            Response response = chain.proceed(request);
            return response;
        } else {
            if (METHOD_POST.equalsIgnoreCase(method)) {
                requestBody = request.body();

                Buffer requestBuffer = new Buffer();
                // The body is copied into a separate buffer, and the same request object is still
                // passed on.
                requestBody.writeTo(requestBuffer);

                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // The Content-Type charset wins, with UTF-8 as the fallback.
                    charset = contentType.charset(UTF8);
                }
                String requestParams = null;
                // For a binary body the params stay null, and org.json drops a key put with a null
                // value, so the line then has no params entry.
                if (isPlaintext(requestBuffer)) {
                    requestParams = requestBuffer.readString(charset);
                }
                Response response = chain.proceed(request);

                // log
                new WriteAsyncTask().execute(new String[]{createLogLine(response, requestParams)});

                return response;
            }
        }

        // Reached for methods other than GET and POST, such as PUT or DELETE.
        return chain.proceed(request);
    }

    private boolean isPlaintBuffer(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    /**
     * <pre>
     *     web请求{'url':'','time':'','params':'','return':''}
     * </pre>
     *
     * @param response Response
     * @return string
     */
    public String createLogLine(Response response, String requestParam) {
        // The time is epoch milliseconds taken after the response arrived.
        JSONObject lineObject = new JSONObject();
        try {
            String url = response.request().url().toString();
            lineObject.put("url", String.valueOf(url));
            lineObject.put("time", System.currentTimeMillis());
            lineObject.put("params", requestParam);
            String returnStr = getBodyContent(response);
            lineObject.put("return", returnStr);
            return lineObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when there is no body, the body is content-encoded, the charset is unsupported,
     * the prefix looks binary, or the content length is 0; an unknown length (-1) is still read.
     */
    public String getBodyContent(Response response) {
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        Buffer buffer;
        if (!HttpHeaders.hasBody(response)) {
            return null;
        } else if (bodyEncoded(response.headers())) {
            return null;
        } else {
            BufferedSource source = responseBody.source();
            try {
                // Pulls the whole body into the source's buffer; if this fails, the buffer may
                // hold only part of it.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
            } catch (IOException e) {
                e.printStackTrace();
            }
            buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    return null;
                }
            }

            try {
                if (!isPlaintext(buffer)) {
                    Log.i(TAG, "<-- END HTTP (binary "
                            + buffer.size() + "-byte body omitted)");
                    return null;
                }
            } catch (EOFException e) {
                e.printStackTrace();
            }
            if (contentLength != 0) {
                // Reading a clone leaves the bytes in the source buffer, so the caller can still
                // consume the body.
                return buffer.clone().readString(charset);
            }
            return null;
        }
    }

    /**
     * Copies at most the first 64 bytes and decodes up to 16 code points; any ISO control
     * character other than whitespace marks the data as binary. For example, text with newlines or
     * tabs passes, a 0x00 byte fails, and an empty buffer passes.
     */
    static boolean isPlaintext(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * A missing header or "identity" means the body is stored as-is; anything else, such as gzip,
     * counts as encoded.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Async task to write data to the log file
     *
     * @ClassName: WriteAsyncTask
     */
    protected class WriteAsyncTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            // The limit is 200 * 1024 = 204800 bytes, checked before every append.
            if (PathUtils.getCacheFile(mContext, null, "request.log").length() > 200 * 1024) {
                //超过200KB时，先处理日志文件大小
                handleFileSize();
            }
            FileUtils.writeLine(PathUtils.getCacheFile(mContext, null, "request.log").getPath(), strings[0]);
            return null;
        }

        public void handleFileSize() {
            // Holds the lock shared with LogListViewActivity so its file access does not overlap
            // with the rewrite.
            synchronized (LogListViewActivity.sync_file) {
                List<String> list = new ArrayList<String>();
                FileReader fileReader = null;
                BufferedReader bufferedReader = null;
                try {
                    File file = PathUtils.getCacheFile(mContext, null, "request.log");
                    fileReader = new FileReader(file.getPath());
                    bufferedReader = new BufferedReader(fileReader);
                    String readLine = null;
                    while ((readLine = bufferedReader.readLine()) != null) {
                        list.add(readLine);
                        // Only the newest 101 lines are kept.
                        if (list.size() > 101) {
                            list.remove(0);
                        }
                    }
                    // With more than 100 lines the file is rewritten with the newest 101, in order.
                    if (list.size() > 100) {
                        file.delete();
                        for (int i = 0, size = list.size(); i < size; i++) {
                            FileUtils.writeLine(file.getPath(), list.get(i));
                        }
                    }
                    // Readers are closed and nulled here so the finally block does not close them
                    // a second time.
                    fileReader.close();
                    fileReader = null;
                    bufferedReader.close();
                    bufferedReader = null;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (null != fileReader) {
                            fileReader.close();
                        }
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }
}
