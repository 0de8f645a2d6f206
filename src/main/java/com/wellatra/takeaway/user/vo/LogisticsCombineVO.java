/*
 * Serializable page of logistics account records that merges recharges and spending into one list,
 * together with a total fee and a total count.
 */
package com.wellatra.takeaway.user.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 充值、消费记录合成的一页列表
 */
public class LogisticsCombineVO implements Serializable {
    /**
     * Text shown as sent; it is not recomputed from the combine list.
     */
    private String totalFee;
    /**
     * A long kept apart from the size of combine; nothing here keeps the two in step.
     */
    private long totalCount;
    private List<LogisticsCombine> combine;

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public List<LogisticsCombine> getCombine() {
        return combine;
    }

    public void setCombine(List<LogisticsCombine> combine) {
        this.combine = combine;
    }

    /**
     * One row of the merged list; type tells a recharge from a spend, and the default 0 makes an
     * unset row look like a recharge.
     */
    public static class LogisticsCombine implements Serializable {
        private int type; // 0 充值 1 消费
        private String title;
        /**
         * Text with no sign rule applied here, so whether a spend carries a minus sign depends on
         * the response.
         */
        private String money;
        private String time;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
