/*
 * Reports whether the server accepted the device's new push ID. An absent result reads as false.
 */
package com.wellatra.takeaway.msg.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 设备推送ID更新结果
 */
public class UpdatePushIdVo extends BaseVO {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
