/*
 * Serializable tab descriptor: a numeric tab code and the name to show.
 */
package com.wellatra.takeaway.user.model.response;

import java.io.Serializable;

public class ShowTabResponse implements Serializable {
    /**
     * An int that stays 0 until set, and 0 matches neither of the codes noted beside it.
     */
    private int tabCode; // 900 物流账户, 910 聚合物流
    private String tabName;

    public int getTabCode() {
        return tabCode;
    }

    public void setTabCode(int tabCode) {
        this.tabCode = tabCode;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
