package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.user.contract.PrintSwitchContract;
import com.wellatra.takeaway.user.model.PrintSwitchModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PrintSwitchPresenter extends PrintSwitchContract.Presenter {
    public PrintSwitchPresenter() {
        mModel = new PrintSwitchModel();
    }

    /**
     * Sends status and printerId to the model and hands only a Boolean back to the view, with no
     * list involved. A false reply is passed on as received and is not reported through onError.
     */
    @Override
    public void getPrintList(int status, long printerId) {
        mModel.getPrintList(status, printerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Boolean>(mView, true) {
                    @Override
                    public void onResult(Boolean success) {
                        mView.onGetPrintList(success);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        mView.onError(throwable.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }
}
