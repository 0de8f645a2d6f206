/*
 * Names one item inside a set meal and how many of it. Both values come only from deserialization
 * and may be null.
 */
package com.wellatra.takeaway.order.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 套餐子商品
 */
public class FoodChildInfoVo extends BaseVO {

    /**
     * 子商品名称
     */
    private String name;

    /**
     * 数量
     */
    private Integer quantity;

    public String getName() {
        return name;
    }

    public Integer getQuantity() {
        return quantity;
    }
}
