/*
 * A checked exception that pairs the message with a server error code and optional prompt text.
 * MvpSubscriber switches on getErrorCode, replacing a null code with an empty one through
 * setErrorCode, and shows the message or passes it to onErr. toString lists both extra fields
 * before Throwable's own text.
 */
package com.wellatra.takeaway.base.mvp.exception;

/**
 * @Description: mvp  错误实体
 */
public class ApiResultException extends Exception {

    /**
     * 提示语
     */
    private String promptInfo;
    /**
     * 错误码
     */
    private String errorCode;

    /**
     * Leaves promptInfo null; the code may be null here and is normalised only by MvpSubscriber.
     */
    public ApiResultException(String msg, String errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    public ApiResultException(String msg, String promptInfo, String errorCode) {
        super(msg);
        this.promptInfo = promptInfo;
        this.errorCode = errorCode;
    }


    public ApiResultException(String detailMessage, Throwable throwable, String promptInfo, String errorCode) {
        super(detailMessage, throwable);
        this.promptInfo = promptInfo;
        this.errorCode = errorCode;
    }

    public String getPromptInfo() {
        return promptInfo;
    }

    public void setPromptInfo(String promptInfo) {
        this.promptInfo = promptInfo;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ApiResultException{" +
                "promptInfo='" + promptInfo + '\'' +
                ", errorCode='" + errorCode + '\'' +
                "} " + super.toString();
    }
}
