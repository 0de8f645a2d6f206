/*
 * Holds one entry of the message list as the server sends it, read and written through plain
 * accessors with no checks.
 */
package com.wellatra.takeaway.msg.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 消息列表中的一条消息
 */
public class MsgCategoryVo extends BaseVO {
    /**
     * 101 money, 102 shop.
     */
    private int categoryType;
    private String title;
    private String description;
    /**
     * For a shop message, the URL of its page.
     */
    private String content;
    /**
     * Kept as the server's text, and nothing here parses it.
     */
    private String createTime;

    /**
     * Returns 0 when the field was never set, since an int has no null, and 0 is neither of the
     * two listed categories.
     */
    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
