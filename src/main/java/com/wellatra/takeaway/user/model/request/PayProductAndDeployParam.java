/*
 * Request parameters holding an account id and a payFrom value.
 */
package com.wellatra.takeaway.user.model.request;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseParam;

public class PayProductAndDeployParam extends Mvp2BaseParam {
    private String accountId;

    /**
     * payFrom starts at 2, and no method in this class reads or changes it.
     */
    private int payFrom = 2;//小程序

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
