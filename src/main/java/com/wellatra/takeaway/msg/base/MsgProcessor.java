package com.wellatra.takeaway.msg.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.wellatra.takeaway.home.activity.SplashActivity;
import com.wellatra.takeaway.msg.activity.MessageCenterActivity;
import com.wellatra.takeaway.msg.vo.MsgBody;

/**
 * 消息提醒：播放提示音、在通知栏显示消息
 */
public class MsgProcessor {

    private static final String TAG = "pushlog";
    private static final String CHANNEL_ID = "takeaway_msg";

    private static final MsgProcessor INSTANCE = new MsgProcessor();

    private MediaPlayer player;
    private int notifyId = 0;

    private MsgProcessor() {
    }

    public static MsgProcessor getMsgProcessor() {
        return INSTANCE;
    }

    /**
     * Plays res/raw/&lt;content&gt;, the sound MsgNoticeManager.getMP3Path names for the type. A new
     * sound stops the one still playing; a name without a sound plays nothing.
     */
    public synchronized void playLocalDefaultVoice(Context context, int type, String content) {
        int resId = TextUtils.isEmpty(content) ? 0 : context.getResources().getIdentifier(content, "raw", context.getPackageName());
        if (resId == 0) {
            Log.e(TAG, "no sound for type " + type + ": " + content);
            return;
        }
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(context, resId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (MsgProcessor.this) {
                    mp.release();
                    if (player == mp) {
                        player = null;
                    }
                }
            }
        });
        player.start();
    }

    /**
     * Posts the message in the status bar. Tapping it starts the app with the extras
     * MainActivity.notificationTaped reads (source, messageType, message, content).
     *
     * @param defaults Notification.DEFAULT_* flags, e.g. 6 = vibrate and lights without the default sound
     * @param sound    a sound to play with the notice, or null
     * @param ongoing  true keeps the notice until the app removes it; false clears it when tapped
     */
    public void sendToStatusBar(Context context, MsgBody body, int defaults, Uri sound, boolean ongoing) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_HIGH));
        }
        int id;
        synchronized (this) {
            id = ++notifyId;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("source", MessageCenterActivity.SOURCE_STATUS_BAR);
        intent.putExtra("messageType", body.getMessageType());
        intent.putExtra("message", body.getMessage());
        intent.putExtra("content", body.getContent());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(body.getContent())
                .setTicker(body.getContent())
                .setWhen(System.currentTimeMillis())
                .setDefaults(defaults)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, flags));
        if (sound != null) {
            builder.setSound(sound);
        }
        Notification notification = builder.build();
        manager.notify(id, notification);
    }
}
