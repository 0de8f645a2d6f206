// Stand-in for the Getui push SDK's PushManager: a plain stand-in with the members the app calls.
// It registers nowhere: no client id and no push arrive (a test hands them to the app's GTIntentService,
// which keeps the client id it hands over, as the SDK knows its own).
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

    String clientId;

    /** The client id last handed to the app's GTIntentService, else null. */
    public String getClientid(Context context) {
        return clientId;
    }
}
