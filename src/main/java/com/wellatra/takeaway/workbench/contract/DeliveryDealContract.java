/*
 * MVP contract for loading order counts per column. The Presenter's getOrderNums starts the
 * request, the Model emits a map of counts, and the View receives it through onGetOrderNums.
 */
package com.wellatra.takeaway.workbench.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface DeliveryDealContract {

    interface View extends IBaseView {
        void onGetOrderNums(HashMap<String, Integer> orderNums);
        
    }

    abstract class Model extends AbsBaseModel {
        /**
         * Counts are keyed by String; this contract fixes no key set.
         */
        public abstract Flowable<HashMap<String, Integer>> getOrderNums();
        
    }

    /**
     * Presenter.getOrderNums takes a refreshLoading flag, but Model.getOrderNums takes no arguments.
     */
    abstract class Presenter extends AbsBasePresenter<Model, View> {
        /**
         * 获取各栏目订单数量
         */
        public abstract void getOrderNums(boolean refreshLoading);
        
    }
}
