/*
 * Declares a screen that loads the available services and a paged store list, as a model,
 * presenter and view trio on the AbsBase classes. Model and presenter methods mirror each other in
 * name and arguments. Each Flowable result type matches the argument of its View callback.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.vo.BusinessVo;
import com.wellatra.takeaway.user.vo.ShopVo;

import io.reactivex.Flowable;

import java.util.ArrayList;

public interface ChooseServiceContract {

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<ArrayList<BusinessVo>> getServices();
        /**
         * pageIndex and pageSize are plain ints, with no defaults in this contract.
         */
        public abstract Flowable<PagedVo<ShopVo>> getStoreList(int pageIndex,int pageSize);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getServices();
        public abstract void getStoreList(int pageIndex,int pageSize);

    }

    interface View extends IBaseView {
        void onGetServices(ArrayList<BusinessVo> services);
        void onGetStoreList(PagedVo<ShopVo> shopVoPagedVo);
    }

}
