/*
 * MVP contract for a partial refund: load an order's goods as RefundVo entries, then submit a
 * reason with a chosen RefundVo list. The view gets the list and a Boolean result.
 */
package com.wellatra.takeaway.order.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.order.vo.RefundVo;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public interface PartRefundContract {
    abstract class Model extends AbsBaseModel {
        public abstract Flowable<ArrayList<RefundVo>> getGoodList(String orderNo, Integer channel, String orderStoreId);

        /**
         * RefundChooseListAdapter.getQueryList yields a List<RefundVo> of this shape, with
         * quantity set to the refund count, or null when its checks fail.
         */
        public abstract Flowable<Boolean> partRefundOrder(String reason, List<RefundVo> foodList);
    }

    interface View extends IBaseView {
        void onGetGoodList(ArrayList<RefundVo> list);

        void onPartRefundOrder(Boolean isSuc);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getGoodList(String orderNo, Integer channel, String orderStoreId);
        public abstract void partRefundOrder(String reason, List<RefundVo> foodList);
    }
}
