package com.wellatra.takeaway.order.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.msg.vo.DineInOrderMsgVo;
import com.wellatra.takeaway.order.contract.DineInPrintContract;
import com.wellatra.takeaway.order.model.DineInPrintModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Sends dine-in print requests through DineInPrintModel: printing an order, and fetching the text
 * lines for a notes printout. Both calls run on the io scheduler and report back on the main
 * thread, to onPrintOrder and onNotesPrintInfo respectively. Failures go to onError as the
 * exception message. Both subscribers pass false to MvpSubscriber, whereas the detail, status and
 * fragment presenters pass true.
 */
public class DineInPrintPresenter extends DineInPrintContract.Presenter {

    public DineInPrintPresenter() {
        mModel = new DineInPrintModel();
    }

    /**
     * Prints one order. mengYouNo and orderStoreId go to the model unchanged, and the model's
     * Boolean is passed straight to onPrintOrder.
     */
    @Override
    public void printOrder(String mengYouNo, Long orderStoreId) {
        mModel.printOrder(mengYouNo, orderStoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Boolean>(mView, false) {
                    @Override
                    public void onResult(Boolean success) {
                        mView.onPrintOrder(success);
                    }

                    // Completion is not reported to the view; a finished print with no result
                    // emitted produces no callback.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onErr(Throwable e) {
                        mView.onError(e.getMessage());
                    }
                }.getSubscriber());
    }

    /**
     * Fetches the text lines for a notes printout; msg is handed to the model unchanged.
     */
    @Override
    public void getNotesPrintInfo(String mengYouNo, Long orderStoreId, DineInOrderMsgVo msg) {
        mModel.getNotesPrintInfo(mengYouNo, orderStoreId, msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<List<String>>(mView, false) {
                    @Override
                    public void onResult(List<String> orderInfo) {
                        // The lines are forwarded to the view as received, with no filtering or
                        // formatting here.
                        mView.onNotesPrintInfo(orderInfo);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onErr(Throwable e) {
                        // As with printOrder, only the message of the failure reaches the view.
                        mView.onError(e.getMessage());
                    }
                }.getSubscriber());
    }

}
