/*
 * Carries a total amount string next to one page of ChargeRecordResp items, so one response holds
 * both a summary figure and a paged list; there is no logic beyond getters and setters.
 */
package com.wellatra.takeaway.user.model.response;

import com.wellatra.takeaway.base.vo.PagedVo;

import java.io.Serializable;

public class ChargeRecordExResp implements Serializable {
    private String amount;
    private PagedVo<ChargeRecordResp> paymentRecordsDtoPageInfo;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public PagedVo<ChargeRecordResp> getPaymentRecordsDtoPageInfo() {
        return paymentRecordsDtoPageInfo;
    }

    public void setPaymentRecordsDtoPageInfo(PagedVo<ChargeRecordResp> paymentRecordsDtoPageInfo) {
        this.paymentRecordsDtoPageInfo = paymentRecordsDtoPageInfo;
    }
}
