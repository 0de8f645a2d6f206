/*
 * Reports the OPPO registration id to the server when the register callback's code is 0; any other
 * code is ignored.
 */
package com.wellatra.takeaway.msg.push;

import com.coloros.mcssdk.callback.PushAdapter;

public class OppoMessageReceiver extends PushAdapter {

    @Override
    public void onRegister(int i, String s) {
        if (i == 0) {
            WellatraDevicePushManager.getInstance().onRegisterSuccess(PushDeviceType.TYPE_OPPO, s, -1);
        }
    }
}
