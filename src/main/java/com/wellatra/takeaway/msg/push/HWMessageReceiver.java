/*
 * Receives Huawei push SDK callbacks. A new token is reported to the server through
 * WellatraDevicePushManager, and incoming messages are logged. Opening a notification or tapping
 * its button cancels that notification. Every callback is also passed on to the PushReceiver
 * superclass.
 */
package com.wellatra.takeaway.msg.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;

/**
 * 华为推送
 */
public class HWMessageReceiver extends PushReceiver {
    private static final String TAG = HWMessageReceiver.class.getSimpleName();

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        Log.d(TAG, "onToken(" + token + ")");
        // The receiver has no expiry for the token, so -1 fills the expire-time argument, as the
        // Xiaomi and OPPO paths also do.
        WellatraDevicePushManager.getInstance().onRegisterSuccess(PushDeviceType.TYPE_HW, token, -1);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msgBytes, Bundle extras) {
        // The bytes are decoded with the platform default charset only to build this log line.
        Log.d(TAG, "onPushMsg() ==> msgBytes=" + new String(msgBytes) + ", extras = " + extras.toString());

        return super.onPushMsg(context, msgBytes, extras);
    }

    @Override
    public void onPushMsg(Context context, byte[] msgBytes, String s) {
        super.onPushMsg(context, msgBytes, s);

    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) ||
                Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            //清除通知
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }

            String content = "收到通知附加消息： " + extras.getString("pushMsg");

        }
        super.onEvent(context, event, extras);
    }
}
