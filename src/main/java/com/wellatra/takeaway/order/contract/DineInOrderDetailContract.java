/*
 * MVP contract for loading one dine-in order's detail by mengYouNo: the model returns a Flowable
 * of DineInOrderDetailVo, and the view receives that type in onOrderDetail.
 */
package com.wellatra.takeaway.order.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.order.vo.DineInOrderDetailVo;

import io.reactivex.Flowable;

public interface DineInOrderDetailContract {
    abstract class Model extends AbsBaseModel {
        public abstract Flowable<DineInOrderDetailVo> getOrderDetail(String mengYouNo);
    }

    interface View extends IBaseView{
        void onOrderDetail(DineInOrderDetailVo orderDetailVo);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getOrderDetail(String mengYouNo);
    }
}
