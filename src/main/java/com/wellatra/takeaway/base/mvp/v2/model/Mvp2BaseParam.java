package com.wellatra.takeaway.base.mvp.v2.model;

import java.io.Serializable;

/**
 * Base of every Mvp2 request param. Ids left null are filled from the session by
 * Mvp2AbstractModel.wrapParam; null fields are left out of the JSON.
 */
public class Mvp2BaseParam implements Serializable {
    private Long wid;
    private Long pid;
    private Long storeId;
    private String appVersion;

    public Long getWid() {
        return wid;
    }

    public void setWid(Long wid) {
        this.wid = wid;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
