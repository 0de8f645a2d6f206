package com.wellatra.takeaway.base.mvp;

import java.io.Serializable;

/**
 * The server envelope: errorCode "0" is success, anything else carries errorMessage and the
 * globalTicket of the request.
 */
public class ApiResultBean<T> implements Serializable {

    private String errorCode;
    private String errorMessage;
    private String globalTicket;
    private T data;

    public boolean isSuccess() {
        return "0".equals(errorCode);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getGlobalTicket() {
        return globalTicket;
    }

    public T getData() {
        return data;
    }
}
