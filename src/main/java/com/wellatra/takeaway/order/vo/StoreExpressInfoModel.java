/*
 * Reports a store's auto-delivery setting. A missing value stays null, which is neither 0 nor 1.
 */
package com.wellatra.takeaway.order.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 门店配送设置
 */
public class StoreExpressInfoModel extends BaseVO {

    /**
     * 是否开启自动配送 0:关闭 1:开启
     */
    private Integer autoExpress;

    public Integer getAutoExpress() {
        return autoExpress;
    }
}
