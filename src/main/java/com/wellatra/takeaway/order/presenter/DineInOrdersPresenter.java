package com.wellatra.takeaway.order.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.contract.DineInOrdersContract;
import com.wellatra.takeaway.order.model.DineInOrdersModel;
import com.wellatra.takeaway.order.vo.DineInOrderVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one page of dine-in orders, filtered by status, time and search key, and passes the
 * PagedVo to the view. The five arguments go to the model unchanged. The request runs on the io
 * scheduler, and its result or error message comes back on the main thread.
 */
public class DineInOrdersPresenter extends DineInOrdersContract.Presenter {

    public DineInOrdersPresenter() {
        mModel = new DineInOrdersModel();
    }

    @Override
    public void getOrders(int pageIndex, int pageSize, int orderStatus, String time, String searchKey) {
        mModel.getOrders(pageIndex, pageSize, orderStatus, time, searchKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<PagedVo<DineInOrderVo>>(mView) {
                    @Override
                    public void onResult(PagedVo<DineInOrderVo> vo) {
                        mView.onOrders(vo);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onErr(Throwable e) {
                        // Errors reach the view as the exception message, which may be null.
                        mView.onError(e.getMessage());
                    }
                }.getSubscriber());
    }

}
