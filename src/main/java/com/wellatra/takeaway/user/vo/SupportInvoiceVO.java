/*
 * Wraps one boolean support status; unlike the other beans here, it does not extend BaseVO.
 */
package com.wellatra.takeaway.user.vo;

public class SupportInvoiceVO {
    private boolean supportStatus;

    public boolean isSupportStatus() {
        return supportStatus;
    }

    public void setSupportStatus(boolean supportStatus) {
        this.supportStatus = supportStatus;
    }
}
