/*
 * Request body for one page of wallet records from a logistics account, filtered by account, month
 * and record kind. The paging fields come from Mvp2BaseListParam.
 */
package com.wellatra.takeaway.user.model.request;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseListParam;

public class ChargeRecordParam extends Mvp2BaseListParam {
    private String accountId; // 物流账户id
    private String date; // 月份 yyyy-MM
    /**
     * Boxed so that null can be sent, which selects recharge records; an int would default to 0.
     */
    private Integer payType; // null 充值记录, 1 消费记录

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }
}
