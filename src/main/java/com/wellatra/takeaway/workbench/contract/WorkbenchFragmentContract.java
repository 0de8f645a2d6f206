/*
 * Declares the MVP contract for the in-progress workbench screen's three requests: order counts,
 * store delivery info and a verification map. Each parameterless Presenter method has a Model
 * method of the same name that returns a Flowable. A View callback takes exactly the type that
 * Flowable emits.
 */
package com.wellatra.takeaway.workbench.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.order.vo.StoreExpressInfoModel;

import io.reactivex.Flowable;

import java.util.HashMap;

/**
 * 作业中请求信息相关方法
 */
public interface WorkbenchFragmentContract {

    interface View extends IBaseView{

         void onGetOrderNums(HashMap<String, Integer> orderNums);
         void onGetStoreExpressInfo(StoreExpressInfoModel model);
         /**
          * Values are typed only as Number, so a reader must choose the numeric type when unboxing
          * them.
          */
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
