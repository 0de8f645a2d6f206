/*
 * Read-only model of one order card on the workbench, with the nested ButtonVo for its action
 * buttons. Money fields are BigDecimal and numeric codes are boxed Integers, so any of them can be
 * null. Distance and times are kept as text. Foods arrive grouped: groupFoodList holds BasketVo
 * groups, each holding FoodVo entries that have their own set-meal children. No field has a
 * setter, so every value comes in already filled.
 */
package com.wellatra.takeaway.workbench.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

import java.math.BigDecimal;
import java.util.List;

/**
 * 工作台工单（订单卡片）
 */
public class WorkbenchOrderVo extends BaseVO {

    /**
     * 所在tab（waitConfirm、waitExpress、waitRider、riderReceived、riderArrival、expressIng、expressError、refund ...）
     */
    private String tabType;

    /**
     * 分页游标，加载下一页时带上最后一条的值
     */
    private String lastDataValue;

    /**
     * 云管家单号
     */
    private String mengYouNo;

    /**
     * 三方平台单号
     */
    private String orderNo;

    /**
     * 原订单号（重发单）
     */
    private String oldOrderId;

    /**
     * 门店id
     */
    private String storeId;

    /**
     * 门店名称
     */
    private String storeName;

    /**
     * 渠道
     */
    private Integer channel;

    /**
     * 渠道名称
     */
    private String channelStr;

    /**
     * 渠道标签颜色 #RRGGBB
     */
    private String channelColorStr;

    /**
     * 订单来源，-1 为表单订单
     */
    private Integer source;

    /**
     * 订单类型，201 为堂食餐后付款
     */
    private Integer orderType;

    /**
     * 1:预约单
     */
    private Integer salesType;

    /**
     * 标题（#流水号 送达方式）
     */
    private String daySeqStrApp;

    /**
     * 副标题（配送时间）
     */
    private String subTitle;

    /**
     * 状态文字
     */
    private String statusStr;

    /**
     * 下单时间
     */
    private String orderStartTime;

    /**
     * 送达时间
     */
    private String deliveryTime;

    /**
     * 顾客（姓名 电话）
     */
    private String customerStr;

    /**
     * 顾客地址
     */
    private String pickupAddress;

    /**
     * 距离（米）
     */
    private String distance;

    /**
     * 备注
     */
    private String description;

    /**
     * 商品数量
     */
    private Integer foodNum;

    /**
     * 配送费
     */
    private BigDecimal deliverFee;

    /**
     * 本单预计收入
     */
    private BigDecimal income;

    /**
     * 顾客实付
     */
    private BigDecimal payPrice;

    /**
     * 订单总价
     */
    private BigDecimal totalPrice;

    /**
     * 桌号
     */
    private String tableNo;

    /**
     * 口袋商品
     */
    private List<BasketVo> groupFoodList;

    /**
     * 物流类型，2 为直接发起配送，其他进入询价页
     */
    private Integer logisticsType;

    /**
     * 物流单号
     */
    private String logisticsOrderNo;

    /**
     * 物流账户异常类型，2 为余额不足
     */
    private Integer logisticsAccountErrType;

    /**
     * 配送状态
     */
    private String deliveryStatusStr;

    /**
     * 配送服务商
     */
    private String deliveryTypeStr;

    /**
     * 配送员电话（手机号或 主号,分机号）
     */
    private String deliveryPhone;

    /**
     * 退款类型文字
     */
    private String isRefundAll;

    /**
     * 申请退款金额
     */
    private BigDecimal refundTotal;

    /**
     * 退款理由
     */
    private String refundDescription;

    /**
     * 退款详情描述
     */
    private String refundStatus;

    /**
     * 工单按钮
     */
    private List<ButtonVo> workButtons;

    /**
     * 工单按钮，type 为操作类型（confirmOrder、cancelOrder、sendOrderExpress ...）
     */
    public static class ButtonVo extends BaseVO {

        /**
         * 按钮文字
         */
        private String name;

        /**
         * 操作类型
         */
        private String type;

        public String getName() {
            return name;
        }

        /**
         * An operation code held as a string; it differs from OrderButtonVo's int type, so mapping
         * between the two needs an explicit translation.
         */
        public String getType() {
            return type;
        }
    }

    public String getTabType() {
        return tabType;
    }

    public String getLastDataValue() {
        return lastDataValue;
    }

    public String getMengYouNo() {
        return mengYouNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOldOrderId() {
        return oldOrderId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public Integer getChannel() {
        return channel;
    }

    public String getChannelStr() {
        return channelStr;
    }

    public String getChannelColorStr() {
        return channelColorStr;
    }

    /**
     * This can be null. Compare with Integer.valueOf(-1).equals(getSource()), because writing
     * getSource() == -1 unboxes the value and throws NullPointerException when it is null.
     */
    public Integer getSource() {
        return source;
    }

    /**
     * This is a boxed code and may be null. Check for 201 with equals rather than by unboxing it.
     */
    public Integer getOrderType() {
        return orderType;
    }

    /**
     * This is null when absent. Test for a booking order (1) with a null-safe equals.
     */
    public Integer getSalesType() {
        return salesType;
    }

    public String getDaySeqStrApp() {
        return daySeqStrApp;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getOrderStartTime() {
        return orderStartTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getCustomerStr() {
        return customerStr;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    /**
     * Distance is text, so numeric comparison or unit formatting needs parsing first, which fails
     * on null or non-numeric text.
     */
    public String getDistance() {
        return distance;
    }

    public String getDescription() {
        return description;
    }

    public Integer getFoodNum() {
        return foodNum;
    }

    /**
     * Compare amounts with compareTo, not equals: BigDecimal.equals also compares scale, so 7.5
     * and 7.50 are unequal by equals but compareTo returns 0.
     */
    public BigDecimal getDeliverFee() {
        return deliverFee;
    }

    public BigDecimal getIncome() {
        return income;
    }

    public BigDecimal getPayPrice() {
        return payPrice;
    }

    /**
     * Like the other amounts this can be null. Check it before calling add or compareTo on it.
     */
    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public String getTableNo() {
        return tableNo;
    }

    /**
     * To count foods, sum foodList sizes across the groups, checking both the group list and each
     * foodList for null.
     */
    public List<BasketVo> getGroupFoodList() {
        return groupFoodList;
    }

    /**
     * Only the value 2 starts delivery directly. Test it with a null-safe equals, since the field
     * may be absent.
     */
    public Integer getLogisticsType() {
        return logisticsType;
    }

    public String getLogisticsOrderNo() {
        return logisticsOrderNo;
    }

    /**
     * A null-safe equals against 2 detects the low-balance case without unboxing a possibly null
     * value.
     */
    public Integer getLogisticsAccountErrType() {
        return logisticsAccountErrType;
    }

    public String getDeliveryStatusStr() {
        return deliveryStatusStr;
    }

    public String getDeliveryTypeStr() {
        return deliveryTypeStr;
    }

    /**
     * A mobile number or "main,extension", the same two shapes HomeCustomerViewHolder.callPhone
     * accepts. Any other shape is ignored by that method.
     */
    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    public String getIsRefundAll() {
        return isRefundAll;
    }

    public BigDecimal getRefundTotal() {
        return refundTotal;
    }

    public String getRefundDescription() {
        return refundDescription;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    /**
     * Each entry's type is a string code, unlike the int type in OrderButtonVo.
     */
    public List<ButtonVo> getWorkButtons() {
        return workButtons;
    }
}
