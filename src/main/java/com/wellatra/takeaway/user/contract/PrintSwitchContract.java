package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;

import io.reactivex.Flowable;

/**
 * MVP contract for the print switch. The presenter asks the model for a status and printer id, and the
 * view receives one Boolean.
 */
public interface PrintSwitchContract {
    interface View extends IBaseView{
        void onGetPrintList(Boolean data);
    }
    abstract class Model extends AbsBaseModel{
        public abstract Flowable<Boolean> getPrintList(int status, long printerId);
    }
    abstract class Presenter extends AbsBasePresenter<Model,View>{
        public abstract void getPrintList(int status, long printerId);
    }
}
