/*
 * Request parameters for a paged charge-record query, adding a store id string and a date string
 * to the list base parameters; both stay null until set.
 */
package com.wellatra.takeaway.user.model.request;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseListParam;

public class AllChargeRecordParam extends Mvp2BaseListParam{
    private String queryStoreId;
    private String date;
    public String getQueryStoreId() {
        return queryStoreId;
    }

    public void setQueryStoreId(String queryStoreId) {
        this.queryStoreId = queryStoreId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
