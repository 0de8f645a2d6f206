/*
 * Holds one row of the dine-in order list as deserialized from the server. It has getters only, so
 * values come solely from parsing and are never changed here.
 */
package com.wellatra.takeaway.order.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

import java.math.BigDecimal;

/**
 * 堂食订单列表项
 */
public class DineInOrderVo extends BaseVO {

    /**
     * 云管家单号
     */
    private String mengYouNo;

    /**
     * 三方平台单号
     */
    private String orderNo;

    /**
     * 门店id
     */
    private Long storeId;

    /**
     * 渠道
     */
    private Integer channel;

    /**
     * 订单来源
     */
    private Integer source;

    /**
     * 取餐号
     */
    private String dinnerSequence;

    /**
     * 付款方式 1:餐前付款 2:餐后付款
     */
    private Integer orderType;

    /**
     * 订单状态 0:未接单 1:已接单 2:已完成 4:已拒绝 5:已作废
     */
    private Integer orderStatus;

    /**
     * 支付状态 0:未支付 1:已支付 2:已退款 3:退款中 4:退款失败 5:申请退款 6:拒绝退款 7:同意退款
     */
    private Integer payStatus;

    /**
     * 桌号
     */
    private String deskNo;

    /**
     * 顾客备注
     */
    private String userRemarks;

    /**
     * 商品份数
     */
    private Integer goodsNum;

    /**
     * 订单金额
     */
    private BigDecimal orderPrice;

    public String getMengYouNo() {
        return mengYouNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * A Long here, while OrderMsgBodyVo and RefundVo carry storeId as a String.
     */
    public Long getStoreId() {
        return storeId;
    }

    public Integer getChannel() {
        return channel;
    }

    public Integer getSource() {
        return source;
    }

    public String getDinnerSequence() {
        return dinnerSequence;
    }

    public Integer getOrderType() {
        return orderType;
    }

    /**
     * The listed codes skip 3: only 0, 1, 2, 4 and 5 are defined, so any other value, including
     * null, has no meaning given here.
     */
    public Integer getOrderStatus() {
        return orderStatus;
    }

    /**
     * Payment and refund progress are kept apart from orderStatus, so a screen must read both
     * fields to describe an order fully.
     */
    public Integer getPayStatus() {
        return payStatus;
    }

    public String getDeskNo() {
        return deskNo;
    }

    public String getUserRemarks() {
        return userRemarks;
    }

    public Integer getGoodsNum() {
        return goodsNum;
    }

    /**
     * A BigDecimal, so sums must use add rather than double arithmetic to keep exact cents. It is
     * null when absent.
     */
    public BigDecimal getOrderPrice() {
        return orderPrice;
    }
}
