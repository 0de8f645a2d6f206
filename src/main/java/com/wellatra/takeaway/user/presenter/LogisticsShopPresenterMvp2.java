/*
 * Searches logistics shops by store name one page at a time and hands each page to the view.
 * Paging state lives in two fields that setPageNum writes and getLogisticsShopList reads, so
 * setPageNum has to run before any search that needs a given page.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.v2.Mvp2ResultCallback;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.contract.ChargeLogisticsContract;
import com.wellatra.takeaway.user.model.ChargeLogisticsModelMvp2;
import com.wellatra.takeaway.user.model.request.LogisticsShopReq;
import com.wellatra.takeaway.user.vo.ShopVo;

public class LogisticsShopPresenterMvp2 extends ChargeLogisticsContract.LogisticsShopPresenterMvp2 {

    /**
     * Page setting copied into every request; it stays 0 until setPageNum is called.
     */
    private int count;
    private boolean isHeader;

    public LogisticsShopPresenterMvp2() {
        model = new ChargeLogisticsModelMvp2();
    }

    public void setPageNum(boolean isHeader, int count) {
        this.isHeader = isHeader;
        this.count = count;
    }

    @Override
    public void getLogisticsShopList(final String keyWord) {
        LogisticsShopReq logisticsShopReq = new LogisticsShopReq();
        logisticsShopReq.setStoreName(keyWord);
        // Uses the values from the last setPageNum call; without that call the request carries
        // false and 0.
        logisticsShopReq.setPageNum(isHeader, count);
        execute(model.getLogisticsShopList(logisticsShopReq), new Mvp2ResultCallback<PagedVo<ShopVo>>() {
            @Override
            public void onResult(PagedVo<ShopVo> shopListVo) {
                view.onLogisticsShopList(shopListVo);
            }
        }, true);
    }
}
