/*
 * Request parameters carrying a single trace number string, which stays null until set.
 */
package com.wellatra.takeaway.user.model.request;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseParam;

public class PaymentRecordsInfoParam extends Mvp2BaseParam {
    private String traceNo;//订单编号

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }
}
