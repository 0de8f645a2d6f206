/*
 * Loads opening-hour data, a paged store list and store detail, requests an authorisation link for
 * a store, and unbinds a store from a channel. Each method asks OpenTimeModel for an RxJava
 * stream, subscribes on the IO scheduler, observes on the Android main thread, and passes the
 * value to a matching view callback, with failures going to onError as the throwable's message.
 * Only getStoreAuthUrl inspects the reply before forwarding it. The presenter keeps no fields of
 * its own, so calls can run in any order.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.contract.OpenTimeContract;
import com.wellatra.takeaway.user.model.OpenTimeModel;
import com.wellatra.takeaway.user.model.response.StoreDetailResonse;
import com.wellatra.takeaway.user.vo.OpenTimeItemVo;
import com.wellatra.takeaway.user.vo.ShopVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Description：营业时间设置Presenter<br>
 */
public class OpenTimePresenter extends OpenTimeContract.Presenter {
    public OpenTimePresenter() {
        mModel = new OpenTimeModel();
    }

    @Override
    public void getOpenTimeInfo() {
        // The whole PagedVo of opening-time items goes to the view; no paging is tracked here.
        mModel.getOpenTimeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<PagedVo<OpenTimeItemVo>>(mView, true) {
                    @Override
                    public void onResult(PagedVo<OpenTimeItemVo> openTimeItemVoPagedVo) {
                        mView.onGetOpenTimeInfo(openTimeItemVoPagedVo);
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

    /**
     * pageIndex and pageSize go straight to the model without range checks.
     */
    @Override
    public void getStoreList(int pageIndex, int pageSize) {
        mModel.getStoreList(pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<PagedVo<ShopVo>>(mView, false) {
                    @Override
                    public void onResult(PagedVo<ShopVo> storeVoPagedVo) {
                        // The page is forwarded as a PagedVo of ShopVo, and the caller keeps track
                        // of which page it asked for.
                        mView.onGetStoreList(storeVoPagedVo);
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

    @Override
    public void getStoreDetail() {
        mModel.getStoreDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<StoreDetailResonse>(mView, false) {
                    @Override
                    public void onResult(StoreDetailResonse storeDetailResonse) {
                        // The detail response is forwarded without a null check.
                        mView.onGetStoreDetail(storeDetailResonse);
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

    @Override
    public void getStoreAuthUrl(int orderType) {
        // orderType is passed to the model unchanged.
        mModel.getStoreAuthUrl(orderType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Map<String, String>>(mView, true) {
                    @Override
                    public void onResult(Map<String, String> map) {
                        // A reply is usable only when the map exists and holds a non-null "url"
                        // entry. For example, a "url" of "x" calls onGetStoreAuthUrl("x"), while
                        // an empty map or a null "url" takes the else branch. An empty-string url
                        // still passes this check.
                        if (map != null && map.get("url") != null) {
                            mView.onGetStoreAuthUrl(map.get("url"));
                        } else {
                            // A fixed message is shown when the reply lacks a link; this path
                            // reports through onError without going through onErr.
                            mView.onError("服务未返回美团授权连接，请联系管理员");
                        }
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        // Transport or server failures land here, separately from the missing-link
                        // case above.
                        mView.onError(throwable.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    /**
     * channel is an int and thirdShopId is a long, and both are passed on unchanged. The Boolean result
     * goes to the view as given, so a false reply is not turned into an error.
     */
    @Override
    public void unBindingStore(int channel, long thirdShopId) {
        mModel.unBindingStore(channel, thirdShopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Boolean>(mView, true) {
                    @Override
                    public void onResult(Boolean success) {
                        mView.onUnBindingStore(success);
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
