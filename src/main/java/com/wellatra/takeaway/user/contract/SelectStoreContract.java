/*
 * Declares the MVP pieces for paging through stores without any search filter. The presenter's
 * getStoreList takes a page number and a page size, the model answers with a Flowable of a PagedVo
 * of StoreVo, and the view receives each page through onGetStoreList.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.vo.StoreVo;

import io.reactivex.Flowable;

public interface SelectStoreContract {
    interface View extends IBaseView{
        void onGetStoreList(PagedVo<StoreVo> vo);
    }
    abstract class Model extends AbsBaseModel{
        public abstract Flowable<PagedVo<StoreVo>> getStoreList(int pageNum, int pageSize);
    }
    abstract class Presenter extends AbsBasePresenter<Model,View>{
        public abstract void getStoreList(int pageNum, int pageSize);
    }
}
