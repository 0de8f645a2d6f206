/*
 * Unchecked exception built from a message alone, needing no throws clause.
 */
package com.wellatra.common.widget.grouprecyclerview;

/**
 * 分组列表的数据不可用 (如数据集为 null)
 */
public class ErrorDataException extends RuntimeException {

    public ErrorDataException(String message) {
        super(message);
    }
}
