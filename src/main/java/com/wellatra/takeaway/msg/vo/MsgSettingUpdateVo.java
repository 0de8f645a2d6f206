/*
 * Reports whether a message-setting update succeeded; the flag is a Boolean wrapper, so it reads
 * null until set.
 */
package com.wellatra.takeaway.msg.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

public class MsgSettingUpdateVo extends BaseVO {
    private Boolean updateSuccess;

    public Boolean getUpdateSuccess() {
        return updateSuccess;
    }

    public void setUpdateSuccess(Boolean updateSuccess) {
        this.updateSuccess = updateSuccess;
    }
}
