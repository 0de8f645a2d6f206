/*
 * Holds one order as a flat bean with much the same shape as OrderItem. Every time value here is a
 * Long instead of text, and it has none of the button, logistics log, refunded-food, activity or
 * basket lists, nor the change-title and distribution-status fields. Each property has only a
 * getter and setter that store and return the value unchanged, with no checks or derived values,
 * so all fields start null and stay null until set. Filling an OrderItem from it means copying
 * fields with matching names and converting each Long time to a String.
 */
package com.wellatra.takeaway.order.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

import java.math.BigDecimal;

/**
 * Unlike OrderItem it takes no type parameter, since it carries no button list.
 */
public class OriginalOrderItemVo extends BaseVO {

    private String orderNo;

    private String mengYouNo;

    private String wid;

    private Long merchantId;

    /**
     * 门店号
     */
    private Long storeId;

    /**
     * 门店名称
     */
    private String storeName;

    /**
     * 销售模式
     */
    private Integer salesType;

    /**
     * 配送方式
     */
    private Integer deliveryType;

    /**
     * 支付方式
     */
    private Integer payType;

    /**
     * 顾客电话
     */
    private String recipientPhone;

    /**
     * 顾客姓名
     */
    private String customerName;

    /**
     * 配送日期
     */
    private Long deliveryDate;

    /**
     * 订单开始时间(订单提交时间)
     */
    private Long orderStartTime;

    /**
     * A Long like the other time fields here; the unit and epoch are whatever the filler uses and
     * are not checked, so a value in seconds and one in milliseconds are both accepted as they
     * are.
     */
    private Long finishedTime;

    /**
     * 配送时间
     */
    private Long deliveryTime;

    /**
     * 自提地址
     */
    private String pickupAddress;

    /**
     * 是否开具发票
     */
    private Integer hasInvoiced;

    /**
     * 开票人
     */
    private String invoiceTitle;

    /**
     * A Long, while refundStatus and autoStatus are Integer, so the same number held in both types
     * is not equal under equals.
     */
    private Long status;


    private String description;

    /**
     * 配送地址
     */
    private String address;

    /**
     * Declared apart from the other times but handled the same way: a nullable Long that stays
     * null until set.
     */
    private Long orderReceiveTime;

    /**
     * 配送费
     */
    private BigDecimal deliverFee;

    /**
     * 商家配送补贴
     */
    private BigDecimal merchantDeliverySubsidy;

    /**
     * BigDecimal equality includes scale, so 2.0 and 2.00 differ under equals; amount checks
     * should use compareTo.
     */
    private BigDecimal vipDeliveryFeeDiscount;

    /**
     * 退单原因
     */
    private String refundDescription;

    /**
     * 退单单状态,
     */
    private Integer refundStatus;

    /**
     * 总费用,包含菜品原价，配送费
     */
    private BigDecimal totalPrice;

    /**
     * 菜品原价总费用
     */
    private BigDecimal originalPrice;

    /**
     * 菜品总数
     */
    private Integer foodNum;

    /**
     * 餐位数(当商家指定堂食外卖可用)
     */
    private Integer dinnersNumber;
    /**
     * From here down the fields carry no notes; their accessors follow the same store-and-return
     * pattern, so a caller must check each one for null before unboxing it or using it in
     * arithmetic.
     */
    private Long orderConfirmTime;
    private Long orderCancelTime;
    private String cancelOrderDescription;
    private Long orderCompletedTime;
    /**
     * Held as a Long, while OrderItem keeps pickupTime as a String, so copying it across needs a
     * conversion.
     */
    private Long pickupTime;
    /**
     * Kept separately; nothing in this class adds it into totalPrice.
     */
    private BigDecimal packageFee;
    /**
     * Held only as a single String here, whereas OrderItem also carries a separate activities
     * list.
     */
    private String orderActivities;
    private BigDecimal activityTotal;
    private BigDecimal shopPart;
    private BigDecimal platformPart;
    private String daySeq;
    private String merchantPhone;
    /**
     * A boxed Integer, so comparing it against a primitive int throws a NullPointerException when
     * it was never set.
     */
    private Integer channel;
    private Integer autoStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMengYouNo() {
        return mengYouNo;
    }

    public void setMengYouNo(String mengYouNo) {
        this.mengYouNo = mengYouNo;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public Integer getSalesType() {
        return salesType;
    }

    public void setSalesType(Integer salesType) {
        this.salesType = salesType;
    }

    public Integer getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(Integer deliveryType) {
        this.deliveryType = deliveryType;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public String getRecipientPhone() {
        return recipientPhone;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Returns a Long that throws a NullPointerException if it is unboxed to a primitive long while
     * still unset.
     */
    public Long getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Long getOrderStartTime() {
        return orderStartTime;
    }

    public void setOrderStartTime(Long orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    public Long getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(Long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public Long getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(Long deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public Integer getHasInvoiced() {
        return hasInvoiced;
    }

    public void setHasInvoiced(Integer hasInvoiced) {
        this.hasInvoiced = hasInvoiced;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public BigDecimal getDeliverFee() {
        return deliverFee;
    }

    public void setDeliverFee(BigDecimal deliverFee) {
        this.deliverFee = deliverFee;
    }

    public BigDecimal getMerchantDeliverySubsidy() {
        return merchantDeliverySubsidy;
    }

    public void setMerchantDeliverySubsidy(BigDecimal merchantDeliverySubsidy) {
        this.merchantDeliverySubsidy = merchantDeliverySubsidy;
    }

    public BigDecimal getVipDeliveryFeeDiscount() {
        return vipDeliveryFeeDiscount;
    }

    public void setVipDeliveryFeeDiscount(BigDecimal vipDeliveryFeeDiscount) {
        this.vipDeliveryFeeDiscount = vipDeliveryFeeDiscount;
    }

    public String getRefundDescription() {
        return refundDescription;
    }

    public void setRefundDescription(String refundDescription) {
        this.refundDescription = refundDescription;
    }

    public Integer getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }

    /**
     * The total is whatever was last set; it is not recomputed from originalPrice, deliverFee,
     * packageFee or activityTotal.
     */
    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Integer getFoodNum() {
        return foodNum;
    }

    public void setFoodNum(Integer foodNum) {
        this.foodNum = foodNum;
    }

    public Integer getDinnersNumber() {
        return dinnersNumber;
    }

    public void setDinnersNumber(Integer dinnersNumber) {
        this.dinnersNumber = dinnersNumber;
    }

    public Long getOrderReceiveTime() {
        return orderReceiveTime;
    }

    /**
     * Stores the value as given, including null, with no ordering check against orderStartTime or
     * orderConfirmTime.
     */
    public void setOrderReceiveTime(Long orderReceiveTime) {
        this.orderReceiveTime = orderReceiveTime;
    }

    public Long getOrderConfirmTime() {
        return orderConfirmTime;
    }

    public void setOrderConfirmTime(Long orderConfirmTime) {
        this.orderConfirmTime = orderConfirmTime;
    }

    public Long getOrderCancelTime() {
        return orderCancelTime;
    }

    public void setOrderCancelTime(Long orderCancelTime) {
        this.orderCancelTime = orderCancelTime;
    }

    public String getCancelOrderDescription() {
        return cancelOrderDescription;
    }

    public void setCancelOrderDescription(String cancelOrderDescription) {
        this.cancelOrderDescription = cancelOrderDescription;
    }

    public Long getOrderCompletedTime() {
        return orderCompletedTime;
    }

    public void setOrderCompletedTime(Long orderCompletedTime) {
        this.orderCompletedTime = orderCompletedTime;
    }

    public Long getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(Long pickupTime) {
        this.pickupTime = pickupTime;
    }

    public BigDecimal getPackageFee() {
        return packageFee;
    }

    public void setPackageFee(BigDecimal packageFee) {
        this.packageFee = packageFee;
    }

    public String getOrderActivities() {
        return orderActivities;
    }

    public void setOrderActivities(String orderActivities) {
        this.orderActivities = orderActivities;
    }

    public BigDecimal getActivityTotal() {
        return activityTotal;
    }

    public void setActivityTotal(BigDecimal activityTotal) {
        this.activityTotal = activityTotal;
    }

    public BigDecimal getShopPart() {
        return shopPart;
    }

    public void setShopPart(BigDecimal shopPart) {
        this.shopPart = shopPart;
    }

    public BigDecimal getPlatformPart() {
        return platformPart;
    }

    public void setPlatformPart(BigDecimal platformPart) {
        this.platformPart = platformPart;
    }

    public String getDaySeq() {
        return daySeq;
    }

    public void setDaySeq(String daySeq) {
        this.daySeq = daySeq;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public void setMerchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public Integer getAutoStatus() {
        return autoStatus;
    }

    /**
     * Accepts null, which leaves autoStatus unset for any reader that unboxes it.
     */
    public void setAutoStatus(Integer autoStatus) {
        this.autoStatus = autoStatus;
    }
}
