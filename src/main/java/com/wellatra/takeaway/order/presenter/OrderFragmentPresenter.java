package com.wellatra.takeaway.order.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.order.contract.OrderFragmentContract;
import com.wellatra.takeaway.order.model.OrderFragmentModel;
import com.wellatra.takeaway.workbench.vo.WorkbenchRightsVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the workbench rights for the order fragment and passes the resulting WorkbenchRightsVo
 * to the view. The request is subscribed on the io scheduler and observed on the main thread. Its
 * result goes to onGetRights and any failure to onError as the exception's message, while
 * completion is ignored.
 */
public class OrderFragmentPresenter extends OrderFragmentContract.Presenter {

    public OrderFragmentPresenter() {
        // mModel is assigned here so getRights always has a model to call.
        mModel = new OrderFragmentModel();
    }

    @Override
    public void getRights() {
        mModel.getRights()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<WorkbenchRightsVo>(mView, true) {
                    @Override
                    public void onResult(WorkbenchRightsVo vo) {
                        mView.onGetRights(vo);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onErr(Throwable e) {
                        // e.getMessage() is null for exceptions created without a message, so
                        // onError may receive null.
                        mView.onError(e.getMessage());
                    }
                }.getSubscriber());
    }

}
