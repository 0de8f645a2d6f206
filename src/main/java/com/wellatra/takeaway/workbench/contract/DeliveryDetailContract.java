/*
 * MVP contract for paging through delivery orders. The Presenter's getOrderList passes page index,
 * page size, orderKey and isDetail to the Model. The resulting PagedVo of OrderItem rows reaches
 * the View through onGetDeliveryOrderList.
 */
package com.wellatra.takeaway.workbench.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.vo.OperateBtnTypeVo;
import com.wellatra.takeaway.order.vo.OrderItem;

import io.reactivex.Flowable;

public interface DeliveryDetailContract {

    interface View extends IBaseView {
        /**
         * This callback answers the getOrderList request but has a different name, so
         * implementations must pair the two by the contract, not by name.
         */
        void onGetDeliveryOrderList(PagedVo<OrderItem<OperateBtnTypeVo>> orderItemPagedVo);
        
    }

    /**
     * Unlike DeliveryDealFragmentContract, this filters by an orderKey String plus an isDetail flag.
     * Presenter and Model both take them.
     */
    abstract class Model extends AbsBaseModel {
        /**
         * orderKey is a reference type and may be passed null. The paging ints and isDetail are
         * primitives.
         */
        public abstract Flowable<PagedVo<OrderItem<OperateBtnTypeVo>>> getOrderList(int pageIndex, int pageSize, 
                                                                                 String orderKey, 
                                                                                 boolean isDetail);
        
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        /**
         * 获取配送订单列表
         */
        public abstract void getOrderList(int pageIndex, int pageSize, String orderKey, boolean isDetail);
        
    }
}
