/*
 * Null-safe checks and defaults for objects, arrays and boxed numbers.
 */
package com.wellatra.common.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 对象判空与取值
 */
public class ObjectUtils {

    /**
     * null、空字符串、空数组、空集合、空 Map 都算空
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        // Array.getLength works on any array, including primitive ones like int[].
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        // Any other non-null object counts as not empty.
        return false;
    }

    /**
     * 数组在 position 处是否有值
     */
    public static <T> boolean findDataByPosition(T[] array, int position) {
        // False for a null array, an index outside it, or a null element at that index.
        return array != null && position >= 0 && position < array.length && array[position] != null;
    }

    public static Integer filterInteger(Integer value) {
        // Null becomes 0, so callers can unbox without a NullPointerException.
        return value == null ? 0 : value;
    }

    public static Long filterLong(Long value) {
        return value == null ? 0L : value;
    }
}
