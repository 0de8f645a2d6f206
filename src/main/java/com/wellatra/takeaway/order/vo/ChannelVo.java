/*
 * Holds one channel binding record: the channel code, its binding status, and the third-party
 * platform's name and store id. Every field is a boxed type or a String, so each one stays null
 * until its setter is called.
 */
package com.wellatra.takeaway.order.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

public class ChannelVo extends BaseVO {
    private Integer channel;//业务类型
    private Integer bindingStatus;//绑定状态
    private String thirdName;//第三方名称
    private Integer thirdId; //第三方平台门店ID

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public Integer getBindingStatus() {
        return bindingStatus;
    }

    public void setBindingStatus(Integer bindingStatus) {
        this.bindingStatus = bindingStatus;
    }

    public String getThirdName() {
        return thirdName;
    }

    public void setThirdName(String thirdName) {
        this.thirdName = thirdName;
    }

    public Integer getThirdId() {
        return thirdId;
    }

    public void setThirdId(Integer thirdId) {
        this.thirdId = thirdId;
    }
}
