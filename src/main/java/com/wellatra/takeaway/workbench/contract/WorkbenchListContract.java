/*
 * Declares the MVP contract for the workbench order list, with the same three requests and types
 * as WorkbenchFragmentContract: String-keyed Integer order counts, store delivery info, and a
 * String-to-Number verification map. Every Presenter method takes no arguments, and its Model
 * counterpart returns a Flowable whose element type matches the parameter of the View callback.
 */
package com.wellatra.takeaway.workbench.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.order.vo.StoreExpressInfoModel;

import io.reactivex.Flowable;

import java.util.HashMap;

/**
 * 作业中列表请求信息相关方法
 */
public interface WorkbenchListContract {

    interface View extends IBaseView{

         void onGetOrderNums(HashMap<String, Integer> orderNums);
         void onGetStoreExpressInfo(StoreExpressInfoModel model);
         void onGetSolutionVerify(HashMap<String, Number> map);

    }

    abstract class Model extends AbsBaseModel{

        public abstract Flowable<HashMap<String, Integer>> getOrderNums();
        public abstract Flowable<StoreExpressInfoModel> getStoreExpressInfo();
        public abstract Flowable<HashMap<String, Number>> getSolutionVerify();

    }

    abstract class Presenter extends AbsBasePresenter<Model,View> {

        public abstract void getOrderNums();
        public abstract void getStoreExpressInfo();
        public abstract void getSolutionVerify();

    }
}
