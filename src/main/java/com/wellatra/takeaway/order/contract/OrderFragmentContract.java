/*
 * MVP contract for loading WorkbenchRightsVo with no arguments: the model supplies it as a
 * Flowable, the view receives it in onGetRights, and the presenter's getRights returns nothing.
 */
package com.wellatra.takeaway.order.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.workbench.vo.WorkbenchRightsVo;

import io.reactivex.Flowable;

public interface OrderFragmentContract {
    abstract class Model extends AbsBaseModel {
        public abstract Flowable<WorkbenchRightsVo> getRights();
    }

    interface View extends IBaseView {
        void onGetRights(WorkbenchRightsVo rights);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getRights();
    }
}
