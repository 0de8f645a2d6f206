/*
 * Unchecked exception built from a message alone, needing no throws clause.
 */
package com.wellatra.common.widget.grouprecyclerview;

/**
 * 分组列表的位置对应不到任何条目类型
 */
public class InvalidTypeException extends RuntimeException {

    public InvalidTypeException(String message) {
        super(message);
    }
}
