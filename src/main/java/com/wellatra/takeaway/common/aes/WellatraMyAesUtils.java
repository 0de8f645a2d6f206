/*
 * Loads the native library during class initialization and exposes its native key getter.
 */
package com.wellatra.takeaway.common.aes;

public class WellatraMyAesUtils {

    static {
        System.loadLibrary("wellatra-my");
    }

    public static native String getAesKey();
}
