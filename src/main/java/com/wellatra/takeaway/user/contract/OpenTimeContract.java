/*
 * Declares the store settings screen on the AbsBase classes. It covers opening hours as a page of
 * OpenTimeItemVo, store detail, a store auth URL per orderType, a paged store list, and unbinding
 * a store from a channel. Presenter and model methods have the same names and arguments.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.model.response.StoreDetailResonse;
import com.wellatra.takeaway.user.vo.OpenTimeItemVo;
import com.wellatra.takeaway.user.vo.ShopVo;

import io.reactivex.Flowable;

import java.util.Map;

public interface OpenTimeContract {


    abstract class Model extends AbsBaseModel {
        public abstract Flowable<PagedVo<OpenTimeItemVo>> getOpenTimeInfo();

        public abstract Flowable<StoreDetailResonse> getStoreDetail();

        /**
         * Emits a String-to-String map, but View.onGetStoreAuthUrl takes a single String. The
         * presenter therefore picks one value out of the map before calling the view.
         */
        public abstract Flowable<Map<String, String>> getStoreAuthUrl(int orderType);

        public abstract Flowable<PagedVo<ShopVo>> getStoreList(int pageIndex,int pageSize);

        /**
         * channel comes before thirdShopId.
         */
        public abstract Flowable<Boolean> unBindingStore(int channel, long thirdShopId);

    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getOpenTimeInfo();

        public abstract void getStoreDetail();

        public abstract void getStoreAuthUrl(int orderType);

        public abstract void getStoreList(int pageIndex,int pageSize);

        public abstract void unBindingStore(int channel, long thirdShopId);

    }

    interface View extends IBaseView {
        void onGetOpenTimeInfo(PagedVo<OpenTimeItemVo> pagedVo);

        void onGetStoreDetail(StoreDetailResonse storeDetail);

        void onGetStoreAuthUrl(String url);

        void onGetStoreList(PagedVo<ShopVo> shopVoPagedVo);

        /**
         * The parameter is a boxed Boolean, so unboxing it in an implementation throws a
         * NullPointerException if null is passed.
         */
        void onUnBindingStore(Boolean flag);
    }

}
