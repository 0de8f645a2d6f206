// Stand-in for the Getui push SDK's PushManager: a plain stand-in with the members the app calls.
// It registers nowhere: no client id and no push arrive (a test hands them to the app's GTIntentService).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> userServiceClass) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentServiceClass) {
    }

    /** Null: the stand-in never receives a client id. */
    public String getClientid(Context context) {
        return null;
    }
}
