// Stand-in for the OPPO push SDK's PushCallback: the registration result callback.
package com.coloros.mcssdk.callback;

public interface PushCallback {

    void onRegister(int responseCode, String registerID);
}
