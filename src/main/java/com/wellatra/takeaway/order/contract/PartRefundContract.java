package com.wellatra.takeaway.order.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.order.vo.RefundVo;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * Partial refund flow: load an order's goods as RefundVo items, then submit the chosen items and
 * report success as a Boolean.
 */
public interface PartRefundContract {
    abstract class Model extends AbsBaseModel {
        public abstract Flowable<ArrayList<RefundVo>> getGoodList(String keyword, Integer status, String orderNo);

        public abstract Flowable<Boolean> partRefundOrder(String orderNo, List<RefundVo> queryList);
    }

    interface View extends IBaseView {
        void onGetGoodList(ArrayList<RefundVo> list);

        void onPartRefundOrder(Boolean isSuc);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        /**
         * Parameter names differ from the model's getGoodList(keyword, status, orderNo), so match
         * arguments by position, not by name.
         */
        public abstract void getGoodList(String orderNo, Integer status, String waybillNo);
        public abstract void partRefundOrder(String orderNo, List<RefundVo> queryList);
    }
}
