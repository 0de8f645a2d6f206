/*
 * Loads one page of stores and passes it to the view. getStoreList runs the model request on the
 * IO scheduler, returns to the Android main thread, and calls onGetStoreList with the page or
 * onError with the failure message.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.contract.SelectStoreContract;
import com.wellatra.takeaway.user.model.SelectStoreModel;
import com.wellatra.takeaway.user.vo.StoreVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SelectStorePresenter extends SelectStoreContract.Presenter {
    public SelectStorePresenter() {
        mModel = new SelectStoreModel();
    }

    /**
     * pageNum and pageSize reach the model unchanged with no range checks. The result is a PagedVo
     * of StoreVo, not ShopVo.
     */
    @Override
    public void getStoreList(int pageNum, int pageSize) {
        mModel.getStoreList(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<PagedVo<StoreVo>>(mView, false) {
                    @Override
                    public void onResult(PagedVo<StoreVo> storeVoPagedVo) {
                        mView.onGetStoreList(storeVoPagedVo);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        // getMessage() may be null, so the view can receive a null error text.
                        mView.onError(throwable.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }
}
