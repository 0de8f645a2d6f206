/*
 * Describes one dine-in status tab. It has getters only, so the two fields come solely from
 * deserialization, and either may be null.
 */
package com.wellatra.takeaway.order.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 堂食订单状态tab
 */
public class DineInOrderStatusVo extends BaseVO {

    /**
     * 订单状态
     */
    private Integer orderStatus;

    /**
     * 状态名称
     */
    private String orderStatusName;

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }
}
