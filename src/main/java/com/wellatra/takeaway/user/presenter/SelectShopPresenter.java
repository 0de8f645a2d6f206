package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.contract.SelectShopContract;
import com.wellatra.takeaway.user.model.SelectShopModel;
import com.wellatra.takeaway.user.vo.ShopVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SelectShopPresenter extends SelectShopContract.Presenter {
    public SelectShopPresenter() {
        mModel = new SelectShopModel();
    }

    /**
     * Paged store search. pageIndex, pageSize and searchKey reach the model unchanged, so an empty or
     * null searchKey is treated however the model treats it. Results arrive on the main thread as a
     * PagedVo of ShopVo.
     */
    @Override
    public void getStoreList(int pageIndex, int pageSize, String searchKey) {
        mModel.getStoreList(pageIndex, pageSize, searchKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<PagedVo<ShopVo>>(mView, false) {
                    @Override
                    public void onResult(PagedVo<ShopVo> shopVoPagedVo) {
                        mView.onGetStoreList(shopVoPagedVo);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        mView.onError(throwable.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }
}
