/*
 * Pairs a message type with its announcement mode for the settings list.
 */
package com.wellatra.takeaway.msg.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * How one message type is announced: openStatus 1 voice, 0 system sound, -1 off.
 */
public class MsgSettingsItemVo extends BaseVO {
    /**
     * Boxed, so a field missing from the reply stays null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer messageType;
    private Integer openStatus;

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public Integer getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(Integer openStatus) {
        this.openStatus = openStatus;
    }
}
