/*
 * Holds one item offered for partial refund. Unlike the other order views it has setters, so a
 * screen can record the chosen refund count on the same object it lists.
 */
package com.wellatra.takeaway.order.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 部分退款商品
 */
public class RefundVo extends BaseVO {

    /**
     * 商品名称
     */
    private String name;

    /**
     * 商品id
     */
    private String foodId;

    /**
     * 规格id
     */
    private String skuId;

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 门店id
     */
    private String storeId;

    /**
     * 商品数量
     */
    private int quantity;

    /**
     * 选择退款的数量
     */
    private int refundCount;

    /**
     * 扩展编码
     */
    private String extendCode;

    /**
     * 扩展字段1
     */
    private String ext1;

    /**
     * 扩展字段2
     */
    private String ext2;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * storeId has no setter, so only deserialization fills it, and it stays null on an object
     * built in code.
     */
    public String getStoreId() {
        return storeId;
    }

    /**
     * Primitive int fields default to 0 when absent, so a missing quantity or refund count reads
     * as zero.
     */
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getRefundCount() {
        return refundCount;
    }

    /**
     * Stores the value as given with no bound against quantity, so any limit on the chosen count
     * rests with the caller.
     */
    public void setRefundCount(int refundCount) {
        this.refundCount = refundCount;
    }

    public String getExtendCode() {
        return extendCode;
    }

    public void setExtendCode(String extendCode) {
        this.extendCode = extendCode;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }
}
