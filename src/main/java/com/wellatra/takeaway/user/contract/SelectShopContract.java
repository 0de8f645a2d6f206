/*
 * Declares the MVP pieces for paging through shops with a search key. The presenter's getStoreList
 * takes a page index, a page size and the key, the model answers with a Flowable of a PagedVo of
 * ShopVo, and the view receives that page through onGetStoreList.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.vo.ShopVo;

import io.reactivex.Flowable;

public interface SelectShopContract {
    interface View extends IBaseView{
        void onGetStoreList(PagedVo<ShopVo> vo);
    }
    abstract class Model extends AbsBaseModel{
        /**
         * pageIndex and pageSize go to the model unchanged; the result stays wrapped in PagedVo.
         */
        public abstract Flowable<PagedVo<ShopVo>> getStoreList(int pageIndex, int pageSize, String searchKey);
    }
    abstract class Presenter extends AbsBasePresenter<Model,View>{
        public abstract void getStoreList(int pageIndex, int pageSize, String searchKey);
    }
}
