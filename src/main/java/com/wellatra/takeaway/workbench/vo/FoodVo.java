/*
 * Read-only description of one ordered food: name, quantity, unit price, spec, attribute and
 * extras text, plus set-meal children as FoodChildInfoVo, the type the food row holder lists.
 * Quantity is a boxed Integer and price a BigDecimal, so either can be null and must be checked
 * before arithmetic.
 */
package com.wellatra.takeaway.workbench.vo;

import com.wellatra.takeaway.base.vo.BaseVO;
import com.wellatra.takeaway.order.vo.FoodChildInfoVo;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单商品
 */
public class FoodVo extends BaseVO {

    /**
     * 商品名称
     */
    private String name;

    /**
     * 数量
     */
    private Integer quantity;

    /**
     * 单价
     */
    private BigDecimal price;

    /**
     * 规格
     */
    private String newSpecs;

    /**
     * 属性
     */
    private String attributes;

    /**
     * 加料
     */
    private String ingredients;

    /**
     * 套餐子商品
     */
    private List<FoodChildInfoVo> foodChild;

    public String getName() {
        return name;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getNewSpecs() {
        return newSpecs;
    }

    public String getAttributes() {
        return attributes;
    }

    public String getIngredients() {
        return ingredients;
    }

    public List<FoodChildInfoVo> getFoodChild() {
        return foodChild;
    }
}
