/*
 * Bundles an unread message count with a MsgDto and a CategoryDto, exposed through plain getters
 * and setters. The count is a primitive int that reads 0 until set, while both object fields read
 * null until set.
 */
package com.wellatra.takeaway.msg.vo;

import com.wellatra.takeaway.base.vo.BaseVO;
import com.wellatra.takeaway.user.vo.CategoryDto;

public class MsgUnReadVo extends BaseVO {
    private int unreadCount;
    private MsgDto msgDTO;
    private CategoryDto categoryDTO;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public MsgDto getMsgDTO() {
        return msgDTO;
    }

    public void setMsgDTO(MsgDto msgDTO) {
        this.msgDTO = msgDTO;
    }

    public CategoryDto getCategoryDTO() {
        return categoryDTO;
    }

    public void setCategoryDTO(CategoryDto categoryDTO) {
        this.categoryDTO = categoryDTO;
    }
}
