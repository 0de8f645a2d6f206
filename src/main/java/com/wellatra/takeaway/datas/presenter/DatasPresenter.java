/*
 * Fetches the service status for the datas screen. The presenter owns a DatasModel and asks it for
 * a ServiceStatusVo stream, then hands either the result or the error message to the attached
 * view. mView must be set before getServiceStatus is called, because both callbacks cast it and
 * call it.
 */
package com.wellatra.takeaway.datas.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.datas.contract.DatasContract;
import com.wellatra.takeaway.datas.model.DatasModel;
import com.wellatra.takeaway.datas.vo.ServiceStatusVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DatasPresenter extends DatasContract.Presenter {

    public DatasPresenter() {
        mModel = new DatasModel();
    }

    /**
     * The request runs on the IO scheduler and its callbacks run on the main thread, so the view
     * can update widgets directly from getServiceStatus or onError.
     */
    @Override
    public void getServiceStatus() {
        ((DatasContract.Model) mModel).getServiceStatus().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<ServiceStatusVo>(mView,false) {
            @Override
            public void onCompleted() {
            }

            /**
             * 处理请求结果
             * @param result
             */
            @Override
            public void onResult(ServiceStatusVo result) {
                ((DatasContract.View) DatasPresenter.this.mView).getServiceStatus(result);
            }


            /**
             * 处理错误异常信息
             * @param t
             */
            @Override
            public void onErr(Throwable t) {
                ((DatasContract.View) DatasPresenter.this.mView).onError(t.getMessage());
            }

        }.getSubscriber());
    }

}
