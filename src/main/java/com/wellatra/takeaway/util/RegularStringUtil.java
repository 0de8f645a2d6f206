/*
 * Checks that a string is an 11-character mobile number starting with 1.
 */
package com.wellatra.takeaway.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式
 */

public class RegularStringUtil {
    /**
     * 手机号码校验，规则：1开头，第二位不加限制，后九位数字限制
     *
     * @param str 手机号码
     * @return 校验结果
     */
    public static boolean isMobileNO(String str) {
        // 非空以及字符长度十一位数
        if (null == str || str.length() != 11) {
            return false;
        } else {
            // Equivalent to '1' plus ten digits, so it accepts the same strings as
            // EditTextUtils.isMobileNO; the pattern is recompiled on every call.
            Pattern p = Pattern.compile("^1[0-9]\\d{9}$"); // 验证手机号
            Matcher m = p.matcher(str);
            return m.matches();
        }
    }
}
