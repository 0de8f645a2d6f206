/*
 * Request body that starts a recharge trade on a logistics account, carrying the amount and the
 * payment method.
 */
package com.wellatra.takeaway.user.model.request;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseParam;

public class CreateTradeParam extends Mvp2BaseParam {
    private String accountId; // 物流账户id
    /**
     * Kept as a string, so the amount is sent exactly as the caller formats it.
     */
    private String tradeAmount; // 充值金额
    /**
     * Primitive, so a param whose type was never set sends 0.
     */
    private int payType; // 支付方式

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
