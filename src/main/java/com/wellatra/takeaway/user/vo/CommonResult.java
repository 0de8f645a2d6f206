/*
 * BaseVO carrying a single success flag, which is false until set.
 */
package com.wellatra.takeaway.user.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

public class CommonResult extends BaseVO {
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
