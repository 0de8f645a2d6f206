package com.wellatra.takeaway.order.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.vo.OrderItem;

import io.reactivex.Flowable;

/**
 * Paged order search by orderKey. searchType is an int flag passed unchanged to the model, and each
 * call yields one PagedVo for onGetOrderList.
 */
public interface SearchContract {
    abstract class Model extends AbsBaseModel {
        public abstract Flowable<PagedVo<OrderItem>> getOrderList(int pageIndex, int pageSize, int orderStatus, String orderKey, int searchType);

    }

    interface View extends IBaseView {
        void onGetOrderList(PagedVo<OrderItem> OrderPageVo);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getOrderList(int pageIndex, int pageSize, int orderStatus, String orderKey, int searchType);

    }
}
