/*
 * Loads charge records and invoice information for an account over RxJava, running each request on
 * the IO scheduler and delivering the result on the Android main thread. Charge records become a
 * LogisticsCombineVO whose rows are signed according to the query's pay type. The invoice-support
 * and invoice-record results go to the view unchanged. Every subscriber reports failure through
 * the view's onError with only the throwable's message, and every onCompleted is empty.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.user.contract.InvoiceContract;
import com.wellatra.takeaway.user.model.InvoiceModel;
import com.wellatra.takeaway.user.model.request.ChargeRecordParam;
import com.wellatra.takeaway.user.model.response.ChargeRecordExResp;
import com.wellatra.takeaway.user.model.response.ChargeRecordResp;
import com.wellatra.takeaway.user.vo.InvoiceRecordVO;
import com.wellatra.takeaway.user.vo.LogisticsCombineVO;
import com.wellatra.takeaway.user.vo.SupportInvoiceVO;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChargeRecordPresenterMvp2 extends InvoiceContract.Presenter {
    public ChargeRecordPresenterMvp2() {
        mModel = new InvoiceModel();
    }



    @Override
    public void getChargeRecordList(ChargeRecordParam param) {
        // subscribeOn puts the request on the IO pool, and observeOn moves onResult and onErr onto
        // the main thread, where the view can be updated.
        mModel.getChargeRecordList(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<ChargeRecordExResp>(mView,true) {
                    @Override
                    public void onResult(ChargeRecordExResp resp) {
                        LogisticsCombineVO vo = new LogisticsCombineVO();
                        // The fee comes from the response amount, and the count comes from the
                        // page info's total rather than from the list size.
                        vo.setTotalFee(resp.getAmount());
                        vo.setTotalCount(resp.getPaymentRecordsDtoPageInfo().getTotal());

                        List<LogisticsCombineVO.LogisticsCombine> list = new ArrayList<>();

                        // Rows are built in the order the page info list returns them, one row per
                        // record.
                        for(int i=0;i<resp.getPaymentRecordsDtoPageInfo().getList().size();i++){
                            ChargeRecordResp rep= resp.getPaymentRecordsDtoPageInfo().getList().get(i);
                            LogisticsCombineVO.LogisticsCombine li= new LogisticsCombineVO.LogisticsCombine();

                            // The request's pay type, not anything in the record, picks the
                            // layout, so every row in one response gets the same one. With a pay
                            // type set, a trade amount of 20 becomes "-20", dated by request time
                            // with type 1. Without a pay type, it becomes "+20", dated by finish
                            // time with type 0.
                            if (param.getPayType() != null) {
                                li.setType(1);
                                li.setTitle(rep.getPayTypeDesc());
                                li.setTime(rep.getRequestTime());
                                li.setMoney("-"+rep.getTradeAmount());
                            } else {
                                li.setType(0);
                                li.setTitle(rep.getPayTypeDesc());
                                li.setTime(rep.getFinishTime());
                                li.setMoney("+"+rep.getTradeAmount());
                            }
                            list.add(li);
                        }
                        vo.setCombine(list);
                        mView.onChargeRecordList(vo);
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        // Only the message string reaches the view; the exception type is dropped,
                        // and getMessage may return null.
                        mView.onError(throwable.getMessage());
                    }

                    // Nothing happens on completion, because every view update is made in onResult
                    // or onErr.
                    @Override
                    public void onCompleted() {

                    }
                }.getSubscriber());
    }

    @Override
    public void isSupportInvoice(String accountId, String date) {
        // Asks whether invoicing is available for the account and date, and passes the
        // SupportInvoiceVO through untouched. This subscriber is built with false as its second
        // argument, while the charge record list uses true.
        mModel.isSupportInvoice(accountId, date).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<SupportInvoiceVO>(mView, false) {
                    @Override
                    public void onResult(SupportInvoiceVO supportInvoiceVO) {
                        mView.onIsSupportInvoice(supportInvoiceVO);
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
    public void getSupportRecord(String accountId, String date) {
        // Fetches the invoice record for the same account and date pair and hands it to
        // onGetInvoiceRecord unchanged.
        mModel.getSupportRecord(accountId, date).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<InvoiceRecordVO>(mView, false) {
                    @Override
                    public void onResult(InvoiceRecordVO invoiceRecordVO) {
                        mView.onGetInvoiceRecord(invoiceRecordVO);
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
