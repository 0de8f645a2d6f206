/*
 * Holds the count badges for the workbench tabs as strings: one field per waiting, delivery,
 * exception, refund and operation bucket, plus three eat-in counts, each behind a plain getter and
 * setter. The counts are not numbers here, so summing or comparing them needs parsing, and nothing
 * checks that a value is numeric.
 */
package com.wellatra.takeaway.workbench.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * TAB数量信息
 *
 */

public class WorkbenchTabVo extends BaseVO {
    /**
     * 等待商家确认数量
     */
    private String waitConfirm;

    /**
     * 等待转交物流数量
     */
    private String waitExpress;

    /**
     * 等待接单数量
     */
    private String waitRider;

    /**
     * 配送员已接单数量
     */
    private String riderReceived;

    /**
     * 配送员已到店数量
     */
    private String riderArrival;

    /**
     * 配送中数量
     */
    private String expressIng;

    /**
     * 配送已取消数量
     */
    private String expressCanceled;

    /**
     * 异常数量
     */
    private String expressError;

    /**
     * 退款（售后）数据
     */
    private String refund;

    /**
     * 订单操作数量
     */
    private String orderOperate;

    /**
     * 退款操作数量
     */
    private String refundOperate;

    /**
     * Starts at "0", unlike the non-eat-in counts, which stay null until set; a fresh instance
     * returns "0" from getEatinWaitConfirm but null from getWaitConfirm.
     */
    private String eatinWaitConfirm = "0";

    private String eatinConfirm = "0";

    private String eatinOperate = "0";

    /**
     * Null until set, and Integer.parseInt(null) throws NumberFormatException, so a badge reader
     * needs to handle null.
     */
    public String getWaitConfirm() {
        return waitConfirm;
    }

    public void setWaitConfirm(String waitConfirm) {
        this.waitConfirm = waitConfirm;
    }

    public String getWaitExpress() {
        return waitExpress;
    }

    public void setWaitExpress(String waitExpress) {
        this.waitExpress = waitExpress;
    }

    public String getWaitRider() {
        return waitRider;
    }

    public void setWaitRider(String waitRider) {
        this.waitRider = waitRider;
    }

    public String getRiderReceived() {
        return riderReceived;
    }

    public void setRiderReceived(String riderReceived) {
        this.riderReceived = riderReceived;
    }

    public String getRiderArrival() {
        return riderArrival;
    }

    public void setRiderArrival(String riderArrival) {
        this.riderArrival = riderArrival;
    }

    public String getExpressIng() {
        return expressIng;
    }

    public void setExpressIng(String expressIng) {
        this.expressIng = expressIng;
    }

    public String getExpressCanceled() {
        return expressCanceled;
    }

    public void setExpressCanceled(String expressCanceled) {
        this.expressCanceled = expressCanceled;
    }

    public String getExpressError() {
        return expressError;
    }

    public void setExpressError(String expressError) {
        this.expressError = expressError;
    }

    /**
     * Kept apart from refundOperate; the two counts are set independently and nothing ties them.
     */
    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    /**
     * Example: with orderOperate "3" and refundOperate "2", joining them as strings gives "32",
     * while Integer.parseInt on each first gives 5.
     */
    public String getOrderOperate() {
        return orderOperate;
    }

    public void setOrderOperate(String orderOperate) {
        this.orderOperate = orderOperate;
    }

    public String getRefundOperate() {
        return refundOperate;
    }

    public void setRefundOperate(String refundOperate) {
        this.refundOperate = refundOperate;
    }

    public String getEatinWaitConfirm() {
        return eatinWaitConfirm;
    }

    /**
     * Replaces the "0" default with any reference, null included, so after
     * setEatinWaitConfirm(null) the getter returns null like the non-eat-in counts.
     */
    public void setEatinWaitConfirm(String eatinWaitConfirm) {
        this.eatinWaitConfirm = eatinWaitConfirm;
    }

    public String getEatinConfirm() {
        return eatinConfirm;
    }

    public void setEatinConfirm(String eatinConfirm) {
        this.eatinConfirm = eatinConfirm;
    }

    public String getEatinOperate() {
        return eatinOperate;
    }

    public void setEatinOperate(String eatinOperate) {
        this.eatinOperate = eatinOperate;
    }
}
