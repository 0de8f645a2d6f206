// Stand-in for the Huawei HMS SDK's PushReceiver: the receiver base class with the callbacks the app
// overrides. The SDK's intents are not rebuilt: nothing calls these callbacks but a test.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onToken(Context context, String token) {
    }

    public boolean onPushMsg(Context context, byte[] msgBytes, Bundle extras) {
        return false;
    }

    public void onPushMsg(Context context, byte[] msgBytes, String token) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
