/*
 * Posts status-bar notifications through one process-wide instance that wraps the application
 * context. On API 26 and above, sendNotification first registers or reuses a channel through
 * createNotificationChannel, which stores the chosen channel id in the id field. It then builds
 * from getChannelNotification, which reads that field, so a channel must be created before that
 * builder is requested. Below API 26, a builder without a channel is used, and priority and
 * visibility are added when the version allows. Both paths add FLAG_AUTO_CANCEL and the caller's
 * defaults mask and post under the caller's integer id.
 */
package com.wellatra.takeaway.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.TakeawayApplication;

public class NotificationUtils extends ContextWrapper {

    private static final String defaultId = "notification_channel_default_id";
    private static final String defaultName = "默认通知";
    private static final String dynamicVoiceId = "notification_channel_dynamic_voice_id";
    private static final String dynamicVoiceName = "动态语音";
    /**
     * Channel id and name chosen by the most recent createNotificationChannel call. The id stays
     * empty until then and is shared by every user of the singleton.
     */
    private String id = "";

    private String name = "";
    /**
     * Requires TakeawayApplication's instance to exist before the first getInstance() call.
     */
    private NotificationUtils() {
        super(TakeawayApplication.getInstance().getApplicationContext());
    }


    public static NotificationUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * The instance is created on the first getInstance() call through class initialization, which
     * the JVM runs once under its own lock.
     */
    private static class InstanceHolder {
        private static NotificationUtils INSTANCE = new NotificationUtils();
    }

    private NotificationManager manager;

    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel(Uri uri, String channelId, String channelName, boolean isDynamicVoice) {
        NotificationManager notificationManager = (NotificationManager) TakeawayApplication.getInstance().getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager==null) {
            return;
        }
        id=channelId;
        name=channelName;
        // 未设置自定义声音时,使用默认渠道
        if (uri==null){
            if (isDynamicVoice){
                id=dynamicVoiceId;
                name=dynamicVoiceName;
            }else{
                id=defaultId;
                name=defaultName;
            }
        }

        NotificationChannel mChannel= notificationManager.getNotificationChannel(id);
        // Sound is configured only when the channel is first created. A channel already registered
        // under this id is reused, so changing uri for the same channelId has no effect here.
        if (mChannel==null){
            mChannel=new NotificationChannel(id,name, NotificationManager.IMPORTANCE_HIGH);
            // 设置自定义声音
            if (uri!=null){
                mChannel.setSound(uri,
                        new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_NOTIFICATION).setLegacyStreamType(AudioManager.STREAM_MUSIC).build());
            }else{
                if (isDynamicVoice){
                    // A null sound URI leaves the dynamic-voice channel silent, while the default
                    // channel keeps the system's default sound.
                    mChannel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);

                }
            }
        }
        // Applied to both new and reused channels before registering.
        mChannel.enableLights(true); // 是否开启指示灯
        mChannel.enableVibration(true); // 是否允许震动
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * @param title   消息标题
     * @param content 消息内容
     * @return 取得Notification.Builder实例
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(String title, String content) {
        // Targets whatever channel id the last createNotificationChannel left in the field.
        return new Notification.Builder(getApplicationContext(), id)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(TakeawayApplication.getInstance().getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setChannelId(id)
                .setPriority(Notification.PRIORITY_HIGH);
    }

    /**
     * 适配8.0以下版本
     */
    public Notification.Builder getNotificationLowVersion(String title, String content) {
        Notification.Builder builder = new Notification.Builder(TakeawayApplication.getInstance())
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(TakeawayApplication.getInstance().getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true);
        return builder;
    }

    /**
     * 显示通知
     */
    public void sendNotification(int id, String title, String context, String channelId, int audioStreamType, Uri uri, PendingIntent mContentIntent) {

        if (Build.VERSION.SDK_INT >= 26) {
            // An audioStreamType of exactly 6 selects the dynamic-voice channel when uri is null.
            // The title doubles as the channel name.
            createNotificationChannel(uri, channelId, title,audioStreamType==6);
            Notification notification = getChannelNotification(title, context)
                    .setContentIntent(mContentIntent)
                    .build();
            notification.flags = notification.flags
                    | Notification.FLAG_AUTO_CANCEL;

            // 设置默认声音和震动
            notification.defaults = audioStreamType;
            // 设置自定义声音
            notification.sound = uri;
            NotificationManager mNM = (NotificationManager) TakeawayApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNM != null) {
                // Here id is the int parameter, which shadows the channel-id field; posting again
                // with the same id replaces the earlier notification.
                mNM.notify(id, notification);
            }

        } else {
            Notification.Builder builder = getNotificationLowVersion(title, context);
            // 适配 Android JELLY_BEAN
            if (Build.VERSION.SDK_INT >= 16) {
                builder.setPriority(Notification.PRIORITY_HIGH);
            }
            // 适配 Android LOLLIPOP
            if (Build.VERSION.SDK_INT >= 21) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
            // The pre-O builder gets priority from API 16 and public visibility from API 21; a
            // null uri leaves the sound field unset.
            Notification notification = builder.setContentIntent(mContentIntent)
                    .getNotification();
            notification.flags = notification.flags
                    | Notification.FLAG_AUTO_CANCEL;

            //设置声音
            if (uri!=null) {
                //设置自定义声音
                notification.sound =  uri;
            }
            // 设置默认声音和震动(Sound & Vibrate)
            notification.defaults = audioStreamType;
            NotificationManager mNM = (NotificationManager) TakeawayApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNM != null) {
                mNM.notify(id, notification);
            }
        }
    }

}
