/*
 * Pairs a total amount string with one page of LogisticsRechargeDetailResp entries held in
 * chargeOrderBO; both are plain fields set and read through accessors, with no validation or
 * derived values.
 */
package com.wellatra.takeaway.user.model.response;

import com.wellatra.takeaway.base.vo.PagedVo;

import java.io.Serializable;

public class LogisticsRechargeResp implements Serializable {

    private String amount;
    private PagedVo<LogisticsRechargeDetailResp> chargeOrderBO;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public PagedVo<LogisticsRechargeDetailResp> getChargeOrderBO() {
        return chargeOrderBO;
    }

    public void setChargeOrderBO(PagedVo<LogisticsRechargeDetailResp> chargeOrderBO) {
        this.chargeOrderBO = chargeOrderBO;
    }
}
