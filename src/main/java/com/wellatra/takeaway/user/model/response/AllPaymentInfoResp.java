/*
 * Holds one aggregated-payment trade as delivered: order number, store, amount paid, creation time
 * and status text, all as plain strings.
 */
package com.wellatra.takeaway.user.model.response;

import java.io.Serializable;

/**
 * 聚合支付交易详情
 */
public class AllPaymentInfoResp implements Serializable {
    private String orderNum; // 订单编号
    private String storeName;
    /**
     * A string rather than a number, so it can be shown as is but needs parsing before any
     * arithmetic.
     */
    private String actualPrice; // 实付金额
    private String createTime;
    /**
     * Already a display text, so there is no status code to map.
     */
    private String orderStatusDesc; // 订单状态

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }
}
