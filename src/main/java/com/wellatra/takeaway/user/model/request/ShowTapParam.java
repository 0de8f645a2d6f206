/*
 * Request parameters holding a single long yPid, which is 0 until set.
 */
package com.wellatra.takeaway.user.model.request;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseParam;

public class ShowTapParam extends Mvp2BaseParam {
    private long yPid;

    public long getyPid() {
        return yPid;
    }

    public void setyPid(long yPid) {
        this.yPid = yPid;
    }
}
