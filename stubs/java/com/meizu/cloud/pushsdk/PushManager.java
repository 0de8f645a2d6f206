// Stand-in for the Meizu push SDK's PushManager: a plain stand-in; registering gives no push id and no push.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }
}
