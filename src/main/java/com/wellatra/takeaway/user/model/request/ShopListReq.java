/*
 * Paged request for the stores tied to one logistics account, which is identified by its id as a
 * string.
 */
package com.wellatra.takeaway.user.model.request;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseListParam;

public class ShopListReq extends Mvp2BaseListParam {
    private String accountId; // 物流账户id

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
