// Stand-in for the Xiaomi push SDK's MiPushClient: a plain stand-in; registering gives no regId and no push.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    /** Null: the stand-in never registers. */
    public static String getRegId(Context context) {
        return null;
    }
}
