/*
 * Serializable holder for one recharge or spending record as the response gives it, with every
 * value kept as text behind plain getters and setters.
 */
package com.wellatra.takeaway.user.model.response;

import java.io.Serializable;

/**
 * 一条充值/消费记录
 */
public class ChargeRecordResp implements Serializable {
    private String payTypeDesc;
    /**
     * Kept as a String, so the amount is shown exactly as sent and must be parsed before any
     * arithmetic.
     */
    private String tradeAmount;
    /**
     * requestTime and finishTime are plain text as well; no format or time zone is checked here.
     */
    private String requestTime;
    private String finishTime;

    public String getPayTypeDesc() {
        return payTypeDesc;
    }

    public void setPayTypeDesc(String payTypeDesc) {
        this.payTypeDesc = payTypeDesc;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }
}
