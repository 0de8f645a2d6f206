/*
 * Declares three Retrofit POST calls under takeaway/setting for message setup, exit and push id
 * updates. Each takes a RequestBody the caller has already built and returns a Flowable of
 * ApiResultBean wrapping a typed payload. No call keeps any state here.
 */
package com.wellatra.takeaway.msg;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.home.vo.MessageResponse;
import com.wellatra.takeaway.msg.vo.MsgExitVo;
import com.wellatra.takeaway.msg.vo.UpdatePushIdVo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MsgApi {

    /**
     * Both headers mark the exchange as JSON, so the caller's RequestBody is expected to carry
     * JSON text.
     */
    @Headers(value = {"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/setting/initialize")
    Flowable<ApiResultBean<MessageResponse>> initializeMsg(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/setting/exitMsg")
    Flowable<ApiResultBean<MsgExitVo>> exitMsg(@Body RequestBody body);

    @Headers(value = {"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/setting/updatePushId")
    Flowable<ApiResultBean<UpdatePushIdVo>> updatePushId(@Body RequestBody body);
}
