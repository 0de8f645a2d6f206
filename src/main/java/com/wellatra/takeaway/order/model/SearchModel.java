/*
 * Requests one page of the order list from the workbench service and exposes it as a Flowable of
 * PagedVo<OrderItem>. The paging arguments are always sent. The status, keyword and search-type
 * filters are added only when they carry a value, so an unused filter sends no key at all. An
 * error code of "0" yields the page; any other code yields an ApiResultException.
 */
package com.wellatra.takeaway.order.model;

import android.text.TextUtils;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.order.contract.SearchContract;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.workbench.WorkbenchApi;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class SearchModel extends SearchContract.Model {
    /**
     * For example, getOrderList(1, 20, -1, "", 2) sends only pageIndex 1, pageSize 20 and
     * searchType 2, because -1 means no status and an empty key is skipped.
     */
    @Override
    public Flowable<PagedVo<OrderItem>> getOrderList(final int pageIndex, final int pageSize, final int orderStatus,
            final String orderKey, final int searchType) {
        return Flowable.create(new FlowableOnSubscribe<PagedVo<OrderItem>>() {
            @Override
            public void subscribe(final FlowableEmitter<PagedVo<OrderItem>> e) throws Exception {
                Map<String, Object> map = new HashMap<>();
                map.put("pageIndex", pageIndex);
                map.put("pageSize", pageSize);
                // Only -1 means no status filter; any other negative value is still sent.
                if (orderStatus != -1) {
                    map.put("status", orderStatus);
                }
                // TextUtils.isEmpty treats both null and "" as absent.
                if (!TextUtils.isEmpty(orderKey)) {
                    map.put("orderKey", orderKey);
                }
                // Zero and negative search types are left out of the request.
                if (searchType > 0) {
                    map.put("searchType", searchType);
                }

                initRetrofit(Constant.ApiConst.KAILEIDO_HOST).create(WorkbenchApi.class)
                        .getOrderList(createKaleidoPostJson("MYTakeawayapp.orderlist.getList", map))
                        .subscribe(new FlowableSubscriber<ApiResultBean<PagedVo<OrderItem>>>() {
                            @Override
                            public void onSubscribe(Subscription subscription) {
                                // Unbounded demand on the inner call; downstream pacing is handled
                                // by the outer BUFFER strategy.
                                subscription.request(Integer.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResultBean<PagedVo<OrderItem>> type) {
                                if ("0".equals(type.getErrorCode())) {
                                    e.onNext(type.getData());
                                } else {
                                    e.onError(
                                            new ApiResultException(type.getErrorMessage(), type.getGlobalTicket(), type.getErrorCode()));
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
}
