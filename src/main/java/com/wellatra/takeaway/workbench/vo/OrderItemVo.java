/*
 * Carries the state of one order row: texts to show, order number and type, UI switches, action
 * buttons, goods and money activity lists, all held in plain fields behind getters and setters
 * with no checks or copies. Equality covers orderNo, uiType, showMore, listSize, fromOrder,
 * hasRequestSubList, isShowSpecialUI, orderType, text1 to text4 and type1, and treats null and
 * empty strings alike. Channel, source, text5, resendSeq, isDelivery, logisticsError, orderStoreId
 * and the three list fields are ignored, so rows that differ only there are equal. hashCode draws
 * on a subset of the compared fields, so equal rows hash alike.
 */
package com.wellatra.takeaway.workbench.vo;

import android.text.TextUtils;

import com.wellatra.takeaway.base.vo.BaseVO;
import com.wellatra.takeaway.order.vo.FoodChildInfoVo;
import com.wellatra.takeaway.order.vo.MoneyInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台普通列表item
 *
 */

public class OrderItemVo extends BaseVO{

    /**
     * Compared in equals and mixed into hashCode, so changing it on a row already held in a
     * hash-based collection leaves that row stored under its old hash.
     */
    private int type1;


    /**
     * 是否已请求子列表
     */
    private boolean hasRequestSubList;

    /**
     * 物流异常信息
     * Json字段：logisticsError
     */
    private String logisticsError;

    /**
     * 是否支持顶部区域特殊UI
     */
    private boolean isShowSpecialUI;

    /**
     * Unlike text1 to text4, this text is not compared in equals, so two rows that differ only in
     * text5 are equal.
     */
    private String text5;

    private String text4;

    private String text3;

    private String text2;

    private String text1;
    /**
     * 商品列表
     */
    private List<FoodChildInfoVo> foodChildren;


    //渠道
    private Integer channel;
    //订单号
    private String orderNo;

    /**
     * Stays false until setDelivery is called; it takes no part in equals or hashCode.
     */
    private boolean isDelivery = false;

    /**
     * 订单类型
     */
    private int orderType;
    /**
     * 订单来源
     */
    private Integer source;
    /**
     * 是否支持展开折叠子列表UI
     */
    private boolean showMore;

    /**
     * 列表子项size
     */
    private int listSize;
    /**
     * 来自订单区域
     */
    private boolean fromOrder;

    private Integer resendSeq;
    /**
     * 按钮model list
     */
    private List<OrderButtonVo> buttons = new ArrayList<>();

    private List<MoneyInfoVo> activities;

    //订单门店id
    private String orderStoreId;

    public boolean isDelivery() {
        return isDelivery;
    }

    public void setDelivery(boolean delivery) {
        isDelivery = delivery;
    }

    public String getLogisticsError() {
        return logisticsError;
    }

    public void setLogisticsError(String logisticsError) {
        this.logisticsError = logisticsError;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Returns the uiType field declared just below; equals compares it and hashCode mixes it in.
     */
    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    /**
     * 列表UI
     */
    private int uiType;

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public int getListSize() {
        return listSize;
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public boolean isFromOrder() {
        return fromOrder;
    }

    public void setFromOrder(boolean fromOrder) {
        this.fromOrder = fromOrder;
    }

    public String getText3() {
        return text3;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public int getType1() {
        return type1;
    }

    public void setType1(int type1) {
        this.type1 = type1;
    }

    /**
     * Not null on a fresh instance because the field starts as an empty ArrayList; setButtons
     * replaces it with whatever reference is passed, null included, without copying.
     */
    public List<OrderButtonVo> getButtons() {
        return buttons;
    }

    public void setButtons(List<OrderButtonVo> buttons) {
        this.buttons = buttons;
    }

    public List<MoneyInfoVo> getActivities() {
        return activities;
    }

    public void setActivities(List<MoneyInfoVo> activities) {
        this.activities = activities;
    }

    public List<FoodChildInfoVo> getFoodChildren() {
        return foodChildren;
    }

    /**
     * Stores the list reference itself, so later changes to the caller's list show up here.
     */
    public void setFoodChildren(List<FoodChildInfoVo> foodChildren) {
        this.foodChildren = foodChildren;
    }

    public boolean isHasRequestSubList() {
        return hasRequestSubList;
    }

    public void setHasRequestSubList(boolean hasRequestSubList) {
        this.hasRequestSubList = hasRequestSubList;
    }

    public String getText4() {
        return text4;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }

    public String getText5() {
        return text5;
    }

    public void setText5(String text5) {
        this.text5 = text5;
    }

    public Integer getResendSeq() {
        return resendSeq;
    }

    public void setResendSeq(Integer resendSeq) {
        this.resendSeq = resendSeq;
    }

    public boolean isShowSpecialUI() {
        return isShowSpecialUI;
    }

    public void setShowSpecialUI(boolean showSpecialUI) {
        isShowSpecialUI = showSpecialUI;
    }

    public String getOrderStoreId() {
        return orderStoreId;
    }

    public void setOrderStoreId(String orderStoreId) {
        this.orderStoreId = orderStoreId;
    }

    /**
     * A null or non-OrderItemVo argument gives false through the instanceof check before any cast
     * runs.
     */
    @Override
    public boolean equals(Object obj) {
        // Each string test passes when both sides are empty per TextUtils.isEmpty (null or length
        // zero) or when String.equals holds; for example null against "" matches, "A1" against
        // "A1" matches, and "A1" against null fails both arms.
        return (obj instanceof OrderItemVo) && ((TextUtils.isEmpty(orderNo) && TextUtils.isEmpty(((OrderItemVo) obj).orderNo)) || (orderNo != null && orderNo.equals(((OrderItemVo) obj).orderNo)))
                && uiType == ((OrderItemVo) obj).uiType && showMore == ((OrderItemVo) obj).showMore && listSize == ((OrderItemVo) obj).listSize &&fromOrder == ((OrderItemVo) obj).fromOrder &&
                hasRequestSubList == ((OrderItemVo) obj).hasRequestSubList && isShowSpecialUI == ((OrderItemVo) obj).isShowSpecialUI && orderType == ((OrderItemVo) obj).orderType &&
                ((TextUtils.isEmpty(text1) && TextUtils.isEmpty(((OrderItemVo) obj).text1)) || (text1 != null && text1.equals(((OrderItemVo) obj).text1)))
                &&((TextUtils.isEmpty(text2) && TextUtils.isEmpty(((OrderItemVo) obj).text2)) || (text2 != null && text2.equals(((OrderItemVo) obj).text2)))
                &&((TextUtils.isEmpty(text3) && TextUtils.isEmpty(((OrderItemVo) obj).text3)) || (text3 != null && text3.equals(((OrderItemVo) obj).text3)))
                &&((TextUtils.isEmpty(text4) && TextUtils.isEmpty(((OrderItemVo) obj).text4)) || (text4 != null && text4.equals(((OrderItemVo) obj).text4)))
                && type1 == ((OrderItemVo) obj).type1;
    }

    /**
     * Combines orderNo, uiType, orderType and type1 by multiplying the running value by 31 and
     * adding the next one; all four are compared in equals, so equal rows get the same hash.
     */
    @Override
    public int hashCode() {
        // An empty orderNo hashes like null, matching equals.
        int result = TextUtils.isEmpty(orderNo) ? 0 : orderNo.hashCode();
        // Example: empty orderNo, uiType 2, orderType 1, type1 0 gives 0, then 31*0+2=2, then
        // 31*2+1=63, then 31*63+0=1953.
        result = 31 * result + uiType;
        result = 31 * result + orderType;
        result = 31 * result + type1;
        return result;
    }
}
