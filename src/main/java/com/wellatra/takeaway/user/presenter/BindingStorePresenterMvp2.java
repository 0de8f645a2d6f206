/*
 * Drives the store-binding screen through BindingStoreModelMvp2. It loads a store list using a
 * shared, lazily created StoreListParam, binds a third-party shop on a channel, and loads
 * merchants. Each call hands a Flowable and a result callback to the inherited execute. The
 * callback's onResult forwards the value to a BindingStoreContract.View method.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.v2.Mvp2ResultCallback;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.contract.BindingStoreContract;
import com.wellatra.takeaway.user.model.BindingStoreModelMvp2;
import com.wellatra.takeaway.user.model.request.MerchantListParam;
import com.wellatra.takeaway.user.model.request.StoreBindingParam;
import com.wellatra.takeaway.user.model.request.StoreListParam;
import com.wellatra.takeaway.user.model.response.MerchantListItemResponse;
import com.wellatra.takeaway.user.model.response.StoreListItemResponse;

import io.reactivex.Flowable;

public class BindingStorePresenterMvp2 extends BindingStoreContract.PresenterMvp2 {
    /**
     * Creates the StoreListParam on the first call and returns the same instance afterwards, so
     * callers can fill in filters through it before getStoreList runs.
     */
    public StoreListParam getParam() {
        if (param == null) {
            param = new StoreListParam();
        }
        return param;
    }

    private StoreListParam param;

    public BindingStorePresenterMvp2() {
        this.model = new BindingStoreModelMvp2();
    }

    @Override
    public void getStoreList() {
        // Reads the param field directly, not through getParam, so if getParam has never been
        // called the model receives null.
        Flowable<PagedVo<StoreListItemResponse>> source = ((BindingStoreContract.ModelMvp2) model).getStoreList(param);
        execute(source, new Mvp2ResultCallback<PagedVo<StoreListItemResponse>>() {
            @Override
            public void onResult(PagedVo<StoreListItemResponse> response) {
                ((BindingStoreContract.View) view).onStoreList(response);
            }
        }, false);
    }

    @Override
    public void storeBinding(long thirdShopId, int channel) {
        // A fresh local param hides the field, so binding never changes the shared store-list
        // filters.
        StoreBindingParam param = new StoreBindingParam();
        param.setChannel(channel);
        param.setThirdShopId(thirdShopId);
        execute(((BindingStoreContract.ModelMvp2) model).storeBinding(param),
                new Mvp2ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer response) {
                        ((BindingStoreContract.View) view).onStoreBinding();
                    }
                }, true);
    }

    @Override
    public void getMerchantList(int appSrc) {
        MerchantListParam param = new MerchantListParam();
        // Requests up to 1000 merchants in one page. appSrc 2 maps to login 3 and appSrc 3 to
        // login 4; any other value leaves login unset.
        param.setPageSize(1000);
        if (appSrc == 2) {
            param.setLogin(3);
        } else if (appSrc == 3) {
            param.setLogin(4);
        }
        execute(((BindingStoreContract.ModelMvp2) model).getMerchantList(param),
                new Mvp2ResultCallback<PagedVo<MerchantListItemResponse>>() {
                    @Override
                    public void onResult(PagedVo<MerchantListItemResponse> response) {
                        ((BindingStoreContract.View) view).onGetMerchantList(response);
                    }
                }, true);
    }
}
