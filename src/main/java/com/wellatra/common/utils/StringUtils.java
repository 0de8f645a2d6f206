/*
 * Null-safe emptiness checks for text.
 */
package com.wellatra.common.utils;

/**
 * 字符串判空
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }
}
