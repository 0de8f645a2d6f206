package com.alibaba.weex.util;

import com.alibaba.weex.https.WXHttpManager;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Files the Weex pages open (PDFs).
 */
public class FileUtil {

    /** The last path segment of url, without query or fragment. */
    public static String getFileName(String url) {
        String name = url.replaceFirst("[?#].*", "");
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /** Downloads url to path (blocking); the file, or null when the download fails. */
    public static File downLoad(String url, String path) {
        File file = new File(path);
        try (Response response = WXHttpManager.getInstance().getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(response.body().source());
            }
            return file;
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }
}
