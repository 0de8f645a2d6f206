/*
 * Serializable detail of one logistics recharge: the charged amount and the finish time, both kept
 * as text exactly as the response sends them.
 */
package com.wellatra.takeaway.user.model.response;

import java.io.Serializable;

public class LogisticsRechargeDetailResp implements Serializable {
    /**
     * Text rather than a number, so it can be shown directly but must be parsed before it is
     * summed.
     */
    private String chargeAmount;
    private String finishTime;

    public String getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }
}
