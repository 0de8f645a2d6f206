/*
 * Null-tolerant BigDecimal arithmetic, comparisons and string formatting for two-decimal amounts.
 * The arithmetic helpers treat null, and strings that ObjectUtils reports as empty, as zero. They
 * then fix the scale with a rounding mode that varies by method: half-up for add, subtract and
 * divide, up for multiply, and down for formatNumberTwoPosition. The string formatters first scale
 * through formatBigDecimal, then trim trailing zeros. The ordering comparisons expect non-null
 * arguments.
 */
package com.wellatra.common.utils;

import java.math.BigDecimal;

/**
 * bigDecimal工具类
 */
public class BigDecimalUtils {
    /**
     * 简历一个初始为0的bigDecimal数值
     */
    public static BigDecimal createZeroBigDecimal() {
        // Returns a zero with scale 2, which prints as "0.00", unlike BigDecimal.ZERO.
        return new BigDecimal("0.00");
    }

    /**
     * a减去b，保留两位小数
     */
    public static BigDecimal subtractTwoPosition(BigDecimal a, BigDecimal b) {
        if (a == null) {
            a = BigDecimal.ZERO;
        }
        if (b == null) {
            b = BigDecimal.ZERO;
        }
        // Example: 5.555 - null gives 5.555, which rounds half-up to 5.56.
        return a.subtract(b).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 格式化数字,保留两位小数
     */
    public static BigDecimal formatNumberTwoPosition(String number) {
        // ROUND_DOWN truncates toward zero: "3.999" becomes 3.99 and "-1.239" becomes -1.23.
        return formatNumber(number, 2, BigDecimal.ROUND_DOWN);
    }

    /**
     * 格式化数字，保留newScale位小数
     */
    public static BigDecimal formatNumber(String number, int newScale, int roundingMode) {
        if (ObjectUtils.isEmpty(number)) {
            number = "0";
        }
        // A non-numeric string throws NumberFormatException, which this method does not catch.
        BigDecimal bigDecimal = new BigDecimal(number);
        return bigDecimal.setScale(newScale, roundingMode);
    }

    /**
     * 相加两位小数
     */
    public static BigDecimal addTwoPosition(String number01, String number02) {
        if (ObjectUtils.isEmpty(number01)) {
            number01 = "0";
        }
        if (ObjectUtils.isEmpty(number02)) {
            number02 = "0";
        }
        BigDecimal bigDecimal01 = new BigDecimal(number01);
        BigDecimal bigDecimal02 = new BigDecimal(number02);
        return addTwoPosition(bigDecimal01, bigDecimal02);
    }

    /**
     * 相加两位小数
     */
    public static BigDecimal addTwoPosition(BigDecimal bigDecimal01, BigDecimal bigDecimal02) {
        if (bigDecimal01 == null) {
            bigDecimal01 = BigDecimal.ZERO;
        }
        if (bigDecimal02 == null) {
            bigDecimal02 = BigDecimal.ZERO;
        }
        return bigDecimal01.add(bigDecimal02).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 相加保留newScale位小数
     */
    public static BigDecimal addTwoNumber(BigDecimal bigDecimal01, BigDecimal bigDecimal02, int newScale) {
        if (bigDecimal01 == null) {
            bigDecimal01 = BigDecimal.ZERO;
        }
        if (bigDecimal02 == null) {
            bigDecimal02 = BigDecimal.ZERO;
        }
        // Example: 1.25 + 0.004 with newScale 1 gives 1.254, which rounds to 1.3.
        return bigDecimal01.add(bigDecimal02).setScale(newScale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 乘法，保留两位小数
     */
    public static BigDecimal multiplyTwoPosition(BigDecimal bigDecimal01, BigDecimal bigDecimal02) {
        // Either operand being zero or null returns 0.00, whatever the product's scale would have
        // been.
        if (bigDecimal01 == null || bigDecimal02 == null || isZero(bigDecimal01) || isZero(bigDecimal02)) {
            return createZeroBigDecimal();
        } else {
            // ROUND_UP rounds away from zero: 1.111 * 3 = 3.333 becomes 3.34.
            return bigDecimal01.multiply(bigDecimal02).setScale(2, BigDecimal.ROUND_UP);
        }
    }

    /**
     * 除法 除以，保留两位小数
     */
    public static BigDecimal divideTwoPosition(BigDecimal bigDecimal01, BigDecimal bigDecimal02) {
        return divideScalePosition(bigDecimal01, bigDecimal02, 2);
    }

    /**
     * 除法 除以，保留除scale位小数
     */
    public static BigDecimal divideScalePosition(BigDecimal bigDecimal01, BigDecimal bigDecimal02, int scale) {
        // A zero divisor returns 0.00 instead of throwing ArithmeticException, and this result has
        // scale 2 even when scale differs.
        if (bigDecimal01 == null || bigDecimal02 == null || isZero(bigDecimal01) || isZero(bigDecimal02)) {
            return createZeroBigDecimal();
        } else {
            // Example: 10 / 3 at scale 2 gives 3.33.
            return bigDecimal01.divide(bigDecimal02, scale, BigDecimal.ROUND_HALF_UP);
        }
    }

    /**
     * 格式化折扣，除以10，保留一位小数
     */
    public static String formatDiscount(double discount) {
        // new BigDecimal(double) takes the exact binary value of the double; the divide then
        // rounds to one decimal. Example: 85 gives "8.5", and 80 gives "8.0", which is trimmed to
        // "8".
        BigDecimal bigDecimal = new BigDecimal(discount);
        //ROUND_HALF_UP: 四舍五入
        //ROUND_HALF_DOWN: 五舍六入
        //ROUND_HALF_EVEN: 四舍六入5成对舍弃（奇数时进、偶数时舍）
        //ROUND_CEILING: 总是进
        //ROUND_FLOOR: 总是舍
        BigDecimal divide = bigDecimal.divide(new BigDecimal(10), 1, BigDecimal.ROUND_HALF_UP);
        String stringRes = divide.toString();
        // Only a string that ends in 0 and splits into two parts around the dot drops its
        // fraction.
        if (stringRes.endsWith("0")) {
            String[] split = stringRes.split("\\.");
            if (split != null && split.length == 2) {
                stringRes = split[0];
            }
        }
        return stringRes;
    }

    /**
     * 格式化金额（"."后边只有1位的话，去掉0，如100.10格式化为100.1，去除多余0）
     */
    public static String formatMoney(BigDecimal bigDecimal) {
        String stringRes = formatBigDecimal(bigDecimal).toString();
        // With two decimals, "100.00" becomes "100".
        if (stringRes.endsWith("00")) {
            String[] split = stringRes.split("\\.");
            if (split != null && split.length == 2) {
                stringRes = split[0];
            }
        } else if (stringRes.endsWith("0")) {
            // The string ends in '0', so this drops only the final character: "100.10" becomes
            // "100.1".
            stringRes = stringRes.substring(0, stringRes.lastIndexOf('0'));
        }
        return stringRes;
    }

    /**
     * 是否为0
     */
    public static boolean isZero(BigDecimal bigDecimal) {
        // A null value counts as zero here.
        if (bigDecimal == null) {
            return true;
        }
        // compareTo ignores scale, so 0.00 counts as zero.
        return bigDecimal.compareTo(BigDecimal.ZERO) == 0;
    }

    /**
     * is equals
     */
    public static boolean isEquals(BigDecimal x, BigDecimal y) {
        if (x == null && y == null) {
            return true;
        }
        if (x == null || y == null) {
            return false;
        }
        // compareTo ignores scale, so 1.0 and 1.00 are equal here, unlike with equals().
        return x.compareTo(y) == 0;
    }

    /**
     * larger
     */
    public static boolean isGreaterThan(BigDecimal bigDecimalLeft, BigDecimal bigDecimalRight) {
        // BigDecimal.compareTo returns -1, 0 or 1; a null argument throws NullPointerException.
        return bigDecimalLeft.compareTo(bigDecimalRight) == 1;
    }

    /**
     * larger or equal
     */
    public static boolean isGreaterOrEqualThan(BigDecimal bigDecimalLeft, BigDecimal bigDecimalRight) {
        return bigDecimalLeft.compareTo(bigDecimalRight) == 1 || bigDecimalLeft.compareTo(bigDecimalRight) == 0;
    }

    /**
     * smaller
     */
    public static boolean isLesserThan(BigDecimal bigDecimalLeft, BigDecimal bigDecimalRight) {
        return bigDecimalLeft.compareTo(bigDecimalRight) == -1;
    }

    /**
     * smaller or equal
     */
    public static boolean isLesserThanOrEqualThan(BigDecimal bigDecimalLeft, BigDecimal bigDecimalRight) {
        return bigDecimalLeft.compareTo(bigDecimalRight) == -1 || bigDecimalLeft.compareTo(bigDecimalRight) == 0;
    }

    /**
     * 返回保留两位小数的BigDecimal
     */
    public static BigDecimal formatBigDecimal(BigDecimal bigDecimal) {
        // A null value becomes 0.00.
        if (bigDecimal == null) {
            bigDecimal = BigDecimal.ZERO;
        }
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal;
    }

    /**
     * toString of formatBigDecimal
     */
    public static String formatBigDecimalWithNoZeroEnd(BigDecimal bigDecimal) {
        bigDecimal = formatBigDecimal(bigDecimal);
        String decmalStr = bigDecimal.toPlainString();
        // Strips trailing zeros and then the dot, but only while a dot remains. "12.50" becomes
        // "12.5", and "100.00" becomes "100" without touching the zeros before the dot.
        while (decmalStr.contains(".") && ("0".equals(decmalStr.charAt(decmalStr.length() - 1) + "") || ".".equals(decmalStr.charAt(decmalStr.length() - 1) + ""))) {
            decmalStr = decmalStr.substring(0, decmalStr.length() - 1);
        }
        return decmalStr;
    }

    /**
     * toString of formatBigDecimal
     */
    public static String formatBigDecimalWithTwoDecimal(BigDecimal bigDecimal) {
        bigDecimal = formatBigDecimal(bigDecimal);
        // Always keeps two decimals: 3 gives "3.00".
        return bigDecimal.toPlainString();
    }

    /**
     * 返回保留newScale位小数的BigDecimal
     */
    public static BigDecimal formatBigDecimal(BigDecimal bigDecimal, int newScale) {
        if (bigDecimal == null) {
            bigDecimal = BigDecimal.ZERO;
        }
        // Example: 2.345 with newScale 2 rounds half-up to 2.35.
        bigDecimal = bigDecimal.setScale(newScale, BigDecimal.ROUND_HALF_UP);
        return bigDecimal;
    }
}
