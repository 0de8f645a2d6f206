/*
 * MVP contract for fetching a list of DineInOrderStatusVo with no arguments: the model exposes it
 * as a Flowable, and the view takes the list in onOrderStatus, whose parameter is named
 * simpleTextVoList.
 */
package com.wellatra.takeaway.order.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.order.vo.DineInOrderStatusVo;

import io.reactivex.Flowable;

import java.util.List;

public interface DineInOrdersContainerContract {
    abstract class Model extends AbsBaseModel {
        public abstract Flowable<List<DineInOrderStatusVo>> getOrderStatus();
    }

    interface View extends IBaseView {
        void onOrderStatus(List<DineInOrderStatusVo> simpleTextVoList);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getOrderStatus();
    }
}
