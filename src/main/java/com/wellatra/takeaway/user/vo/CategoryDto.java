/*
 * Message category as a BaseVO: a numeric type, a display name and an icon.
 */
package com.wellatra.takeaway.user.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

public class CategoryDto extends BaseVO {
    /**
     * Primitive int defaulting to 0 until set, so an unset category cannot be told apart from one
     * whose type is 0.
     */
    private int type; // 消息类别
    private String name;
    private String icon;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
