package com.wellatra.takeaway.order.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.vo.DineInOrderVo;

import io.reactivex.Flowable;

/**
 * Paged dine-in order query filtered by status and start and end time strings; each call yields
 * one PagedVo for onOrders.
 */
public interface DineInOrdersContract {
    abstract class Model extends AbsBaseModel {
        public abstract Flowable<PagedVo<DineInOrderVo>> getOrders(int status, int pageIndex, int pageSize, String startTime, String endTime);
    }

    interface View extends IBaseView {
        void onOrders(PagedVo<DineInOrderVo> orderPagedVo);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getOrders(int status, int pageIndex, int pageSize, String startTime, String endTime);
    }
}
