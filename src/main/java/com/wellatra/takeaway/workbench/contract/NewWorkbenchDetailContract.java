/*
 * MVP contract for an order's detail screen, with two independent requests. Logistics records are
 * keyed by order number, channel and store id. The order detail is keyed by mengYouNo, tabType and
 * store id. Each Model call returns a Flowable, and the View gets results through onGetLogistics
 * and onGetOrderDetail.
 */
package com.wellatra.takeaway.workbench.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.workbench.vo.LogisticsVo;
import com.wellatra.takeaway.workbench.vo.WorkbenchOrderDetailVo;

import io.reactivex.Flowable;

import java.util.ArrayList;

public interface NewWorkbenchDetailContract {
    interface View extends IBaseView {
        void onGetLogistics (ArrayList<LogisticsVo> value);

        void onGetOrderDetail (WorkbenchOrderDetailVo value);
    }

    /**
     * channel is a boxed Integer, so null is accepted by the signature.
     */
    abstract class Model extends AbsBaseModel {
        public abstract Flowable<ArrayList<LogisticsVo>> getLogistics(String orderNo, Integer channel,String orderStoreId);

        /**
         * Uses mengYouNo rather than orderNo as the key, so callers need both identifiers to issue
         * both requests.
         */
        public abstract Flowable<WorkbenchOrderDetailVo> getOrderDetail(String mengYouNo, String tabType,String orderStoreId);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getLogistics(String orderNo, Integer channel,String orderStoreId);

        public abstract void getOrderDetail(String mengYouNo, String tabType,String orderStoreId);
    }
}
