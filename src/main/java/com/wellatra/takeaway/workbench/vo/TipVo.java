/*
 * Holds two BigDecimal totals, a tip sum and a delivery fee sum, each null until its setter runs
 * and returned as the same reference that was set.
 */
package com.wellatra.takeaway.workbench.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

import java.math.BigDecimal;

/**
 * 小费内容对象
 */

public class TipVo extends BaseVO {

    /**
     * 小费总额
     */
    private BigDecimal sumTip;
    /**
     * 配送费总额
     */
    private BigDecimal sumFee;

    public BigDecimal getSumFee() {
        return sumFee;
    }

    public void setSumFee(BigDecimal sumFee) {
        this.sumFee = sumFee;
    }

    public BigDecimal getSumTip() {
        return sumTip;
    }

    public void setSumTip(BigDecimal sumTip) {
        this.sumTip = sumTip;
    }
}
