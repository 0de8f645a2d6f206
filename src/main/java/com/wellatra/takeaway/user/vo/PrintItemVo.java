/*
 * One printer as a BaseVO: its id, name, serial number, type, and the app and online status codes.
 */
package com.wellatra.takeaway.user.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

public class PrintItemVo extends BaseVO {
    private long id;
    private String printerName;
    private String printerSn;
    /**
     * Boxed Integer, so null is possible and is distinct from 0; check for null before unboxing.
     */
    private Integer printerType; // 0 非印象 1 印象
    /**
     * The default 0 matches the on state in the note beside it, so an unset item reads as enabled.
     */
    private int appStatus; // 0 开启 1 关闭
    /**
     * Two different values count as online, so a check against one value alone misses the other;
     * the default 0 is neither.
     */
    private int onlineStatus; // 2、3 在线

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getPrinterSn() {
        return printerSn;
    }

    public void setPrinterSn(String printerSn) {
        this.printerSn = printerSn;
    }

    public Integer getPrinterType() {
        return printerType;
    }

    public void setPrinterType(Integer printerType) {
        this.printerType = printerType;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
