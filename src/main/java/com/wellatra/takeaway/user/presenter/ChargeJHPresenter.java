/*
 * Passes two requests from the view to ChargeJHModel and returns their results to
 * ChargeJHContract.View. One fetches a ChargeJHMoneyResponse for a store id; the other builds a
 * CreateJHTradeResp from a store id, skuId and pcId.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.v2.Mvp2ErrorCallback;
import com.wellatra.takeaway.base.mvp.v2.Mvp2ResultCallback;
import com.wellatra.takeaway.user.contract.ChargeJHContract;
import com.wellatra.takeaway.user.model.ChargeJHModel;
import com.wellatra.takeaway.user.model.response.ChargeJHMoneyResponse;
import com.wellatra.takeaway.user.model.response.CreateJHTradeResp;

public class ChargeJHPresenter extends ChargeJHContract.PresenterMvp2 {
    public ChargeJHPresenter() {
        this.model = new ChargeJHModel();
    }

    @Override
    public void getJHPayProductDeploy(String queryStoreId) {
        // Failures go to onGetJHPayProductDeployError with the whole Throwable, not just its
        // message.
        execute(((ChargeJHContract.ModelMvp2) model).getJHPayProductDeploy(queryStoreId),
                new Mvp2ResultCallback<ChargeJHMoneyResponse>() {
                    @Override
                    public void onResult(ChargeJHMoneyResponse response) {
                        ((ChargeJHContract.View) view).onGetJHPayProductDeploy(response);
                    }
                }, new Mvp2ErrorCallback() {
                    @Override
                    public void onError(Throwable e) {
                        ((ChargeJHContract.View) view).onGetJHPayProductDeployError(e);
                    }
                }, false);
    }

    @Override
    public void getCreateJHTrade(String queryStoreId, String skuId, String pcId) {
        // Uses the overload without an error callback, so failure handling is left to the
        // inherited execute, and the view receives only successful results.
        execute(((ChargeJHContract.ModelMvp2) model).getCreateJHTrade(queryStoreId, skuId, pcId),
                new Mvp2ResultCallback<CreateJHTradeResp>() {
                    @Override
                    public void onResult(CreateJHTradeResp response) {
                        ((ChargeJHContract.View) view).onCreateJHTrade(response);
                    }
                }, false);
    }
}
