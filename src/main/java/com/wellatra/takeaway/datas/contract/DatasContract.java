/*
 * Groups the data tab's MVP roles: a Model that yields the service status as a Flowable, a
 * Presenter typed over that Model and View with a trigger method, and a View that receives the
 * status.
 */
package com.wellatra.takeaway.datas.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.datas.vo.ServiceStatusVo;

import io.reactivex.Flowable;

/**
 * <p>
 *     数据tab契约接口
 * </p>
 */
public interface DatasContract {

    interface View extends IBaseView {
        void getServiceStatus(ServiceStatusVo serviceStatusVo);
    }

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<ServiceStatusVo> getServiceStatus();
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getServiceStatus();
    }

}
