/*
 * Fetches the printer list as a paged result from KAILEIDO_HOST by posting the print.printLists
 * action with no parameters. The request is built and sent only when the Flowable is subscribed.
 * The ApiResultBean reply is mapped onto the outer emitter: data for error code "0", an
 * ApiResultException for any other code, with inner errors and completion passed straight through.
 */
package com.wellatra.takeaway.user.model;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.user.UserApi;
import com.wellatra.takeaway.user.contract.PrintListContract;
import com.wellatra.takeaway.user.vo.PrintItemVo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class PrintListModel extends PrintListContract.Model {
    @Override
    public Flowable<PagedVo<PrintItemVo>> getPrintList() {
        return Flowable.create(new FlowableOnSubscribe<PagedVo<PrintItemVo>>() {
            @Override
            public void subscribe(FlowableEmitter<PagedVo<PrintItemVo>> emitter) throws Exception {
                // The map is empty, so no paging or filter fields are sent from here even though
                // the reply is a PagedVo.
                HashMap param = new HashMap();

                initRetrofit(Constant.ApiConst.KAILEIDO_HOST)
                        .create(UserApi.class)
                        .printList(createKaleidoPostJson("MYTakeawayapp.print.printLists", param))
                        .subscribe(new FlowableSubscriber<ApiResultBean<PagedVo<PrintItemVo>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Unbounded request; the outer BUFFER strategy holds the item
                                // until the real subscriber asks for it.
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<PagedVo<PrintItemVo>> response) {
                                // Only the exact string "0" counts as success, so a null code also
                                // becomes an ApiResultException.
                                if ("0".equals(response.getErrorCode())) {
                                    emitter.onNext(response.getData());
                                } else {
                                    emitter.onError(new ApiResultException(response.getErrorMessage(), response.getGlobalTicket(), response.getErrorCode()));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                emitter.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                emitter.onComplete();
                            }

                        });

            }
        }, BackpressureStrategy.BUFFER);
    }
}
