/*
 * Holds one discount line of an order. The amount is a BigDecimal and, like the name, stays null
 * when the server omits it.
 */
package com.wellatra.takeaway.order.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

import java.math.BigDecimal;

/**
 * 订单优惠活动金额
 */
public class MoneyInfoVo extends BaseVO {

    /**
     * 活动名称
     */
    private String name;

    /**
     * 优惠金额
     */
    private BigDecimal price;

    public String getName() {
        return name;
    }

    public BigDecimal getPrice() {
        return price;
    }
}
