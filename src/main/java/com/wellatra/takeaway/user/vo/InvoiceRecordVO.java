/*
 * Serializable invoice record: the amount as text, the invoice state, and a list of progress
 * steps, each a description with its time.
 */
package com.wellatra.takeaway.user.vo;

import java.io.Serializable;
import java.util.List;

public class InvoiceRecordVO implements Serializable {
    private String tradeAmount; // 开票金额
    /**
     * Boxed Integer, so it is null when unset; compare with equals or check for null before
     * unboxing.
     */
    private Integer isInvoice; // 0 未开票 1 已开票 2 已寄出
    /**
     * May be null or empty; each element is one InvoiceProgress step.
     */
    private List<InvoiceProgress> invoiceProgressList;

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public Integer getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(Integer isInvoice) {
        this.isInvoice = isInvoice;
    }

    public List<InvoiceProgress> getInvoiceProgressList() {
        return invoiceProgressList;
    }

    public void setInvoiceProgressList(List<InvoiceProgress> invoiceProgressList) {
        this.invoiceProgressList = invoiceProgressList;
    }

    /**
     * Static nested class so a step can be created and serialised without an outer record; both of
     * its fields are text shown as sent.
     */
    public static class InvoiceProgress implements Serializable {
        private String desc;
        private String time;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
