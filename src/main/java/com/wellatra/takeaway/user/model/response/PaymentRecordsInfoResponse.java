/*
 * Serializable detail of one logistics-account recharge payment: trace number, pay status, account
 * name, amount and finish time.
 */
package com.wellatra.takeaway.user.model.response;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 物流账户充值交易详情
 */
public class PaymentRecordsInfoResponse implements Serializable {
    private String traceNo; // 交易流水号
    /**
     * Plain int defaulting to 0 until set; only 3 is noted as success, so any other value is not a
     * confirmed payment.
     */
    private int payStatus; // 3 支付成功
    private String accountName;
    /**
     * Unlike the text amounts in the other records, this is a BigDecimal, so it can be compared or
     * summed without float rounding; it is null until set.
     */
    private BigDecimal tradeAmount;
    private String finishTime;

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public BigDecimal getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(BigDecimal tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }
}
