/*
 * Describes one refunded item with its count and unit price. Nothing here computes a total, and
 * every field may be null when the server omits it.
 */
package com.wellatra.takeaway.order.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

import java.math.BigDecimal;

/**
 * 已退商品
 */
public class RefundItem extends BaseVO {

    /**
     * 商品名称
     */
    private String name;

    /**
     * 退款数量
     */
    private Integer quantity;

    /**
     * 单价
     */
    private BigDecimal price;

    public String getName() {
        return name;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public BigDecimal getPrice() {
        return price;
    }
}
