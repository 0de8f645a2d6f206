/*
 * Regex checks on the whole string: signed decimal numbers, ASCII letters only, or common CJK
 * ideographs only.
 */
package com.wellatra.mediacenter.utils;

import java.util.regex.Pattern;

public class MCStringUtil {

    /**
     * 验证是否是数字和小数
     */
    public static boolean isNumeric(String str) {
        // Requires digits on both sides of a dot: "-3.5" matches, ".5" and "3." do not.
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }

    /**
     * 是否是英文
     */
    public static boolean isLetter(String str) {
        return str.matches("^[a-zA-Z]+$");
    }


    /**
     *  是否是汉字
     */
    public static boolean isChinese(String str) {
        return str.matches("^[\u4e00-\u9fa5]+$");
    }

}
