/*
 * Serializable merchant list entry pairing a merchant id with its name.
 */
package com.wellatra.takeaway.user.model.response;

import java.io.Serializable;

public class MerchantListItemResponse implements Serializable {
    /**
     * Boxed Long, so it is null when unset, and unboxing it then throws NullPointerException.
     */
    private Long pid; // 商户id
    private String merchantName;

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }
}
