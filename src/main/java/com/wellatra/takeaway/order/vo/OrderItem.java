/*
 * Holds one takeaway order as a flat set of nullable properties for display and transfer. These
 * cover identifiers, store and customer details, timestamps kept as text, money amounts as
 * BigDecimal, and nested lists for action buttons, logistics log entries, refunded foods, subsidy
 * activities and basket contents. Each property is read and written only through its own getter
 * and setter, with no validation, defaulting or derived value, so any total, flag or status must
 * be filled in by the caller. The type parameter fixes only the element type of the button list,
 * and no method calls another.
 */
package com.wellatra.takeaway.order.vo;

import com.wellatra.takeaway.base.vo.BaseVO;
import com.wellatra.takeaway.workbench.vo.BasketVo;
import com.wellatra.takeaway.workbench.vo.LogisticsVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderItem<I> extends BaseVO {

    /**
     * 变更订单标题
     */
    private String changeTitleSecond;

    /**
     * 变更订单标题
     */
    private String changeTitleFirst;


    /**
     * 变更订单标题
     */
    private String changeTitle;

    /**
     * 配送状态id
     */

    private String distributionStatusId;

    /**
     * 配送状态名称
     */
    private String distributionStatusTitle;
    /**
     *按钮名称
     */
   private List<I> btnName;

    /**
     * 是否第三方物流
     */
    private Integer isThirdShipping;

    /**
     * 物流失败原因
     */
    private String logisticsError;

    /**
     * 是否全部退单
     */
    private Integer isRefundAll;

    private String orderNo;

    private String mengYouNo;

    private String wid;

    /**
     * 商家号
     */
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
    private String deliveryDate;

    /**
     * 订单开始时间(订单提交时间)
     */
    private String orderStartTime;

    /**
     * The order times from here to pickupTime, along with orderStartTime, deliveryDate,
     * finishedTime and deliveryTime, are Strings in whatever format the caller stores.
     * OriginalOrderItemVo holds the same kinds of moments as Long values, so moving data between
     * the two classes needs an explicit conversion for each time field.
     */
    private String orderReceiveTime;

    private String orderConfirmTime;

    private String orderCancelTime;

    private String orderCompletedTime;

    private String pickupTime;

    private String pickupAddress;

    /**
     * 是否开具发票
     */
    private Integer hasInvoiced;

    /**
     * Coordinates are stored as text, so a caller doing distance arithmetic must parse them and
     * handle a null or non-numeric value; distance is likewise a String and is not computed from
     * these.
     */
    private String longitude;

    private String latitude;

    private Integer source;

    /**
     * 开票人
     */
    private String invoiceTitle;

    /**
     * A Long, while refundStatus, payStatus and autoStatus are Integer; calling equals between a
     * Long and an Integer returns false even for the same number, for example
     * Long.valueOf(1).equals(Integer.valueOf(1)), so comparisons must convert first.
     */
    private Long status;


    private String description;

    private String address;


    /**
     * Money fields are BigDecimal, whose equals also compares scale, so 5.0 and 5.00 are unequal;
     * compareTo is the check that treats them as the same amount.
     */
    private BigDecimal deliverFee;

    /**
     * 商家配送补贴
     */
    private BigDecimal merchantDeliverySubsidy;

    /**
     * VIP配送费优惠
     */
    private BigDecimal vipDeliveryFeeDiscount;

    private String refundDescription;

    private Integer refundStatus;

    /**
     * Stored as given; this class never derives it from originalPrice, packageFee, deliverFee or
     * the discount and subsidy fields, so it stays consistent with them only if the caller keeps
     * it so.
     */
    private BigDecimal totalPrice;

    private BigDecimal originalPrice;

    private Integer foodNum;

    private Integer dinnersNumber;

    private String cancelOrderDescription;

    private BigDecimal packageFee;

    private String orderActivities;

    private BigDecimal activityTotal;

    private Integer orderType;

    private String distance;

    /**
     * 商家承担
     */
    private BigDecimal shopPart;
    /**
     * 平台承担
     */
    private BigDecimal platformPart;

    private String finishedTime;

    /**
     * 配送时间
     */
    private String deliveryTime;

    private String daySeq;

    private String merchantPhone;

    private Integer channel;

    private Integer autoStatus;

    private BigDecimal refundTotal;

    private BigDecimal income;

    private Integer logisticsCode;

    /**
     * Declared as ArrayList rather than List, so its setter will not compile with a plain List
     * such as one from Arrays.asList; callers must copy such a list into a new ArrayList first.
     */
    private ArrayList<LogisticsVo> logisticsLogDtoList;

    private String ein;
    /**
     * 物流类型
     */
    private Integer logisticsType;

    /**
     * May be null or empty; nothing here ties its contents to refundTotal, refundStatus or
     * isRefundAll.
     */
    private List<RefundItem> partFoods;

    private String statusExplan;

    /**
     * 原点单号
     */
    private String oldOrderId;

    /**
     * 第几次顺单
     */
    private Integer resendSeq;


    /**
     * 索赔标志
     */
    private Integer claimFlag;

    /**
     * 桌号
     */
    private String tableNo;

    /**
     * 第几次加菜
     */
    private Integer addStatus;

    /**
     * 购物车
     */
    private List<BasketVo> groupFoodList;

    private Integer payStatus;

    public String getChangeTitleSecond() {
        return changeTitleSecond;
    }

    public void setChangeTitleSecond(String changeTitleSecond) {
        this.changeTitleSecond = changeTitleSecond;
    }

    public String getChangeTitleFirst() {
        return changeTitleFirst;
    }

    public void setChangeTitleFirst(String changeTitleFirst) {
        this.changeTitleFirst = changeTitleFirst;
    }


    public String getChangeTitle() {
        return changeTitle;
    }

    public void setChangeTitle(String changeTitle) {
        this.changeTitle = changeTitle;
    }

    public String getDistributionStatusId() {
        return distributionStatusId;
    }

    public void setDistributionStatusId(String distributionStatusId) {
        this.distributionStatusId = distributionStatusId;
    }

    public String getDistributionStatusTitle() {
        return distributionStatusTitle;
    }

    public void setDistributionStatusTitle(String distributionStatusTitle) {
        this.distributionStatusTitle = distributionStatusTitle;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this order's buttons.
     */
    public List<I> getBtnName() {
        return btnName;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through this object.
     */
    public void setBtnName(List<I> btnName) {
        this.btnName = btnName;
    }

    public Integer getIsThirdShipping() {
        return isThirdShipping;
    }

    public void setIsThirdShipping(Integer isThirdShipping) {
        this.isThirdShipping = isThirdShipping;
    }

    public String getLogisticsError() {
        return logisticsError;
    }

    public void setLogisticsError(String logisticsError) {
        this.logisticsError = logisticsError;
    }

    public Integer getIsRefundAll() {
        return isRefundAll;
    }

    public void setIsRefundAll(Integer isRefundAll) {
        this.isRefundAll = isRefundAll;
    }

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

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getOrderStartTime() {
        return orderStartTime;
    }

    public void setOrderStartTime(String orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    /**
     * The getter and setter for hasInvoiced are separated by the distance accessors; the placement
     * has no effect, since each accessor touches only its own field.
     */
    public Integer getHasInvoiced() {
        return hasInvoiced;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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
     * Returns null when never set; code that sums amounts must handle that case, because
     * BigDecimal.add throws a NullPointerException on a null argument.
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

    public String getCancelOrderDescription() {
        return cancelOrderDescription;
    }

    public void setCancelOrderDescription(String cancelOrderDescription) {
        this.cancelOrderDescription = cancelOrderDescription;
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

    public void setAutoStatus(Integer autoStatus) {
        this.autoStatus = autoStatus;
    }

    public BigDecimal getRefundTotal() {
        return refundTotal;
    }

    public void setRefundTotal(BigDecimal refundTotal) {
        this.refundTotal = refundTotal;
    }

    public BigDecimal getIncome() {
        return income;
    }

    public void setIncome(BigDecimal income) {
        this.income = income;
    }

    public String getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(String finishedTime) {
        this.finishedTime = finishedTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }


    public String getOrderReceiveTime() {
        return orderReceiveTime;
    }

    public void setOrderReceiveTime(String orderReceiveTime) {
        this.orderReceiveTime = orderReceiveTime;
    }

    public String getOrderConfirmTime() {
        return orderConfirmTime;
    }

    public void setOrderConfirmTime(String orderConfirmTime) {
        this.orderConfirmTime = orderConfirmTime;
    }

    public String getOrderCancelTime() {
        return orderCancelTime;
    }

    public void setOrderCancelTime(String orderCancelTime) {
        this.orderCancelTime = orderCancelTime;
    }

    public String getOrderCompletedTime() {
        return orderCompletedTime;
    }

    public void setOrderCompletedTime(String orderCompletedTime) {
        this.orderCompletedTime = orderCompletedTime;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public Integer getLogisticsCode() {
        return logisticsCode;
    }

    public void setLogisticsCode(Integer logisticsCode) {
        this.logisticsCode = logisticsCode;
    }

    /**
     * Hands out the live ArrayList, so appending a log entry through the result changes this order
     * directly.
     */
    public ArrayList<LogisticsVo> getLogisticsLogDtoList() {
        return logisticsLogDtoList;
    }

    public void setLogisticsLogDtoList(ArrayList<LogisticsVo> logisticsLogDtoList) {
        this.logisticsLogDtoList = logisticsLogDtoList;
    }

    public String getEin() {
        return ein;
    }

    public void setEin(String ein) {
        this.ein = ein;
    }

    public Integer getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(Integer logisticsType) {
        this.logisticsType = logisticsType;
    }

    public List<RefundItem> getPartFoods() {
        return partFoods;
    }

    /**
     * Stores the given reference; passing null clears the refunded-food list instead of emptying
     * it.
     */
    public void setPartFoods(List<RefundItem> partFoods) {
        this.partFoods = partFoods;
    }

    public String getStatusExplan() {
        return statusExplan;
    }

    public void setStatusExplan(String statusExplan) {
        this.statusExplan = statusExplan;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    /** 平台补贴订单 */
    private List<MoneyInfoVo> activities;

    /**
     * Returns whatever list setActivities stored, or null; the field is declared among the
     * accessors but behaves like every other property.
     */
    public List<MoneyInfoVo> getActivities() {
        return activities;
    }

    public void setActivities(List<MoneyInfoVo> activities) {
        this.activities = activities;
    }

    public String getOldOrderId() {
        return oldOrderId;
    }

    public void setOldOrderId(String oldOrderId) {
        this.oldOrderId = oldOrderId;
    }

    public Integer getResendSeq() {
        return resendSeq;
    }

    public void setResendSeq(Integer resendSeq) {
        this.resendSeq = resendSeq;
    }

    public Integer getClaimFlag() {
        return claimFlag;
    }

    public void setClaimFlag(Integer claimFlag) {
        this.claimFlag = claimFlag;
    }

    public String getTableNo() {
        return tableNo;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public Integer getAddStatus() {
        return addStatus;
    }

    public void setAddStatus(Integer addStatus) {
        this.addStatus = addStatus;
    }

    /**
     * Returns the stored basket list itself, with no copy and no null check.
     */
    public List<BasketVo> getGroupFoodList() {
        return groupFoodList;
    }

    public void setGroupFoodList(List<BasketVo> groupFoodList) {
        this.groupFoodList = groupFoodList;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    /**
     * Accepts null, which puts the payment status back to its unset state.
     */
    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }
}
