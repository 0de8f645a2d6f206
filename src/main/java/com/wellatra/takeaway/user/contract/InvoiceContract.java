/*
 * Declares the invoice screen on the AbsBase classes: listing charge records, checking whether
 * invoicing is supported for an account and date, and fetching the invoice record for the same
 * pair. Presenter and model share argument lists. accountId and date are Strings whose format the
 * contract leaves open.
 */
package com.wellatra.takeaway.user.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.user.model.request.ChargeRecordParam;
import com.wellatra.takeaway.user.model.response.ChargeRecordExResp;
import com.wellatra.takeaway.user.vo.InvoiceRecordVO;
import com.wellatra.takeaway.user.vo.LogisticsCombineVO;
import com.wellatra.takeaway.user.vo.SupportInvoiceVO;

import io.reactivex.Flowable;

public interface InvoiceContract {

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<ChargeRecordExResp> getChargeRecordList(ChargeRecordParam chargeRecordParam);

        public abstract Flowable<SupportInvoiceVO> isSupportInvoice(String accountId, String date);

        public abstract Flowable<InvoiceRecordVO> getSupportRecord(String accountId, String date);//查询发票的详情
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getChargeRecordList(ChargeRecordParam chargeRecordParam);

        public abstract void isSupportInvoice(String accountId, String date);

        public abstract void getSupportRecord(String accountId, String date);
    }

    interface View extends IBaseView {
        /**
         * The model yields ChargeRecordExResp, so the presenter converts it into this
         * LogisticsCombineVO, the same shape that ChargeRecordContract's View receives.
         */
        void onChargeRecordList(LogisticsCombineVO combineVO);

        void onIsSupportInvoice(SupportInvoiceVO supportInvoiceVO);

        void onGetInvoiceRecord(InvoiceRecordVO invoiceRecordVO);
    }

}
