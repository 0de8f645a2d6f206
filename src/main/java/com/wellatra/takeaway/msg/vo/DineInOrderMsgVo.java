/*
 * Holds a dine-in order push message: the mengYouNo string, a main-order flag, an auto-print flag
 * and the list of pushed order serial numbers, read and written through plain getters and setters.
 * Both flags are Boolean wrappers, so each reads null until set. OrderFragment receives this type
 * in onDineInOrderPrint and does nothing with it there.
 */
package com.wellatra.takeaway.msg.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

import java.util.List;

/**
 * 堂食订单信息
 */
public class DineInOrderMsgVo extends BaseVO {
    private String mengYouNo;

    /**
     * 是否是主订单
     */
    private Boolean hasMain;

    /**
     * 是否自动打印
     */
    private Boolean autoPrint;

    /**
     * 堂吃推送订单序列号列表
     */
    private List<String> serialNos;

    public String getMengYouNo() {
        return mengYouNo;
    }

    public void setMengYouNo(String mengYouNo) {
        this.mengYouNo = mengYouNo;
    }

    public Boolean getHasMain() {
        return hasMain;
    }

    public void setHasMain(Boolean hasMain) {
        this.hasMain = hasMain;
    }

    public Boolean getAutoPrint() {
        return autoPrint;
    }

    public void setAutoPrint(Boolean autoPrint) {
        this.autoPrint = autoPrint;
    }

    public List<String> getSerialNos() {
        return serialNos;
    }

    public void setSerialNos(List<String> serialNos) {
        this.serialNos = serialNos;
    }
}
