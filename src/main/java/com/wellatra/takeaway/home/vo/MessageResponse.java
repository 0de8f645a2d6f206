package com.wellatra.takeaway.home.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 消息服务初始化结果
 */
public class MessageResponse extends BaseVO {
    /**
     * True when the server has registered this device for the store's messages.
     */
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
