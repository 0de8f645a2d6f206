/*
 * Option value object holding a display name, a code and a hint text, with factory methods that
 * build a filled instance.
 */
package com.wellatra.takeaway.widget.dialog.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * dialog 选项的vo
 */

public class ItemVO extends BaseVO {

    private String name;//选项名
    private String code;//编码
    private String hintText;//提示文本

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The two-argument form sets the hint text to an empty string.
     */
    public static ItemVO create(String name, String code) {
        return create(name, code, "");
    }

    /**
     * Fills all three fields through their setters.
     */
    public static ItemVO create(String name, String code, String hintText) {
        ItemVO vo = new ItemVO();
        vo.setName(name);
        vo.setCode(code);
        vo.setHintText(hintText);
        return vo;
    }
}
