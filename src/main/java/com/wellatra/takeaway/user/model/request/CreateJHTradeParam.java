/*
 * Request parameters for creating a JH trade, holding the store id, the SKU id and the group-buy
 * info id. All three are strings that stay null until set.
 */
package com.wellatra.takeaway.user.model.request;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseParam;

public class CreateJHTradeParam extends Mvp2BaseParam{
    private String queryStoreId; //门店id

    private String skuId; //商品skuid

    private String pcId; //拼团信息id

    public String getQueryStoreId() {
        return queryStoreId;
    }

    public void setQueryStoreId(String queryStoreId) {
        this.queryStoreId = queryStoreId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getPcId() {
        return pcId;
    }

    public void setPcId(String pcId) {
        this.pcId = pcId;
    }
}
