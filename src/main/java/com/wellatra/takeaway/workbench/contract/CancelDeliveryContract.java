/*
 * MVP contract for two order actions, cancelling an order and fSStoreChangeDistribution, each
 * keyed by order number, channel and store id. The Model returns each result as a
 * Flowable<Boolean>. The Presenter methods return nothing and hand results to the View through the
 * matching Boolean callback.
 */
package com.wellatra.takeaway.workbench.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;

import io.reactivex.Flowable;

public interface CancelDeliveryContract {
    interface View extends IBaseView {
        void onCancelOrder (Boolean value);
        void fSStoreChangeDistribution (Boolean value);
    }

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<Boolean> cancelOrder(String orderNo, Integer channel,String orderStoreId);
        public abstract Flowable<Boolean> fSStoreChangeDistribution(String orderNo, Integer channel,String orderStoreId);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void cancelOrder(String orderNo, Integer channel,String orderStoreId);
        public abstract void fSStoreChangeDistribution(String orderNo, Integer channel,String orderStoreId);
    }
}
