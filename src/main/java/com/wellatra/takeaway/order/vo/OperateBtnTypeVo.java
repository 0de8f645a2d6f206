/*
 * Pairs a button's display title with an operation-type string; both are plain strings with
 * getters and setters and no checks on their values.
 */
package com.wellatra.takeaway.order.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

public class OperateBtnTypeVo extends BaseVO {
    private String btnTitle;
    private String operateType;

    public String getBtnTitle() {
        return btnTitle;
    }

    public void setBtnTitle(String btnTitle) {
        this.btnTitle = btnTitle;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }
}
