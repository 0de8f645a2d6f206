package com.wellatra.takeaway.order.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.order.contract.PartRefundContract;
import com.wellatra.takeaway.order.model.PartRefundModel;
import com.wellatra.takeaway.order.vo.RefundVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the partial refund screen. Model work runs on the io scheduler and view callbacks
 * run on the main thread.
 */
public class PartRefundPresenter extends PartRefundContract.Presenter {
    {
        // This assigns the model before any constructor body runs, so both request methods can
        // cast it.
        mModel = new PartRefundModel();
    }

    /**
     * Loads the refundable goods of one order into onGetGoodList.
     */
    @Override
    public void getGoodList(String orderNo, Integer channel, String orderStoreId) {
        ((PartRefundContract.Model) mModel)
                .getGoodList(orderNo, channel, orderStoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<ArrayList<RefundVo>>(mView, false) {
                    @Override
                    public void onResult(ArrayList<RefundVo> result) {
                        ((PartRefundContract.View) PartRefundPresenter.this.mView).onGetGoodList(result);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        ((PartRefundContract.View) PartRefundPresenter.this.mView).onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());

    }

    /**
     * Submits the chosen items. The Boolean result reaches onPartRefundOrder unchecked.
     */
    @Override
    public void partRefundOrder(String reason, List<RefundVo> foodList) {
        ((PartRefundContract.Model) mModel)
                .partRefundOrder(reason, foodList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<Boolean>(mView, false) {
                    @Override
                    public void onResult(Boolean result) {
                        ((PartRefundContract.View) PartRefundPresenter.this.mView).onPartRefundOrder(result);
                    }

                    // The message may be null for exceptions built without one.
                    @Override
                    public void onErr(Throwable e) {
                        ((PartRefundContract.View) PartRefundPresenter.this.mView).onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }
}
