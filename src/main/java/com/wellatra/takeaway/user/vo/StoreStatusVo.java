/*
 * Carries a store's business status as an int flag on top of BaseVO, with a plain getter and
 * setter.
 */
package com.wellatra.takeaway.user.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 门店状态
 */

public class StoreStatusVo extends BaseVO {
    private int vendorStatus;//1-开（营），0-关（打烊）

    public int getVendorStatus() {
        return vendorStatus;
    }

    public void setVendorStatus(int vendorStatus) {
        this.vendorStatus = vendorStatus;
    }
}
