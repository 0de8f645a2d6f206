package com.wellatra.takeaway.user.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * A business (merchant) the account works for: its id (pid), name and logo (image URL).
 */
public class BusinessVo extends BaseVO {
    private Long pid;
    private String merchantName;
    private String logo;

    public Long getPid() {
        return pid;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getLogo() {
        return logo;
    }
}
