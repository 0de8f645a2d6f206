/*
 * Declares two Retrofit calls that post a JSON body to one gateway path. The body chooses the
 * operation, so the two calls differ only in how the reply's data is typed: a page of category
 * messages or a Boolean.
 */
package com.wellatra.takeaway.msg;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.msg.vo.MsgCategoryVo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 消息中心的接口（走Kaleido网关）：分类消息列表、分类消息置为已读
 */
public interface MsgCenterApi {

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<PagedVo<MsgCategoryVo>>> getMsgList(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<Boolean>> msgUpdate(@Body RequestBody body);
}
