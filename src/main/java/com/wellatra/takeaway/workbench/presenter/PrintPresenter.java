/*
 * Requests print data for an order from PrintModel and returns it to the view. printOrder yields a
 * Boolean for onPrintOrder, and getNotesPrintInfo yields a list of strings for onNotesPrintInfo.
 * Both subscribe on the io scheduler, observe on the Android main thread, pass false to
 * MvpSubscriber and route failures to mView.onError with the exception message.
 */
package com.wellatra.takeaway.workbench.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.workbench.contract.PrintContract;
import com.wellatra.takeaway.workbench.model.PrintModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 外卖小票：云打印和标签打印数据
 */
public class PrintPresenter extends PrintContract.Presenter {

    public PrintPresenter() {
        mModel = new PrintModel();
    }

    @Override
    public void printOrder(String mengYouNo, Integer channel, Long orderStoreId) {
        // mengYouNo, channel and orderStoreId go to the model as given. The Boolean result is
        // forwarded without a check, so a false still reaches onPrintOrder rather than onError.
        mModel.printOrder(mengYouNo, channel, orderStoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Boolean>(mView, false) {
                    @Override
                    public void onResult(Boolean result) {
                        mView.onPrintOrder(result);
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

    @Override
    public void getNotesPrintInfo(String mengYouNo, Integer channel, Long orderStoreId, Integer foodType, Long printId) {
        // foodType and printId are passed through as boxed values along with the order keys. The
        // returned list of strings is handed to the view in the order the model emits it.
        mModel.getNotesPrintInfo(mengYouNo, channel, orderStoreId, foodType, printId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<List<String>>(mView, false) {
                    @Override
                    public void onResult(List<String> list) {
                        mView.onNotesPrintInfo(list);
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
