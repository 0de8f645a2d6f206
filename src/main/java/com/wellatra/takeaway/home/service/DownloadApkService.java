/*
 * Downloads an APK from a URL passed in the start intent and writes it to a fixed file in the app
 * download directory. It shows progress in an ongoing notification and then opens the package
 * installer on the file. The transfer runs in a task handed to ExecutorsUtils, while every
 * notification and activity change is posted as a message to mUIHandler on the main looper. The
 * start message must come before progress messages, because it creates the notification manager
 * and builder that later cases reuse; both the over and the failed message stop the service.
 */
package com.wellatra.takeaway.home.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.wellatra.common.utils.ExecutorsUtils;
import com.wellatra.common.utils.FileUtils;
import com.wellatra.common.utils.LogUtils;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.util.DownloadUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * @description apk 下载 Service
 */
public class DownloadApkService extends Service {
    final String TAG = "DownloadApkService";

    final int START_DOWNLOAD = 0x01;
    final int DOWNLOAD_PROGRESS = 0x02;
    final int DOWNLOAD_OVER = 0x03;
    final int DOWNLOAD_FAILED = 0x04;
    /**
     * Notification state is set only in the START_DOWNLOAD case; nm stays null if the download
     * fails before that message, which the cleanup cases check for.
     */
    private String notifiTitle;
    private NotificationManager nm;
    private NotificationCompat.Builder builder;

    /**
     * Callers start the download through this helper; the URL travels as the downloadUrl extra,
     * which onStartCommand reads back.
     */
    public static void start(Context context, String downloadUrl) {
        Intent intent = new Intent(context, DownloadApkService.class);
        intent.putExtra("downloadUrl", downloadUrl);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can be handed a null intent, in which case there is no URL and the
        // service just stops.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        final String downloadUrl = intent.getStringExtra("downloadUrl");
        // Null, empty, and the literal text NULL in any letter case are all rejected; for example,
        // a URL field that arrived as "null" stops the service instead of trying a download.
        if (downloadUrl == null || downloadUrl.length() == 0 || downloadUrl.toUpperCase().equals("NULL")) {
            stopSelf();
            Log.w(TAG, "downloadUrl == null");
            return super.onStartCommand(intent, flags, startId);
        }

        //开启线程下载
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {

                download(downloadUrl);
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }

    private void download(String downloadUrl) {

        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Connect and read both time out after 60 seconds; a timeout surfaces as an
            // IOException and ends in DOWNLOAD_FAILED.
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);

            // Any response code other than 200 fails the download before the file is touched.
            if (conn.getResponseCode() != 200) {
                Log.w(TAG, "responseCode !=200");
                conn.disconnect();
                mUIHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                return;
            }

            final File dir = DownloadUtils.getAppDownLoadFileDir(TakeawayApplication.getInstance());
            final File file = new File(dir, "xy_new_app.apk");
            // A file left by an earlier download is deleted so createNewFile can create it fresh;
            // if creation still fails, the download is reported as failed.
            if (file.exists()) {
                file.delete();
            }
            if (!file.createNewFile()) {
                conn.disconnect();
                Log.w(TAG, "create new apk file failed");
                mUIHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                return;
            }

            //通知栏提示
            mUIHandler.sendEmptyMessage(START_DOWNLOAD);

            // getContentLength returns -1 when the server sends no length, and then progress stays
            // at 0 for the whole transfer.
            int fileSize = conn.getContentLength();
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            InputStream ins = null;
            BufferedInputStream bis = null;
            try {
                fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                ins = conn.getInputStream();
                bis = new BufferedInputStream(ins);
                byte[] buffer = new byte[1024 * 640];
                int len = 0;
                int total = 0;
                int progress = 0;
                int oldProgress = 0;
                while ((len = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                    total += len;
                    // Percent is total divided by one hundredth of the size: a 5,000,000-byte file
                    // gives a divisor of 50,000, so 1,000,000 bytes read yields 20.
                    progress = fileSize > 0 ? total / (int) (fileSize / 100F) : 0;
                    // A message is posted only when the whole-number percent changes, so the main
                    // thread is not flooded with a notification update for every buffer read.
                    if (oldProgress != progress) {
                        oldProgress = progress;
                        Message msgProgress = mUIHandler.obtainMessage(DOWNLOAD_PROGRESS, progress, 0);
                        msgProgress.what = DOWNLOAD_PROGRESS;
                        mUIHandler.sendMessage(msgProgress);
                    }


                }
                bos.flush();
                fos.flush();
            } finally {
                closeQuietly(bis);
                closeQuietly(ins);
                closeQuietly(bos);
                closeQuietly(fos);
                conn.disconnect();
            }

            Message msgFinish = mUIHandler.obtainMessage(DOWNLOAD_OVER, file);
            mUIHandler.sendMessage(msgFinish);

        } catch (MalformedURLException e) {
            mUIHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            e.printStackTrace();
        } catch (IOException e) {
            mUIHandler.sendEmptyMessage(DOWNLOAD_FAILED);

            e.printStackTrace();

        }

    }

    /**
     * Close failures are swallowed so that one failing stream cannot keep the rest from being
     * closed.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    final int notificationId = 10010;

    /**
     * Bound to the main looper, so every case below runs on the UI thread, in the order the
     * download thread posted its messages.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_DOWNLOAD:
                    notifiTitle = DownloadUtils.getAppName(TakeawayApplication.getInstance());
                    nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // From Android O a notification must belong to a channel, so the channel
                        // is registered before the builder uses the same id.
                        NotificationChannel channel = new NotificationChannel("100", "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
                        channel.enableLights(true);
                        channel.setLightColor(Color.RED);
                        channel.setShowBadge(true);
                        nm.createNotificationChannel(channel);
                    }
                    builder = new NotificationCompat.Builder(DownloadApkService.this, "100");
                    Notification notification = builder.setContentTitle(notifiTitle)
                            .setContentText("开始下载")
                            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                            .setSmallIcon(android.R.drawable.stat_sys_download)
                            .setContentIntent(PendingIntent.getActivity(DownloadApkService.this,
                                    100, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT))
                            .build();
                    // These flags keep the user from swiping the progress notification away while
                    // the download runs.
                    notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
                    nm.notify(notificationId, notification);
                    break;
                case DOWNLOAD_PROGRESS:
                    LogUtils.i(TAG, "当前下载进度:" + msg.arg1 + "%");
                    builder.setContentText("当前下载进度:" + msg.arg1 + "%");
                    builder.setProgress(100, msg.arg1, false);
                    Notification notification2 = builder.build();
                    notification2.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
                    nm.notify(notificationId, notification2);
                    break;
                case DOWNLOAD_OVER:
                    File apkFile = (File) msg.obj;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    // The grant flags let the installer read the file through the URI from
                    // FileUtils; NEW_TASK is required because the activity is started from a
                    // service, not an activity.
                    Uri uri = FileUtils.getUriForFile(TakeawayApplication.getInstance(), apkFile);
                    int i = Intent.FLAG_ACTIVITY_NEW_TASK;
                    i = i | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                    intent.setFlags(i);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    startActivity(intent);
                    if (nm != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            nm.deleteNotificationChannel("100");
                        }
                        nm.cancel(notificationId);
                    }
                    stopSelf();
                    break;
                case DOWNLOAD_FAILED:
                    // nm is null when the failure came before START_DOWNLOAD; then there is no
                    // notification to remove and only the service is stopped.
                    if (nm != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            nm.deleteNotificationChannel("100");
                        }
                        nm.cancel(notificationId);
                    }
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    };
}
