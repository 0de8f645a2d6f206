/*
 * Paged request for logistics accounts, narrowed by a name keyword, with the paging fields
 * inherited from Mvp2BaseListParam.
 */
package com.wellatra.takeaway.user.model.request;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseListParam;

public class LogisticsAccountReq extends Mvp2BaseListParam {
    private String name; // 账户名关键字

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
