/*
 * Loads the service list and the paged store list for choosing a service. Each model call runs on
 * the IO scheduler and its result is handled on the Android main thread. Both results pass to the
 * view unchanged, and both errors are reduced to their message for onError.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.contract.ChooseServiceContract;
import com.wellatra.takeaway.user.model.ChooseServiceModel;
import com.wellatra.takeaway.user.vo.BusinessVo;
import com.wellatra.takeaway.user.vo.ShopVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ChooseServicePresenter extends ChooseServiceContract.Presenter {
    public ChooseServicePresenter() {
        mModel = new ChooseServiceModel();
    }

    @Override
    public void getServices() {
        // The business list comes back as an ArrayList and goes to onGetServices as received. The
        // subscriber here is built with false as its second argument.
        mModel.getServices().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<ArrayList<BusinessVo>>(mView, false) {
                    @Override
                    public void onResult(ArrayList<BusinessVo> businessVos) {
                        mView.onGetServices(businessVos);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        // throwable.getMessage() can be null for some exceptions, and that value
                        // is forwarded to onError as it is.
                        mView.onError(throwable.getMessage());
                    }

                    // Left empty because each request delivers its outcome through onResult or
                    // onErr.
                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    /**
     * pageIndex and pageSize go to the model unchanged. The caller keeps track of which page comes
     * next.
     */
    @Override
    public void getStoreList(int pageIndex, int pageSize) {
        mModel.getStoreList(pageIndex, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<PagedVo<ShopVo>>(mView, false) {
                    @Override
                    public void onResult(PagedVo<ShopVo> shopVoPagedVo) {
                        // The PagedVo is handed over whole, so the view reads the items and paging
                        // details from it directly.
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
