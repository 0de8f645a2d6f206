package com.wellatra.takeaway.order.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.contract.SearchContract;
import com.wellatra.takeaway.order.model.SearchModel;
import com.wellatra.takeaway.order.vo.OrderItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for order search. Requests run on the io scheduler and results are delivered on the
 * main thread.
 */
public class SearchPresenter extends SearchContract.Presenter {
    {
        // This runs before any constructor body, so the cast in getOrderList always sees a
        // SearchModel.
        mModel = new SearchModel();
    }

    /**
     * searchType is a primitive int here, unlike the Integer used elsewhere, so callers must
     * always supply a value.
     */
    @Override
    public void getOrderList(int pageIndex, int pageSize, int orderStatus, String orderKey, int searchType) {
        ((SearchContract.Model) mModel)
                .getOrderList(pageIndex, pageSize, orderStatus, orderKey, searchType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<PagedVo<OrderItem>>(mView, false) {
                    @Override
                    public void onResult(PagedVo<OrderItem> result) {
                        ((SearchContract.View) SearchPresenter.this.mView).onGetOrderList(result);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        ((SearchContract.View) SearchPresenter.this.mView).onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }
}
