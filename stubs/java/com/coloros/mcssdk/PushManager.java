// Stand-in for the OPPO push SDK's PushManager: a plain stand-in; the device supports no push and no
// register id is ever stored.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
    }

    public String getRegisterID() {
        return null;
    }

    public void getPushStatus() {
    }
}
