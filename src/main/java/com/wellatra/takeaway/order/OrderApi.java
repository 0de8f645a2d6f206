/*
 * Declares the Retrofit endpoints for dine-in orders: the order list, refundable goods, partial
 * refund, order detail and order status. Every method posts a JSON RequestBody to the same
 * takeaway/kaleido/getResultByKaleido path with identical headers, so the body alone decides which
 * result comes back, and the caller must build it to match the method's declared return type. Each
 * call returns a Flowable of ApiResultBean whose payload type differs per method, and the request
 * runs only when that Flowable is subscribed.
 */
package com.wellatra.takeaway.order;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.order.vo.DineInOrderDetailVo;
import com.wellatra.takeaway.order.vo.DineInOrderStatusVo;
import com.wellatra.takeaway.order.vo.DineInOrderVo;
import com.wellatra.takeaway.order.vo.RefundVo;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation from these annotations, so the interface itself holds no
 * state.
 */
public interface OrderApi {
    /**
     * 堂食订单列表
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<PagedVo<DineInOrderVo>>> getDineInOrders(@Body RequestBody giftStr);

    /**
     * 堂食退款商品列表
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<ArrayList< RefundVo>>> getGoodList(@Body RequestBody giftStr) ;

    /**
     * 堂食部分退款
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<Boolean>> partRefundOrder(@Body RequestBody giftStr) ;

    /**
     * 堂食订单详情
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<DineInOrderDetailVo>> getDineInOrderDetail(@Body RequestBody giftStr) ;


    /**
     * 堂食订单状态
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<List<DineInOrderStatusVo>>> getDineInOrderStatus(@Body RequestBody giftStr);

}
