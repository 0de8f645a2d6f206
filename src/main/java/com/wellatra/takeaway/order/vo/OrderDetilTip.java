/*
 * Says whether an order has logistics. The value is boxed, so compare it with equals to avoid
 * unboxing a null.
 */
package com.wellatra.takeaway.order.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 订单物流提示：退款前查询订单是否已发起物流
 */
public class OrderDetilTip extends BaseVO {

    /**
     * 是否有物流配送 1:有 0:无
     */
    private Integer hasLogistics;

    public Integer getHasLogistics() {
        return hasLogistics;
    }
}
