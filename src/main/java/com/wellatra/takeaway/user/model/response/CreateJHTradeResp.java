/*
 * Serializable result of creating a trade: the order number plus the map of parameters used to
 * start payment, stored and returned as given.
 */
package com.wellatra.takeaway.user.model.response;

import java.io.Serializable;
import java.util.Map;

public class CreateJHTradeResp implements Serializable {
    private String orderNum; // 订单编号
    /**
     * Values are untyped Objects, so readers must cast each entry to the type the payment step
     * expects.
     */
    private Map<String, Object> cashPlatform; // 拉起支付的参数

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public Map<String, Object> getCashPlatform() {
        return cashPlatform;
    }

    public void setCashPlatform(Map<String, Object> cashPlatform) {
        this.cashPlatform = cashPlatform;
    }
}
