/*
 * Read-only record of one delivery-tracking entry: the logistics order and channel it belongs to,
 * the status text, its times kept as strings, and the courier's name, phone and detail. No field
 * has a setter, so an instance only carries values that were already filled in. Times stay as
 * text; parse createTime with the pattern its field comment gives.
 */
package com.wellatra.takeaway.workbench.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 物流日志
 */
public class LogisticsVo extends BaseVO {

    /**
     * 物流单号
     */
    private String orderNo;

    /**
     * 渠道
     */
    private Integer channel;

    /**
     * 物流状态描述
     */
    private String logisticsLog;

    /**
     * 日志时间
     */
    private String logTime;

    /**
     * 创建时间 yyyy-MM-dd HH:mm:ss
     */
    private String createTime;

    /**
     * 配送员姓名
     */
    private String takerName;

    /**
     * 配送员电话
     */
    private String takerPhone;

    /**
     * 配送员补充信息
     */
    private String takerDetail;

    public String getOrderNo() {
        return orderNo;
    }

    public Integer getChannel() {
        return channel;
    }

    public String getLogisticsLog() {
        return logisticsLog;
    }

    public String getLogTime() {
        return logTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTakerName() {
        return takerName;
    }

    public String getTakerPhone() {
        return takerPhone;
    }

    public String getTakerDetail() {
        return takerDetail;
    }
}
