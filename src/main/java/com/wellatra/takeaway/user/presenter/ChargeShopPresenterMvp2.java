/*
 * Requests one page of stores for a charge account and, on the first page, puts the account's
 * bound store at the head of the list. Paging state comes from setPageNum. It needs to run before
 * getChargeShopList, because each request copies the stored flag and count.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.v2.Mvp2ResultCallback;
import com.wellatra.takeaway.user.contract.ChargeRecordContract;
import com.wellatra.takeaway.user.model.ChargeRecordModelMvp2;
import com.wellatra.takeaway.user.model.request.ShopListReq;
import com.wellatra.takeaway.user.model.response.ShopDetailResp;
import com.wellatra.takeaway.user.model.response.ShopListExResp;

public class ChargeShopPresenterMvp2 extends ChargeRecordContract.ShopPresenterMvp2 {
    /**
     * count and isHeader default to 0 and false until setPageNum runs. Both are forwarded as they
     * are to ShopListReq.setPageNum on every request.
     */
    private int count;
    private boolean isHeader;

    public ChargeShopPresenterMvp2() {
        model = new ChargeRecordModelMvp2();
    }

    public void setPageNum(boolean isHeader, int count) {
        this.isHeader = isHeader;
        this.count = count;
    }

    @Override
    public void getChargeShopList(String accountId) {
        ShopListReq req = new ShopListReq();
        req.setAccountId(accountId);
        req.setPageNum(isHeader, count);
        execute(((ChargeRecordContract.ModelMvp2) model).getChargeShopList(req), new Mvp2ResultCallback<ShopListExResp>() {
            @Override
            public void onResult(ShopListExResp resp) {
                // Only page 1 gets the bound store, marked with setBindingStore(true) and inserted
                // at index 0 of the returned list. A first page of 10 stores with a bound store
                // reaches the view as 11 entries, while page 2 stays at 10.
                if (resp.getStores().getPageNum() == 1 && resp.getBindingStore() != null) {
                    ShopDetailResp shopDetailResp = resp.getBindingStore();
                    shopDetailResp.setBindingStore(true);
                    resp.getStores().getList().add(0, shopDetailResp);
                }
                view.onChargeShopList(resp.getStores());
            }
        }, true);
    }
}
