/*
 * Holds a dine-in order detail as a tree. At the top sit the order number and totals, followed by
 * key/value info rows, goods groups that each carry their own menu status, time, totals and dish
 * lines, and discount entries. Prices and amounts are kept as strings, so any arithmetic needs
 * parsing first. The nested types are inner, not static, classes, so in plain Java code each
 * instance needs an enclosing DineInOrderDetailVo to be created.
 */
package com.wellatra.takeaway.order.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

import java.util.List;

public class DineInOrderDetailVo extends BaseVO {
    private String mengYouNo;
    /**
     * The order price and the amount actually paid are separate strings; nothing here derives one
     * from the other or checks that they agree.
     */
    private String orderPrice;
    private String actualPay;
    /**
     * Info rows as label/value pairs, kept in list order.
     */
    private List<DIOIKVVo> orderInfoList;
    /**
     * Goods groups; the individual dishes sit one level further down, in each group's
     * dishesDetails.
     */
    private List<DIODGoodsVo> goodsDetails;
    /**
     * Discount or payment rows, each holding a type code, a type name, a rule name and an amount
     * string.
     */
    private List<DiscountDetailsItemVo> discountDetails;

    public List<DiscountDetailsItemVo> getDiscountDetails() {
        return discountDetails;
    }

    public void setDiscountDetails(List<DiscountDetailsItemVo> discountDetails) {
        this.discountDetails = discountDetails;
    }

    /**
     * Inner class, so each instance is tied to an enclosing DineInOrderDetailVo.
     */
    public class DiscountDetailsItemVo extends BaseVO {
        private String payType;
        private String payTypeName;
        private String payAmountRuleName;
        private String payAmount;

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public String getPayAmountRuleName() {
            return payAmountRuleName;
        }

        public void setPayAmountRuleName(String payAmountRuleName) {
            this.payAmountRuleName = payAmountRuleName;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getPayTypeName() {
            return payTypeName;
        }

        public void setPayTypeName(String payTypeName) {
            this.payTypeName = payTypeName;
        }

    }

    public String getMengYouNo() {
        return mengYouNo;
    }

    public void setMengYouNo(String mengYouNo) {
        this.mengYouNo = mengYouNo;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getActualPay() {
        return actualPay;
    }

    public void setActualPay(String actualPay) {
        this.actualPay = actualPay;
    }

    public List<DIOIKVVo> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<DIOIKVVo> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    public List<DIODGoodsVo> getGoodsDetails() {
        return goodsDetails;
    }

    public void setGoodsDetails(List<DIODGoodsVo> goodsDetails) {
        this.goodsDetails = goodsDetails;
    }

    public class DIOIKVVo extends BaseVO {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public class DIODGoodsVo extends BaseVO {
        /**
         * goodsType and menuStatus are boxed, so callers comparing them with int literals must
         * handle null first.
         */
        private Integer goodsType;
        private Integer menuStatus;
        private String menuTime;
        /**
         * Group-level totals that share their names with the order-level fields of the outer
         * class; the two are set independently.
         */
        private String orderPrice;
        private String actualPay;
        private List<DIODGoodsItemVo> dishesDetails;

        public Integer getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(Integer goodsType) {
            this.goodsType = goodsType;
        }

        public Integer getMenuStatus() {
            return menuStatus;
        }

        public void setMenuStatus(Integer menuStatus) {
            this.menuStatus = menuStatus;
        }

        public String getMenuTime() {
            return menuTime;
        }

        public void setMenuTime(String menuTime) {
            this.menuTime = menuTime;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }

        public String getActualPay() {
            return actualPay;
        }

        public void setActualPay(String actualPay) {
            this.actualPay = actualPay;
        }

        public List<DIODGoodsItemVo> getDishesDetails() {
            return dishesDetails;
        }

        public void setDishesDetails(List<DIODGoodsItemVo> dishesDetails) {
            this.dishesDetails = dishesDetails;
        }
    }

    public class DIODGoodsItemVo extends BaseVO {
        private String goodsName;
        /**
         * number is a boxed count that is null when absent, while price stays a string.
         */
        private Integer number;
        private String price;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public Integer getNumber() {
            return number;
        }

        public void setNumber(Integer number) {
            this.number = number;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
