/*
 * BaseVO reply to a verification-code request: whether it succeeded, and the message id of the
 * code that was sent.
 */
package com.wellatra.takeaway.user.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

public class VerifyCodeVo extends BaseVO {
    private boolean result;
    private String msgId; // 验证码流水号

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
