package com.wellatra.takeaway.workbench.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.workbench.vo.WorkbenchRightsVo;

import io.reactivex.Flowable;

/**
 * 接单作业中的权限请求框架
 */

public interface PermissionContract {

    //申请权限Model
    abstract class Model extends AbsBaseModel{
        //获取权限
        public abstract Flowable<WorkbenchRightsVo> getRights();
    }

    //申请权限View
    interface View extends IBaseView{
        //获取权限
        void onGetRights(WorkbenchRightsVo vo);
    }

    //申请权限Presenter
    abstract class Presenter extends AbsBasePresenter<Model,View> {
        //获取权限
        public abstract void getRights();
    }

}
