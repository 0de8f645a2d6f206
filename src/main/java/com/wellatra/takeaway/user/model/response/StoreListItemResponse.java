/*
 * Serializable store list entry with the store id, its name and its binding status.
 */
package com.wellatra.takeaway.user.model.response;

import java.io.Serializable;

public class StoreListItemResponse implements Serializable {
    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    private long storeId;
    private String storeName;
    /**
     * Compare with 1 for the bound state; the default 0 and any other value are not that state.
     */
    private int bindingStatus; // 1 已绑定

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getBindingStatus() {
        return bindingStatus;
    }

    public void setBindingStatus(int bindingStatus) {
        this.bindingStatus = bindingStatus;
    }
}
