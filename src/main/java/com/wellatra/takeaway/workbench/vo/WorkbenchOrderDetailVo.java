/*
 * Carries the full detail of one workbench order under the listed Json field names: customer and
 * store data, timing, status and refund codes with their display texts, money amounts kept as
 * strings, three lists of FoodInfo entries and one LogisticsInfo block. Every member is a plain
 * field behind a getter and setter with no validation, defaults or copying, so numeric codes stay
 * null when absent and list setters keep the caller's reference. FoodInfo and LogisticsInfo are
 * non-static inner classes, so each instance is bound to an enclosing WorkbenchOrderDetailVo and
 * must be created through one, as in detail.new FoodInfo().
 */
package com.wellatra.takeaway.workbench.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

import java.util.ArrayList;

/**
 * 工作台订单详情
 *
 */

public class WorkbenchOrderDetailVo extends BaseVO {

    /**
     * 订单内容
     * Json字段：others
     */
    private ArrayList<FoodInfo> others;

    /**
     * 订单活动
     * Json字段：activities
     */
    private ArrayList<FoodInfo> activities;

    /**
     * 支付方式
     * Json字段：payTypeStr
     */
    private String payTypeStr;

    /**
     * 每日流水号
     * Json字段：daySeq
     */
    private String daySeq;

    /**
     * 销售类型
     * Json字段：salesType
     */
    private Integer salesType;

    /**
     * 销售类型说明
     * Json字段：salesTypeStr
     */
    private String salesTypeStr;

    /**
     * 会员店铺Id
     * Json字段：storeId
     */
    private Integer storeId;

    /**
     * 会员独立店铺号
     * Json字段：mengYouNo
     */
    private String mengYouNo;

    /**
     * 退款说明
     * Json字段：refundDescription
     */
    private String refundDescription;

    /**
     * 每日流水号订单标签
     * Json字段：daySeqStr
     */
    private String daySeqStr;

    /**
     * 异常标签
     * Json字段：exceptionStr
     */
    private String exceptionStr;

    /**
     * 退单状态描述
     * Json字段：refundStatusStr
     */
    private String refundStatusStr;

    /**
     * 配送时间
     * Json字段：pickupTime
     */
    private String pickupTime;

    /**
     * 是否全额退款(0-否；1-是)
     * Json字段：isRefundAll
     */
    private Integer isRefundAll;

    /**
     * 退款总金额
     * Json字段：refundTotal
     */
    private String refundTotal;

    /**
     * 退单状态 (0-待商家确认；200-待商家处理；1-等待平台处理；2-平台受理中；3-退单成功；4-退单失败；5-JDThird-同意退单(整单)(receiveRefund推送);6-JDThird-拒绝退单(整单)(receiveRefund推送))
     * Json字段：refundStatus
     */
    private Integer refundStatus;

    /**
     * 下单时间
     * Json字段：orderStartTime
     */
    private String orderStartTime;

    /**
     * 订单号
     * Json字段：orderNo
     */
    private String orderNo;

    /**
     * 订单活动说明
     * Json字段：orderActivities
     */
    private String orderActivities;

    /**
     * 配送方式(1：立即配送，2：定时配送)
     * Json字段：deliveryType
     */
    private Integer deliveryType;

    /**
     * 打包费
     * Json字段：packageFee
     */
    private String packageFee;

    /**
     * 配送费
     * Json字段：deliverFee
     */
    private String deliverFee;

    /**
     * 门店地址
     * Json字段：pickupAddress
     */
    private String pickupAddress;

    /**
     * 送达时间
     * Json字段：deliveryTime
     */
    private String deliveryTime;
    /**
     * 异常代码(1-顾客取消；2-配送员责任；3-订单异常；4-订单退款；5-商家责任)
     * Json字段：exceptionCode
     */
    private Integer exceptionCode;

    /**
     * 客户地址简写
     * Json字段：customerStr
     */
    private String customerStr;

    /**
     * 订单状态
     * Json字段：statusStr
     */
    private String statusStr;

    /**
     * 客户名
     * Json字段：customerName
     */
    private String customerName;

    /**
     * 门店距离
     * Json字段：distance
     */
    private String distance;

    /**
     * 支付类型（0-货到付款，1-在线支付，2-会员卡支付)
     *
     */
    private Integer payType;

    /**
     * 客户收货人手机号
     * Json字段：recipientPhone
     */
    private String recipientPhone;

    /**
     * 客户地址
     * Json字段：address
     */
    private String address;

    /**
     * 物流信息
     * Json字段：logisticsInfo
     */
    private LogisticsInfo logisticsInfo;

    /**
     * 门店预计收入（优惠折扣、活动、配送费、打包费已经减去）
     * Json字段：income
     */
    private String income;

    /**
     * 订单菜品数量
     * Json字段：foodNum
     */
    private Integer foodNum;

    /**
     * 菜品列表
     * Json字段：foodList
     */
    private ArrayList<FoodInfo> foodList;

    /**
     * 订单渠道说明
     * Json字段：channelStr
     */
    private String channelStr;

    /**
     * 订单渠道颜色
     * Json字段：channelColorStr
     */
    private String channelColorStr;

    /**
     * 订单渠道
     * Json字段：channel
     */
    private Integer channel;

    /**
     * 门店侧实付
     * Json字段：totalPrice
     */
    private String totalPrice;

    /**
     * 备注
     * Json字段：description
     */
    private String description;

    /**
     * 装箱数
     */
    private Integer boxNum;

    public String getDescription() {
        return description;
    }

    /**
     * Overwrites the remark with the given reference, null included.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this detail; null until set.
     */
    public ArrayList<FoodInfo> getOthers() {
        return others;
    }

    public void setOthers(ArrayList<FoodInfo> others) {
        this.others = others;
    }

    /**
     * Activity lines use FoodInfo, the same entry type as others and foodList, so each carries
     * name, quantity, price and ingredients rather than a money-specific type.
     */
    public ArrayList<FoodInfo> getActivities() {
        return activities;
    }

    public void setActivities(ArrayList<FoodInfo> activities) {
        this.activities = activities;
    }

    public String getPayTypeStr() {
        return payTypeStr;
    }

    public void setPayTypeStr(String payTypeStr) {
        this.payTypeStr = payTypeStr;
    }

    /**
     * Kept as a String, so sorting by daySeq compares text: "10" sorts before "9" unless the
     * values are parsed first.
     */
    public String getDaySeq() {
        return daySeq;
    }

    public void setDaySeq(String daySeq) {
        this.daySeq = daySeq;
    }

    public String getDaySeqStr() {
        return daySeqStr;
    }

    public void setDaySeqStr(String daySeqStr) {
        this.daySeqStr = daySeqStr;
    }

    /**
     * The Integer may be null; a comparison with an int such as getSalesType() == 1 unboxes it and
     * throws NullPointerException when no value was set.
     */
    public Integer getSalesType() {
        return salesType;
    }

    public void setSalesType(Integer salesType) {
        this.salesType = salesType;
    }

    public String getSalesTypeStr() {
        return salesTypeStr;
    }

    public void setSalesTypeStr(String salesTypeStr) {
        this.salesTypeStr = salesTypeStr;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    /**
     * Same null rule as salesType; the numeric channel and channelStr are stored independently and
     * neither setter updates the other.
     */
    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public String getChannelStr() {
        return channelStr;
    }

    public void setChannelStr(String channelStr) {
        this.channelStr = channelStr;
    }

    /**
     * Returned exactly as stored; nothing here parses or checks the colour text.
     */
    public String getChannelColorStr() {
        return channelColorStr;
    }

    public void setChannelColorStr(String channelColorStr) {
        this.channelColorStr = channelColorStr;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getCustomerStr() {
        return customerStr;
    }

    public void setCustomerStr(String customerStr) {
        this.customerStr = customerStr;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Phone kept as text, so leading zeros and a plus sign survive.
     */
    public String getRecipientPhone() {
        return recipientPhone;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Distance comes preformatted as a string; comparing two distances needs parsing first.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Set independently of foodList, so nothing here keeps it equal to foodList.size() or to the
     * sum of quantities.
     */
    public Integer getFoodNum() {
        return foodNum;
    }

    public void setFoodNum(Integer foodNum) {
        this.foodNum = foodNum;
    }

    public ArrayList<FoodInfo> getFoodList() {
        return foodList;
    }

    public void setFoodList(ArrayList<FoodInfo> foodList) {
        this.foodList = foodList;
    }

    /**
     * May be null; a reader of waybill or taker data needs to check it before dereferencing.
     */
    public LogisticsInfo getLogisticsInfo() {
        return logisticsInfo;
    }

    public void setLogisticsInfo(LogisticsInfo logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }

    /**
     * The numeric code and payTypeStr are stored independently; neither setter updates the other.
     */
    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    /**
     * The amount comes as text; new BigDecimal(getIncome()) throws NumberFormatException on a
     * non-numeric string and NullPointerException on null.
     */
    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    /**
     * Same text form as income, so any arithmetic on it needs the same parsing and null handling.
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * The code and exceptionStr are independent fields; setting one leaves the other unchanged.
     */
    public Integer getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(Integer exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public String getExceptionStr() {
        return exceptionStr;
    }

    public void setExceptionStr(String exceptionStr) {
        this.exceptionStr = exceptionStr;
    }

    /**
     * Typed Integer, so vo.getIsRefundAll() == 1 throws NullPointerException when unset, while
     * Integer.valueOf(1).equals(vo.getIsRefundAll()) just returns false in that case.
     */
    public Integer getIsRefundAll() {
        return isRefundAll;
    }

    public void setIsRefundAll(Integer isRefundAll) {
        this.isRefundAll = isRefundAll;
    }

    /**
     * A text amount like income; parsing a non-numeric value with new BigDecimal throws
     * NumberFormatException.
     */
    public String getRefundTotal() {
        return refundTotal;
    }

    public void setRefundTotal(String refundTotal) {
        this.refundTotal = refundTotal;
    }

    public String getRefundDescription() {
        return refundDescription;
    }

    public void setRefundDescription(String refundDescription) {
        this.refundDescription = refundDescription;
    }

    /**
     * The codes in the field comment are not enforced; the setter accepts any Integer, or null.
     */
    public Integer getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getRefundStatusStr() {
        return refundStatusStr;
    }

    public void setRefundStatusStr(String refundStatusStr) {
        this.refundStatusStr = refundStatusStr;
    }

    /**
     * The time is a preformatted string; no parsing or time zone handling happens here.
     */
    public String getOrderStartTime() {
        return orderStartTime;
    }

    public void setOrderStartTime(String orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    /**
     * Shares its name with OrderItemVo.orderNo, but this class defines no equals, so two details
     * with the same order number are still distinct objects to collections.
     */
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

    /**
     * Typed Integer here, while OrderItemVo keeps its orderStoreId as a String, so matching the
     * two needs a conversion.
     */
    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public String getOrderActivities() {
        return orderActivities;
    }

    public void setOrderActivities(String orderActivities) {
        this.orderActivities = orderActivities;
    }

    public String getPackageFee() {
        return packageFee;
    }

    public void setPackageFee(String packageFee) {
        this.packageFee = packageFee;
    }

    /**
     * Stored as text, while TipVo.sumFee is a BigDecimal; combining them needs this string parsed
     * first.
     */
    public String getDeliverFee() {
        return deliverFee;
    }

    public void setDeliverFee(String deliverFee) {
        this.deliverFee = deliverFee;
    }

    /**
     * Box count as an Integer; null when never set and not defaulted to 0.
     */
    public Integer getBoxNum() {
        return boxNum;
    }

    public void setBoxNum(Integer boxNum) {
        this.boxNum = boxNum;
    }

    /**
     * The values 1 and 2 from the field comment are not checked; any Integer passes through.
     */
    public Integer getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(Integer deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    /**
     * Tracking block of waybill, channel, distribution, taker and latest-log strings with no
     * checks; as a non-static inner class each instance holds a reference to its enclosing detail.
     */
    public class LogisticsInfo extends BaseVO {
        private String waybillNo;
        private String logisticsChannelDesc;
        private String distributionDesc;
        private String takerName;
        private String takerPhone;
        private String takerNameDesc;
        private String lastLogisticTime;
        private String lastLogisticLog;
        /**
         * Separate from waybillNo; the two numbers are stored and set independently.
         */
        private String logisticsNo;


        /**
         * Its own error text, distinct from OrderItemVo.logisticsError; nothing here keeps the two
         * in step.
         */
        private String logisticsError;

        public String getWaybillNo() {
            return waybillNo;
        }

        public void setWaybillNo(String waybillNo) {
            this.waybillNo = waybillNo;
        }

        public String getLogisticsChannelDesc() {
            return logisticsChannelDesc;
        }

        public void setLogisticsChannelDesc(String logisticsChannelDesc) {
            this.logisticsChannelDesc = logisticsChannelDesc;
        }

        public String getDistributionDesc() {
            return distributionDesc;
        }

        public void setDistributionDesc(String distributionDesc) {
            this.distributionDesc = distributionDesc;
        }

        public String getTakerName() {
            return takerName;
        }

        public void setTakerName(String takerName) {
            this.takerName = takerName;
        }

        public String getTakerPhone() {
            return takerPhone;
        }

        public void setTakerPhone(String takerPhone) {
            this.takerPhone = takerPhone;
        }

        public String getTakerNameDesc() {
            return takerNameDesc;
        }

        public void setTakerNameDesc(String takerNameDesc) {
            this.takerNameDesc = takerNameDesc;
        }

        public String getLastLogisticTime() {
            return lastLogisticTime;
        }

        public void setLastLogisticTime(String lastLogisticTime) {
            this.lastLogisticTime = lastLogisticTime;
        }

        public String getLastLogisticLog() {
            return lastLogisticLog;
        }

        public void setLastLogisticLog(String lastLogisticLog) {
            this.lastLogisticLog = lastLogisticLog;
        }

        public String getLogisticsNo() {
            return logisticsNo;
        }

        public void setLogisticsNo(String logisticsNo) {
            this.logisticsNo = logisticsNo;
        }

        public String getLogisticsError() {
            return logisticsError;
        }

        public void setLogisticsError(String logisticsError) {
            this.logisticsError = logisticsError;
        }
    }

    /**
     * One line item shared by foodList, others and activities; quantity is an Integer that may be
     * null, and price stays a string.
     */
    public class FoodInfo extends BaseVO {
        private String name;
        /**
         * Multiplying quantity by a parsed price needs a null check first, since unboxing null
         * throws NullPointerException.
         */
        private Integer quantity;
        private String price;
        /**
         * Free text kept verbatim, with no splitting into parts.
         */
        private String ingredients;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        /**
         * Returned as text, so a line total such as quantity 2 at price "3.50" is new
         * BigDecimal("3.50").multiply(BigDecimal.valueOf(2)), giving 7.00.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getIngredients() {
            return ingredients;
        }

        public void setIngredients(String ingredients) {
            this.ingredients = ingredients;
        }
    }
}
