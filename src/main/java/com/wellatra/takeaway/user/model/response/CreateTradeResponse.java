/*
 * Serializable result of creating a payment trade, carrying its trace number, the pay type code
 * and the parameter map for starting payment.
 */
package com.wellatra.takeaway.user.model.response;

import java.io.Serializable;
import java.util.Map;

public class CreateTradeResponse implements Serializable {
    private String traceNo; // 交易流水号
    /**
     * A plain int that defaults to 0 until set, so any code other than the two noted beside it is
     * stored unchanged and left to the reader.
     */
    private int payType; // 1006 微信, 2005 支付宝
    private Map<String, Object> payInfo; // 拉起支付的参数

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public Map<String, Object> getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(Map<String, Object> payInfo) {
        this.payInfo = payInfo;
    }
}
