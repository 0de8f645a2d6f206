// Stand-in for the Tencent XG push SDK's XGPushManager: a plain stand-in. Registering gives no token and no
// push: a register call with a callback is answered with a failure.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    /** Error code given to the callback: there is no XG push service here. */
    public static final int ERROR_NO_SERVICE = -1;

    public static void registerPush(Context context, String account) {
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, ERROR_NO_SERVICE, "no XG push service");
        }
    }

    public static void unregisterPush(Context context) {
    }

    public static void setTag(Context context, String tag) {
    }
}
