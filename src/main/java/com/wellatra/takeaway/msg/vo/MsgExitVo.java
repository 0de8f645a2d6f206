/*
 * Carries a single exit flag through its getter and setter; as a primitive boolean it reads false
 * until set.
 */
package com.wellatra.takeaway.msg.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

public class MsgExitVo extends BaseVO {
    private boolean exited;

    public boolean isExited() {
        return exited;
    }

    public void setExited(boolean exited) {
        this.exited = exited;
    }
}
