/*
 * Requests one page of logistics accounts filtered by name and passes the paged result to the
 * view. Paging comes from setPageNum, which stores a header flag and a count.
 * getLogisticsAccountList copies both into each new LogisticsAccountReq, so the values from the
 * latest setPageNum call apply.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.v2.Mvp2ResultCallback;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.contract.ChargeRecordContract;
import com.wellatra.takeaway.user.model.ChargeRecordModelMvp2;
import com.wellatra.takeaway.user.model.request.LogisticsAccountReq;
import com.wellatra.takeaway.user.model.response.LogisticsAccountResp;

public class LogisticsAccountPresenterMvp2 extends ChargeRecordContract.LogisticsAccountPresenterMvp2 {
    /**
     * count and isHeader default to 0 and false until setPageNum runs, and they persist across
     * queries until it is called again.
     */
    private int count;
    private boolean isHeader;

    public LogisticsAccountPresenterMvp2(){
        model=new ChargeRecordModelMvp2();
    }

    public void setPageNum(boolean isHeader,int count) {
        this.isHeader = isHeader;
        this.count = count;
    }

    @Override
    public void getLogisticsAccountList(String name) {
        // A fresh request object is built on every call, so only the name and the stored paging
        // values reach the model.
        LogisticsAccountReq req= new LogisticsAccountReq();
        req.setName(name);
        req.setPageNum(isHeader,count);
        execute(((ChargeRecordContract.ModelMvp2)model).getLogisticsAccountList(req),
                new Mvp2ResultCallback<PagedVo<LogisticsAccountResp>>() {
            @Override
            public void onResult(PagedVo<LogisticsAccountResp> logisticsAccountVoPagedVo) {
                view.onLogisticsAccountList(logisticsAccountVoPagedVo);
            }
        },true);
    }
}
