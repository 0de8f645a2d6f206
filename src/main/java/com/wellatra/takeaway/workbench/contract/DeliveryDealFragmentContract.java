/*
 * The Presenter's getOrderList takes the same three int arguments as the Model's. The resulting
 * page of OrderItem rows with OperateBtnTypeVo button data reaches the View through
 * onGetOrderList. All the arguments are primitive ints, so none can be null.
 */
package com.wellatra.takeaway.workbench.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.vo.OperateBtnTypeVo;
import com.wellatra.takeaway.order.vo.OrderItem;

import io.reactivex.Flowable;

/**
 * MVP contract for fetching one page of the delivery column's order list, filtered by
 * distributionStatusId.
 */
public interface DeliveryDealFragmentContract {

    interface View extends IBaseView {
        /**
         * Receives the page wrapped in PagedVo, the same generic type the Model emits.
         */
        void onGetOrderList(PagedVo<OrderItem<OperateBtnTypeVo>> orderItemPagedVo);
    }

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<PagedVo<OrderItem<OperateBtnTypeVo>>> getOrderList(int pageIndex, int pageSize, int distributionStatusId);
        
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        /**
         * 获取配送栏目订单列表
         */
        public abstract void getOrderList(int pageIndex, int pageSize, int distributionStatusId);
        
    }
}
