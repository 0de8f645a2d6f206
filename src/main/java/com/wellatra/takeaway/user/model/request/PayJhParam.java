/*
 * Request parameters carrying a single store id string, which stays null until set.
 */
package com.wellatra.takeaway.user.model.request;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseParam;

public class PayJhParam extends Mvp2BaseParam {
    private String queryStoreId;

    public String getQueryStoreId() {
        return queryStoreId;
    }

    public void setQueryStoreId(String queryStoreId) {
        this.queryStoreId = queryStoreId;
    }
}
