// Stand-in for the OPPO push SDK's PushAdapter: an empty PushCallback the app overrides.
package com.coloros.mcssdk.callback;

public class PushAdapter implements PushCallback {

    @Override
    public void onRegister(int responseCode, String registerID) {
    }
}
