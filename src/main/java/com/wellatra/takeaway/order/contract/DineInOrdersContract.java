package com.wellatra.takeaway.order.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.vo.DineInOrderVo;

import io.reactivex.Flowable;

/**
 * Paged dine-in order query filtered by orderStatus and by time and searchKey strings; each call
 * yields one PagedVo for onOrders.
 */
public interface DineInOrdersContract {
    abstract class Model extends AbsBaseModel {
        public abstract Flowable<PagedVo<DineInOrderVo>> getOrders(int pageIndex, int pageSize, int orderStatus, String time, String searchKey);
    }

    interface View extends IBaseView {
        void onOrders(PagedVo<DineInOrderVo> orderPagedVo);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getOrders(int pageIndex, int pageSize, int orderStatus, String time, String searchKey);
    }
}
