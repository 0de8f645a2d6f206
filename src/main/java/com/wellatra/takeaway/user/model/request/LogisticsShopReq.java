/*
 * Paged request for stores, narrowed by a store-name keyword, with the paging fields inherited
 * from Mvp2BaseListParam.
 */
package com.wellatra.takeaway.user.model.request;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseListParam;

public class LogisticsShopReq extends Mvp2BaseListParam {
    private String storeName; // 门店名关键字

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
