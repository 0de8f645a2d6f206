/*
 * Exposes three invoice-related server calls as Flowables that start only on subscription: the
 * paged list of finished payment records, the invoice record for an account and date, and whether
 * invoicing is supported for that account and date. The list call goes to
 * Constant.ApiConst.KAILEIDO_HOST through createKaleidoPostJson with an operation name. The other
 * two go to Constant.ApiConst.SYOO_APP_HOST through createSyooPostJson. Each call relays the same
 * way: error code "0" emits the data, any other code becomes an ApiResultException, and transport
 * errors and completion pass straight through.
 */
package com.wellatra.takeaway.user.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.contract.InvoiceContract;
import com.wellatra.takeaway.user.model.request.ChargeRecordParam;
import com.wellatra.takeaway.user.model.response.ChargeRecordExResp;
import com.wellatra.takeaway.user.vo.InvoiceRecordVO;
import com.wellatra.takeaway.user.vo.SupportInvoiceVO;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class InvoiceModel extends InvoiceContract.Model{

    /**
     * The request object's fields are copied into a fresh map at subscription time, so each new
     * subscription sees param's current values. A null param makes the subscriber receive a
     * NullPointerException from the first getter.
     */
    @Override
    public Flowable<ChargeRecordExResp> getChargeRecordList(final ChargeRecordParam param) {
        return Flowable.create(new FlowableOnSubscribe<ChargeRecordExResp>() {
            @Override
            public void subscribe(final FlowableEmitter<ChargeRecordExResp> e) throws Exception {
                Map<String,Object> p = new HashMap<String,Object>();
                p.put("pageNum",param.getPageNum());
                p.put("pageSize",param.getPageSize());
                p.put("accountId",param.getAccountId());
                p.put("date",param.getDate());
                // payType is sent only when set, so leaving it null omits the key entirely;
                // pageNum, pageSize, accountId and date are always put, even when null.
                if (param.getPayType() != null){
                    p.put("payType",param.getPayType());
                }
                UserApi userApi = initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(UserApi.class);
                userApi.getInvoiceRecordList(createKaleidoPostJson("MYTakeawayapp.charge.getPaymentFinishRecords",p)).subscribe(new FlowableSubscriber<ApiResultBean<ChargeRecordExResp>>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // Demand of Integer.MAX_VALUE is requested at once so the one response
                        // item flows through; the outer BUFFER strategy queues it if the
                        // downstream has not requested yet.
                        subscription.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResultBean<ChargeRecordExResp> bean) {
                        // Success is an error code equal to "0"; a null code counts as failure and
                        // is raised as an ApiResultException.
                        if ("0".equals(bean.getErrorCode())){
                            e.onNext(bean.getData());
                        }else{
                            e.onError(new ApiResultException(bean.getErrorMessage(),bean.getGlobalTicket(),bean.getErrorCode()));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        e.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        e.onComplete();
                    }
                });
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Unlike getChargeRecordList, this call goes to SYOO_APP_HOST and builds the body with
     * createSyooPostJson from only accountId and date, both sent even when null.
     */
    @Override
    public Flowable<InvoiceRecordVO> getSupportRecord(final String accountId, final String date) {
        return Flowable.create(new FlowableOnSubscribe<InvoiceRecordVO>() {
            @Override
            public void subscribe(final FlowableEmitter<InvoiceRecordVO> e) throws Exception {
                Map<String,Object> param = new HashMap<String,Object>();
                param.put("accountId",accountId);
                param.put("date",date);
                UserApi userApi = initRetrofit(Constant.ApiConst.SYOO_APP_HOST).create(UserApi.class);
                userApi.getInvoiceRecord(createSyooPostJson(param)).subscribe(new FlowableSubscriber<ApiResultBean<InvoiceRecordVO>>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        subscription.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResultBean<InvoiceRecordVO> bean) {
                        if ("0".equals(bean.getErrorCode())){
                            e.onNext(bean.getData());
                        }else{
                            e.onError(new ApiResultException(bean.getErrorMessage(),bean.getGlobalTicket(),bean.getErrorCode()));
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        e.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        e.onComplete();
                    }
                });
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Uses the same request shape and host as getSupportRecord and differs only in the UserApi
     * method and result type. Neither call uses the other's result, so they can be subscribed in
     * either order.
     */
    @Override
    public Flowable<SupportInvoiceVO> isSupportInvoice(final String accountId, final String date) {
        return Flowable.create(new FlowableOnSubscribe<SupportInvoiceVO>() {
            @Override
            public void subscribe(final FlowableEmitter<SupportInvoiceVO> e) throws Exception {
                Map<String,Object> param = new HashMap<String,Object>();
                param.put("accountId",accountId);
                param.put("date",date);
                UserApi userApi = initRetrofit(Constant.ApiConst.SYOO_APP_HOST).create(UserApi.class);
                userApi.isSupportInvoice(createSyooPostJson(param)).subscribe(new FlowableSubscriber<ApiResultBean<SupportInvoiceVO>>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        subscription.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResultBean<SupportInvoiceVO> bean) {
                        // Subscribers receive SupportInvoiceVO only when the error code is "0".
                        // Other codes reach onError as an ApiResultException that carries the
                        // code, which sets them apart from transport failures passed through
                        // onError below.
                        if ("0".equals(bean.getErrorCode())){
                            e.onNext(bean.getData());
                        }else{
                            e.onError(new ApiResultException(bean.getErrorMessage(),bean.getGlobalTicket(),bean.getErrorCode()));
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        e.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        // After a failed result has already sent onError, the terminated emitter
                        // ignores this completion.
                        e.onComplete();
                    }
                });

            }
        }, BackpressureStrategy.BUFFER);
    }
}
