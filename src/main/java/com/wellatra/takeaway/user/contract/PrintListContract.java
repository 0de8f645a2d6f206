/*
 * Declares the print list screen on the AbsBase classes, where getPrintList takes no arguments in
 * presenter or model and the model's page of PrintItemVo is the type View.onGetPrintList receives.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.vo.PrintItemVo;

import io.reactivex.Flowable;

public interface PrintListContract {

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<PagedVo<PrintItemVo>> getPrintList();
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getPrintList();

    }

    interface View extends IBaseView {
        void onGetPrintList(PagedVo<PrintItemVo> pagedVo);
    }

}
