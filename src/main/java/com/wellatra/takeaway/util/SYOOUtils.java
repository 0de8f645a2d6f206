package com.wellatra.takeaway.util;

import com.wellatra.network.utils.MD5Util;

/**
 * Helpers for the steward (SYOO) back office.
 */
public class SYOOUtils {

    /**
     * The sign the back office checks a password with: its MD5 in lower-case hex.
     */
    public static String md5(String text) {
        return MD5Util.md5(text);
    }
}
