package com.wellatra.takeaway.base.mvp.v2.model;

import java.io.Serializable;

/**
 * The Mvp2 envelope: errorCode "0" is success, errorMsg tells why not.
 */
public class Mvp2BaseResponse<D> implements Serializable {
    private String errorCode;
    private String errorMsg;
    private D data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public D getData() {
        return data;
    }
}
