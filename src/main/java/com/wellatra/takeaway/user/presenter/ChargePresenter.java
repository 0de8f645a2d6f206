/*
 * Fetches the charge options for an account and creates a payment trade, handing each model result
 * straight to the view. The options request also routes failures to its own view error callback,
 * while trade creation registers only a result callback.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.v2.Mvp2ErrorCallback;
import com.wellatra.takeaway.base.mvp.v2.Mvp2ResultCallback;
import com.wellatra.takeaway.user.contract.ChargeContract;
import com.wellatra.takeaway.user.model.ChargeModel;
import com.wellatra.takeaway.user.model.response.ChargeMoneyResponse;
import com.wellatra.takeaway.user.model.response.CreateTradeResponse;

public class ChargePresenter extends ChargeContract.PresenterMvp2 {

    public ChargePresenter() {
        model = new ChargeModel();
    }

    @Override
    public void getPayProductAndDeploy(String accountId) {
        // The error callback passes the whole throwable to onGetPayProductAndDeployError, not just
        // its message, so the view can inspect the cause.
        execute(((ChargeContract.ModelMvp2)model).getPayProductAndDeploy(accountId), new Mvp2ResultCallback<ChargeMoneyResponse>() {
            @Override
            public void onResult(ChargeMoneyResponse chargeMoneyResponse) {
                view.onGetPayProductAndDeploy(chargeMoneyResponse);
            }
        }, new Mvp2ErrorCallback() {
            @Override
            public void onError(Throwable throwable) {
                view.onGetPayProductAndDeployError(throwable);
            }
        }, false);
    }

    /**
     * payType is an int passed through untouched with the account id. The final execute flag is
     * true here, unlike the false used when loading charge options.
     */
    @Override
    public void getCreateTrade(String accountId,String tradeAmount,int payType) {
        // tradeAmount stays a string and reaches the model exactly as the caller gave it.
        execute(((ChargeContract.ModelMvp2)model).getCreateTrade(accountId, tradeAmount,payType), new Mvp2ResultCallback<CreateTradeResponse>() {
            @Override
            public void onResult(CreateTradeResponse createTradeResponse) {
                view.onCreateTrade(createTradeResponse);
            }
        }, true);
    }
}
