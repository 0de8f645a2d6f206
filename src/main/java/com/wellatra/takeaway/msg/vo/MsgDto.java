/*
 * Carries the title and time of a category's newest message. The time stays a string, so any
 * sorting or display must parse it in the stated pattern.
 */
package com.wellatra.takeaway.msg.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 消息分类下的最新一条消息
 */
public class MsgDto extends BaseVO {
    private String title;
    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    private String updateTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
