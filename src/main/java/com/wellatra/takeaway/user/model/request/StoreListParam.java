/*
 * Paged store-list request parameters: an optional login type, an optional store name keyword and
 * an app pid.
 */
package com.wellatra.takeaway.user.model.request;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseListParam;

public class StoreListParam extends Mvp2BaseListParam {
    /**
     * Boxed Integer, so null can be kept here, whereas the primitive appPid defaults to 0 when
     * never set.
     */
    private Integer login;               //当前门店类型(null全部门店 1线上门店 2线下门店(默认))
    private String storeName;               //关键字(可选)
    private long appPid;

    public long getAppPid() {
        return appPid;
    }

    public void setAppPid(long appPid) {
        this.appPid = appPid;
    }

    public Integer getLogin() {
        return login;
    }

    public void setLogin(Integer login) {
        this.login = login;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
