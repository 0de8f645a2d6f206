/*
 * MVP contract for the workbench tab screen, with two requests that take no arguments: a
 * solution-verify map and the tab set. The Model returns each as a Flowable, and the View receives
 * them through onGetSolutionVerify and onGetTabs.
 */
package com.wellatra.takeaway.workbench.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.workbench.vo.WorkbenchTabVo;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface NewWorkbenchTabContract {

    interface View extends IBaseView {
        /**
         * Values are typed as Number, so a reader converts them with intValue or doubleValue
         * rather than casting.
         */
        void onGetSolutionVerify (HashMap<String, Number> value);

        void onGetTabs (WorkbenchTabVo value);

    }

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<HashMap<String, Number>> getSolutionVerify();

        public abstract Flowable<WorkbenchTabVo> getTabs();
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getSolutionVerify();

        public abstract void getTabs();
    }
}
