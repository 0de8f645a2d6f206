/*
 * Carries one page of stores together with a separate bindingStore entry, both typed
 * ShopDetailResp, so a caller gets the paged list and one singled-out store in a single object.
 */
package com.wellatra.takeaway.user.model.response;

import com.wellatra.takeaway.base.vo.PagedVo;

import java.io.Serializable;

/**
 * Description 获取门店列表
 */
public class ShopListExResp implements Serializable {
    private PagedVo<ShopDetailResp> stores;
    private ShopDetailResp bindingStore;

    public PagedVo<ShopDetailResp> getStores() {
        return stores;
    }

    public void setStores(PagedVo<ShopDetailResp> stores) {
        this.stores = stores;
    }

    public ShopDetailResp getBindingStore() {
        return bindingStore;
    }

    public void setBindingStore(ShopDetailResp bindingStore) {
        this.bindingStore = bindingStore;
    }
}
