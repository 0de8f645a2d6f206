package com.wellatra.takeaway.workbench.contract;

import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.mvp.v2.Mvp2AbstractPresenter;
import com.wellatra.takeaway.base.mvp.v2.model.Mvp2AbstractModel;
import com.wellatra.takeaway.workbench.model.request.PrintFatherParamMvp2;

import io.reactivex.Flowable;

import java.util.List;

/**
 * MVP2的打印契约接口
 */
public interface MVP2PrintContract {

    /**
     * isSunmi appears on the Presenter and the View but not on the Model, so only the presenter
     * layer can carry it from request to callback.
     */
    interface View extends IBaseView {
        void onBlueToothPrintInfoNew (List<String> value,boolean isSunmi);
    }

    abstract class ModelMvp2 extends Mvp2AbstractModel {
        public abstract Flowable<List<String>> blueToothPrintInfoNew(PrintFatherParamMvp2 printFatherParam);
    }

    /**
     * Type parameters are in View, Model order, the reverse of AbsBasePresenter<Model, View> in
     * the other contracts.
     */
    abstract class  PresenterMvp2 extends Mvp2AbstractPresenter<View,ModelMvp2> {
        /**         使用新接口进行蓝牙打印
         * @param printFatherParam
         * @param isSunmi
         */
        public abstract void blueToothPrintInfoNew(PrintFatherParamMvp2 printFatherParam,boolean isSunmi);
    }
}
