/*
 * Loads paged store and merchant lists and binds a store, all on the Kaleido host. Each method
 * wraps its caller-built param with wrapParam, sets the remote API name on the resulting
 * Mvp2BaseRequest and passes that request's sign together with the request to the matching UserApi
 * method. execute turns the API call into the Flowable that is returned.
 */
package com.wellatra.takeaway.user.model;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseRequest;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.contract.BindingStoreContract;
import com.wellatra.takeaway.user.model.request.MerchantListParam;
import com.wellatra.takeaway.user.model.request.StoreBindingParam;
import com.wellatra.takeaway.user.model.request.StoreListParam;
import com.wellatra.takeaway.user.model.response.MerchantListItemResponse;
import com.wellatra.takeaway.user.model.response.StoreListItemResponse;

import io.reactivex.Flowable;

public class BindingStoreModelMvp2 extends BindingStoreContract.ModelMvp2 {
    @Override
    public Flowable<PagedVo<StoreListItemResponse>> getStoreList(StoreListParam param) {
        // The param is passed to wrapParam as received, so paging and filters must already be set
        // by the caller.
        Mvp2BaseRequest request = wrapParam(param);
        request.setAppApiName("MYTakeawayapp.store.storeList");
        // The API name is set before getSign is read, and the same request object then supplies
        // both arguments.
        return  execute(create(Constant.ApiConst.KAILEIDO_HOST, UserApi.class).getStoreList(request.getSign(),request));
    }

    @Override
    public Flowable<Integer> storeBinding(StoreBindingParam param) {
        Mvp2BaseRequest request = wrapParam(param);
        request.setAppApiName("MYTakeawayapp.store.storeBinding");
        // The result is a plain Integer rather than a paged list.
        return  execute(create(Constant.ApiConst.KAILEIDO_HOST, UserApi.class).storeBinding(request.getSign(),request));
    }

    @Override
    public Flowable<PagedVo<MerchantListItemResponse>> getMerchantList(MerchantListParam param) {
        Mvp2BaseRequest request = wrapParam(param);
        // Merchant listing follows the same wrap, name and execute steps, returning a PagedVo of
        // merchants.
        request.setAppApiName("MYTakeawayapp.store.getMerchantList");
        return  execute(create(Constant.ApiConst.KAILEIDO_HOST, UserApi.class).getMerchantList(request.getSign(),request));

    }

}
