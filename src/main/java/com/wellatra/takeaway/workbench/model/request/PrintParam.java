/*
 * Serializable settings for one print type. PrintFatherParamMvp2 keeps only the entries whose
 * isOpen() is true.
 */
package com.wellatra.takeaway.workbench.model.request;

import java.io.Serializable;

/**
 * 打印设置参数
 */

public class PrintParam  implements Serializable{
    /**
     * 打印端口、类型
     */
    private Integer ticketId;
    /**
     * 打印对联
     */
    private Integer printCouplet=1;
    /**
     * Defaults to 0, while printCouplet defaults to 1, whenever no setter is called.
     */
    private Integer printType=0;

    /**
     * Starts as false, so a new entry stays out of PrintFatherParamMvp2's lists until
     * setOpen(true) is called.
     */
    private boolean isOpen=false;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public Integer getTicketId() {
        return ticketId;
    }

    public void setTicketId(Integer ticketId) {
        this.ticketId = ticketId;
    }

    public Integer getPrintCouplet() {
        return printCouplet;
    }

    public void setPrintCouplet(Integer printCouplet) {
        this.printCouplet = printCouplet;
    }

    public Integer getPrintType() {
        return printType;
    }

    public void setPrintType(Integer printType) {
        this.printType = printType;
    }
}
