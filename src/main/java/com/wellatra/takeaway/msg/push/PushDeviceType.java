/*
 * Integer codes naming the push vendor, sent to the server together with the device push id by
 * WellatraDevicePushManager.onRegisterSuccess.
 */
package com.wellatra.takeaway.msg.push;

public final class PushDeviceType {

    //华为
    public final static int TYPE_HW = 1;

    //小米
    public final static int TYPE_XM = 2;

    //魅族
    public final static int TYPE_MZ = 3;

    //OPPO
    public final static int TYPE_OPPO = 4;

}
