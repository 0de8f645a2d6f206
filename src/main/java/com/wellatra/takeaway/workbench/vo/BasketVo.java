/*
 * Read-only holder for one named group of an order's foods: the group name and its FoodVo list,
 * neither of which is set anywhere in this class.
 */
package com.wellatra.takeaway.workbench.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

import java.util.List;

/**
 * 口袋（分组）商品
 */
public class BasketVo extends BaseVO {

    /**
     * 口袋名称
     */
    private String basketName;

    /**
     * 口袋中的商品
     */
    private List<FoodVo> foodList;

    public String getBasketName() {
        return basketName;
    }

    public List<FoodVo> getFoodList() {
        return foodList;
    }
}
