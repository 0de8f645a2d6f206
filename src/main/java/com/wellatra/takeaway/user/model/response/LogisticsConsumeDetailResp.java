/*
 * Holds one logistics fee record as plain bean state: identifiers, order numbers, times, a fee and
 * several status codes. Each field is reached only through a getter and setter pair with no checks
 * or conversion. Values come back exactly as they were set, so any parsing of times, fee text or
 * status codes falls to the caller.
 */
package com.wellatra.takeaway.user.model.response;

import java.io.Serializable;

public class LogisticsConsumeDetailResp implements Serializable {
    private String id;
    private String orderNo;
    /**
     * Times are held as text rather than date types, so comparing or sorting them needs parsing
     * first, in whatever format the setter received.
     */
    private String orderStartTime;
    private String storeId;
    private String distributionName;
    /**
     * A primitive int, so an unset id reads as 0 rather than null, and callers cannot tell a
     * missing id from an id of 0.
     */
    private int distributionId;
    /**
     * Declared as Object, so the getter may return any type or null, and callers must check the
     * runtime type before casting.
     */
    private Object distributionPhone;
    /**
     * The fee is text, not a number, so summing fees means parsing each one first.
     */
    private String fee;
    /**
     * Status codes and bizType are primitive ints that read as 0 when never set; this class gives
     * them no meaning.
     */
    private int distributionStatus;
    private int feeStatus;
    private String pid;
    private int bizType;
    private String bizId;
    private String createTime;
    /**
     * updateTime is typed Object while createTime is a String, so the two cannot be compared
     * without first checking what updateTime holds.
     */
    private Object updateTime;
    private Object takerName;
    private Object takerPhone;
    private Object remark;
    private String businessOrderNo;
    /**
     * otherStatus and otherDesc are untyped, and nothing here limits what they hold.
     */
    private Object otherStatus;
    private Object otherDesc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStartTime() {
        return orderStartTime;
    }

    public void setOrderStartTime(String orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getDistributionName() {
        return distributionName;
    }

    public void setDistributionName(String distributionName) {
        this.distributionName = distributionName;
    }

    public int getDistributionId() {
        return distributionId;
    }

    public void setDistributionId(int distributionId) {
        this.distributionId = distributionId;
    }

    public Object getDistributionPhone() {
        return distributionPhone;
    }

    public void setDistributionPhone(Object distributionPhone) {
        this.distributionPhone = distributionPhone;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public int getDistributionStatus() {
        return distributionStatus;
    }

    public void setDistributionStatus(int distributionStatus) {
        this.distributionStatus = distributionStatus;
    }

    public int getFeeStatus() {
        return feeStatus;
    }

    public void setFeeStatus(int feeStatus) {
        this.feeStatus = feeStatus;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public Object getTakerName() {
        return takerName;
    }

    public void setTakerName(Object takerName) {
        this.takerName = takerName;
    }

    public Object getTakerPhone() {
        return takerPhone;
    }

    public void setTakerPhone(Object takerPhone) {
        this.takerPhone = takerPhone;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public String getBusinessOrderNo() {
        return businessOrderNo;
    }

    public void setBusinessOrderNo(String businessOrderNo) {
        this.businessOrderNo = businessOrderNo;
    }

    public Object getOtherStatus() {
        return otherStatus;
    }

    public void setOtherStatus(Object otherStatus) {
        this.otherStatus = otherStatus;
    }

    public Object getOtherDesc() {
        return otherDesc;
    }

    public void setOtherDesc(Object otherDesc) {
        this.otherDesc = otherDesc;
    }
}
