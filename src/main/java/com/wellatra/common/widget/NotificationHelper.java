/*
 * Posts and cancels a system notification built from values gathered in the nested Builder. On API
 * 26 and above, sendNotification first registers a high-importance channel with lights and
 * vibration, then uses a channel-aware Notification.Builder. Older versions use the
 * single-argument builder and getNotification. Both paths share combineBuilder for the title,
 * text, ticker, icons and click intent. Each then sets sound, defaults and the auto-cancel flag on
 * the built Notification before posting it by id.
 */
package com.wellatra.common.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;

public class NotificationHelper {

    /**
     * The same id is used to create the channel and to build the notification, so the two stay
     * matched.
     */
    public static final String CHANNEL_ID = "saas_app_notification_id";
    /**
     * The channel name shown to users in system settings.
     */
    public static final String CHANNEL_NAME = "普通消息";

    private Builder mBuilder;

    public NotificationHelper(Builder builder) {
        this.mBuilder = builder;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Called on every send. Creating a channel whose id already exists does not replace its
        // importance or other settings.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true); //是否开启指示灯
        channel.enableVibration(true); //是否允许震动

        NotificationManager notificationManager = (NotificationManager) mBuilder.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private Notification.Builder combineBuilder(Notification.Builder builder) {
        // Both callers pass a freshly constructed builder.
        if (builder == null) {
            return null;
        }

        builder.setContentTitle(mBuilder.title)
                .setContentText(mBuilder.content)
                .setTicker(mBuilder.ticker)
                .setAutoCancel(true);
        // An id of 0 means unset, and that icon is skipped.
        if (mBuilder.smallIconId != 0) {
            builder.setSmallIcon(mBuilder.smallIconId);
        }
        if (mBuilder.largeIconId != 0) {
            // The large icon bitmap is decoded again on every send.
            builder.setLargeIcon(BitmapFactory.decodeResource(mBuilder.appContext.getResources(), mBuilder.largeIconId));
        }
        if (mBuilder.pendingIntent != null) {
            builder.setContentIntent(mBuilder.pendingIntent);
        }

        return builder;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder getChannelNotification() {
        return combineBuilder(new Notification.Builder(mBuilder.appContext, CHANNEL_ID));
    }

    private Notification.Builder getNotificationLowVersion() {
        return combineBuilder(new Notification.Builder(mBuilder.appContext));
    }

    public void sendNotification(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //需要注册真正的渠道，否则可能会收不到通知
            createNotificationChannel();

            Notification notification = getChannelNotification().build();
            // Auto-cancel was already requested in combineBuilder; OR-ing the flag keeps it and
            // leaves any other flags untouched.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.sound = mBuilder.sound;
            // Overwrites the field, so a defaults value of 0 requests none of the default sound,
            // vibration or lights.
            notification.defaults = mBuilder.defaults;

            NotificationManager manager = (NotificationManager) mBuilder.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.notify(id, notification);
            }
        } else {
            // getNotification is the pre-API-16 way to finish the builder.
            Notification notification = getNotificationLowVersion().getNotification();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notification.sound = mBuilder.sound;
            notification.defaults = mBuilder.defaults;

            NotificationManager manager = (NotificationManager) mBuilder.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.notify(id, notification);
            }
        }
    }

    /**
     * Removes the notification posted with the same id through sendNotification.
     */
    public void cancelNotification(int id) {
        NotificationManager manager = (NotificationManager) mBuilder.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    /**
     * Collects notification values in public fields through chained setters that each return this.
     * Unset strings and the intent and sound stay null; icon ids and defaults stay 0.
     */
    public static class Builder {
        public Context appContext;
        public String title;
        public String content;
        public String ticker;
        public int smallIconId;
        public int largeIconId;
        public int defaults;
        public PendingIntent pendingIntent;
        public Uri sound;

        public Builder(Context context) {
            this.appContext = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String body) {
            this.content = body;
            return this;
        }

        public Builder ticker(String ticker) {
            this.ticker = ticker;
            return this;
        }

        public Builder smallIconId(int smallIconId) {
            this.smallIconId = smallIconId;
            return this;
        }

        public Builder largeIconId(int largeIconId) {
            this.largeIconId = largeIconId;
            return this;
        }

        public Builder defaults(int defaults) {
            this.defaults = defaults;
            return this;
        }

        public Builder pendingIntent(PendingIntent pendingIntent) {
            this.pendingIntent = pendingIntent;
            return this;
        }

        public Builder sound(Uri sound) {
            this.sound = sound;
            return this;
        }

        /**
         * The helper keeps this Builder object, so later changes to its fields affect later sends.
         */
        public NotificationHelper build() {
            return new NotificationHelper(this);
        }
    }
}
