package com.wellatra.takeaway.workbench.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.workbench.vo.LogisticsVo;
import com.wellatra.takeaway.workbench.vo.WorkbenchOrderDetailVo;

import io.reactivex.Flowable;

import java.util.ArrayList;

/**
 * MVP contract for one workbench order's detail and its logistics entries.
 */
public interface NewWorkbenchDetailContract {
    interface View extends IBaseView {
        void onGetLogistics (ArrayList<LogisticsVo> value);

        void onGetOrderDetail (WorkbenchOrderDetailVo value);
    }

    /**
     * ddKey is a boxed Integer, so null is accepted by the signature. orderSourceType is a String
     * here, while other contracts pass order source as an Integer.
     */
    abstract class Model extends AbsBaseModel {
        public abstract Flowable<ArrayList<LogisticsVo>> getLogistics(String orderNo, Integer ddKey,String remark);

        public abstract Flowable<WorkbenchOrderDetailVo> getOrderDetail(String orderNo, String orderSourceType,String remark);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getLogistics(String orderNo, Integer ddKey,String remark);

        public abstract void getOrderDetail(String orderNo, String orderSourceType,String remark);
    }
}
