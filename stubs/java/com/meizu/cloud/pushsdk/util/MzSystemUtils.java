// Stand-in for the Meizu push SDK's MzSystemUtils: tells the device maker from android.os.Build.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

public class MzSystemUtils {

    public static boolean isMeizu(Context context) {
        return is("meizu");
    }

    public static boolean isXiaoMi() {
        return is("xiaomi");
    }

    public static boolean isHuaWei() {
        return is("huawei");
    }

    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }
}
