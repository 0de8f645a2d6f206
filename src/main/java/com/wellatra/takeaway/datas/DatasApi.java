/*
 * Retrofit endpoints for the data tab, each posting a JSON body to one shared Kaleido path and
 * handing back the wrapped reply as a Flowable.
 */
package com.wellatra.takeaway.datas;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.datas.vo.ServiceStatusVo;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * <p>
 *     数据Api
 * </p>
 */
public interface DatasApi {

    /**
     * Same path as the count query below; the request body the caller builds decides which result
     * comes back.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<ServiceStatusVo>> getServiceStatus(@Body RequestBody body);

    //获取待回评论数和负面评水数
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<Map<String, Integer>>> getNoReplyNegativeNum(@Body RequestBody requestBody);
}
