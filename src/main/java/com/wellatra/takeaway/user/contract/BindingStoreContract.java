/*
 * Declares the store binding flow on the Mvp2 base classes: listing merchants, listing stores, and
 * binding a thirdShopId to a channel. The presenter takes loose arguments while the model takes
 * MerchantListParam, StoreListParam and StoreBindingParam. The presenter implementation therefore
 * builds those objects before each call. Both list calls return PagedVo pages.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.mvp.v2.Mvp2AbstractPresenter;
import com.wellatra.takeaway.base.mvp.v2.model.Mvp2AbstractModel;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.model.request.MerchantListParam;
import com.wellatra.takeaway.user.model.request.StoreBindingParam;
import com.wellatra.takeaway.user.model.request.StoreListParam;
import com.wellatra.takeaway.user.model.response.MerchantListItemResponse;
import com.wellatra.takeaway.user.model.response.StoreListItemResponse;

import io.reactivex.Flowable;

public interface BindingStoreContract {


    public interface View extends IBaseView{

        void onGetMerchantList(PagedVo<MerchantListItemResponse> pagedVo);

        void onStoreList(PagedVo<StoreListItemResponse> pagedVo);

        /**
         * Takes no argument, so the Integer emitted by the model's storeBinding is not passed on
         * to the view.
         */
        void onStoreBinding();

    }



    /**
     * getStoreList takes nothing, yet the model needs a StoreListParam. storeBinding puts
     * thirdShopId before channel, the reverse of OpenTimeContract's unBindingStore.
     */
    public abstract class PresenterMvp2 extends Mvp2AbstractPresenter<View,ModelMvp2>{
        //获取商家列表
        public abstract void getMerchantList(int appSrc);
        //门店列表
        public abstract void getStoreList();
        //绑定门店
        public abstract void storeBinding(long thirdShopId,int channel);

    }


    public abstract class ModelMvp2 extends Mvp2AbstractModel {

        /**
         * Paged like getStoreList. The int appSrc that the presenter's getMerchantList receives
         * has to be carried inside this param.
         */
        public abstract Flowable<PagedVo<MerchantListItemResponse>> getMerchantList(MerchantListParam param);

        public abstract Flowable<PagedVo<StoreListItemResponse>> getStoreList(StoreListParam param);

        public abstract Flowable<Integer> storeBinding(StoreBindingParam param);
    }
}
