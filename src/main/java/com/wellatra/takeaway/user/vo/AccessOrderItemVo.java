/*
 * One channel's order-intake settings as a BaseVO: which platform it is, plus its auto-accept and
 * auto-print switches.
 */
package com.wellatra.takeaway.user.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

public class AccessOrderItemVo extends BaseVO {
    /**
     * Holds a code, not an index; the default 0 equals the first listed channel, so an unset
     * object looks like that channel.
     */
    private int channel; // 0 饿了么 1 美团 2 云小店 3 智慧餐厅 4 开放平台 5 云店 6 饿了么零售
    /**
     * The three int switches mark on with 1; the default 0 is not on.
     */
    private int autoReceipt; // 自动接单 1 开启
    private int autoReceiptEatOut; // 餐后付款自动接单 1 开启
    private int autoPrint; // 外卖自动打印 1 开启
    /**
     * Unlike the others this switch is a String, so compare it with "1" using equals; null means
     * the store has no dine-in, which differs from off.
     */
    private String autoPrintEatIn; // 堂食自动打印 "1" 开启, null 无堂食

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getAutoReceipt() {
        return autoReceipt;
    }

    public void setAutoReceipt(int autoReceipt) {
        this.autoReceipt = autoReceipt;
    }

    public int getAutoReceiptEatOut() {
        return autoReceiptEatOut;
    }

    public void setAutoReceiptEatOut(int autoReceiptEatOut) {
        this.autoReceiptEatOut = autoReceiptEatOut;
    }

    public int getAutoPrint() {
        return autoPrint;
    }

    public void setAutoPrint(int autoPrint) {
        this.autoPrint = autoPrint;
    }

    public String getAutoPrintEatIn() {
        return autoPrintEatIn;
    }

    public void setAutoPrintEatIn(String autoPrintEatIn) {
        this.autoPrintEatIn = autoPrintEatIn;
    }
}
