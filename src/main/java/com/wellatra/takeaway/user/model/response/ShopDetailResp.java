/*
 * Serializable store detail holding the store name and a flag for whether it is the store
 * currently logged in.
 */
package com.wellatra.takeaway.user.model.response;

import java.io.Serializable;

public class ShopDetailResp implements Serializable {
    private String storeName;
    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean bindingStore; // 当前登录的门店

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public boolean isBindingStore() {
        return bindingStore;
    }

    public void setBindingStore(boolean bindingStore) {
        this.bindingStore = bindingStore;
    }
}
