/*
 * Request parameters for binding a store, holding a channel number and a third-party shop id. Both
 * are primitives, so unset values are 0 rather than null.
 */
package com.wellatra.takeaway.user.model.request;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseParam;

public class StoreBindingParam extends Mvp2BaseParam {
    private int channel;//平台编号

    private long thirdShopId; //第三方门店id

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public long getThirdShopId() {
        return thirdShopId;
    }

    public void setThirdShopId(long thirdShopId) {
        this.thirdShopId = thirdShopId;
    }
}
