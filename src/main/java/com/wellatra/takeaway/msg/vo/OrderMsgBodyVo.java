/*
 * Holds the business data of an order push, the object that the JSON in a push body's message
 * string is read into. It only stores values and checks nothing.
 */
package com.wellatra.takeaway.msg.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

import java.util.List;

/**
 * 订单推送消息的业务数据
 */
public class OrderMsgBodyVo extends BaseVO {
    /**
     * orderId and storeId are text here, while DineInOrderVo keeps storeId as a Long, so comparing
     * the two needs a conversion.
     */
    private String orderId;
    private String storeId;
    /**
     * Boxed, so a field absent from the JSON arrives as null, not 0.
     */
    private Integer channel;
    private Integer foodType;
    /**
     * The printer to print on, for a Bluetooth print message.
     */
    private Long printId;
    /**
     * The workbench tabs the order now belongs to.
     */
    private List<String> tabNames;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public Integer getFoodType() {
        return foodType;
    }

    public void setFoodType(Integer foodType) {
        this.foodType = foodType;
    }

    public Long getPrintId() {
        return printId;
    }

    public void setPrintId(Long printId) {
        this.printId = printId;
    }

    /**
     * Returns the stored list itself, not a copy, or null when the push carried none, so callers
     * must check before iterating.
     */
    public List<String> getTabNames() {
        return tabNames;
    }

    public void setTabNames(List<String> tabNames) {
        this.tabNames = tabNames;
    }
}
