package com.wellatra.takeaway.msg.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 推送消息体：透传消息的内容
 */
public class MsgBody extends BaseVO {
    /**
     * One of the MsgConstant message types, e.g. 201 for a new order.
     */
    private int messageType;
    /**
     * Text shown in the status bar.
     */
    private String content;
    /**
     * The business data as a JSON string (an OrderMsgBodyVo or a DineInOrderMsgVo).
     */
    private String message;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
