package com.okHttp.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wellatra.network.Progress;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Saves a download to localPath/fileName. Progress comes on the http thread (onProgress) and on
 * the main thread (onUIProgress); success and failure come on the main thread.
 */
public abstract class OkDownloadListener implements Callback {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String localPath;
    private final String fileName;

    /**
     * @param localPath the folder, the public Download folder when empty
     * @param fileName  the file's name, the url's last path segment when empty
     */
    public OkDownloadListener(String localPath, String fileName) {
        this.localPath = localPath;
        this.fileName = fileName;
    }

    public void onProgress(final Progress progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onUIProgress(progress);
            }
        });
    }

    public abstract void onUIProgress(Progress progress);

    public abstract void onSuccess(File targetFile);

    public abstract void onFailure(Exception e);

    @Override
    public void onFailure(Call call, IOException e) {
        postFailure(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            response.close();
            postFailure(new IOException("download failed: HTTP " + response.code()));
            return;
        }
        File dir = TextUtils.isEmpty(localPath)
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) : new File(localPath);
        // Only the last part of a decoded url segment is kept, so "a%2F..%2Fb.apk" saves as b.apk.
        final File target = new File(dir, TextUtils.isEmpty(fileName) ? new File(response.request().url()
                .pathSegments().get(response.request().url().pathSize() - 1)).getName() : fileName);
        dir.mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(target))) {
            sink.writeAll(response.body().source());
        } catch (IOException e) {
            target.delete();
            postFailure(e);
            return;
        } finally {
            response.close();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(target);
            }
        });
    }

    private void postFailure(final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(e);
            }
        });
    }
}
