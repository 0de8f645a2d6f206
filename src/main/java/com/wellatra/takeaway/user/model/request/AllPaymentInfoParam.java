/*
 * Request parameters holding an order number and a sub-account id, both plain strings that stay
 * null until their setters are called.
 */
package com.wellatra.takeaway.user.model.request;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseParam;

public class AllPaymentInfoParam extends Mvp2BaseParam {
    private String orderNum;//订单编号

    private String psId;//子账号id

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPsId() {
        return psId;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }
}
