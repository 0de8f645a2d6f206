/*
 * Retrofit interface for the version calls. Both methods post a JSON request body to the same
 * initialize path and differ only in how the ApiResultBean payload is parsed: a single UpdateVO or
 * a list of VersionVO. Nothing is sent until the returned Flowable is subscribed.
 */
package com.wellatra.takeaway.home;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.home.vo.UpdateVO;
import com.wellatra.takeaway.home.vo.VersionVO;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HomeApi {
    /**
     *  app最新版本号
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("takeaway/setting/initialize")
    Flowable<ApiResultBean<UpdateVO>> doNewVersion(@Body RequestBody openId);

    /**
     *  app历史版本
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("takeaway/setting/initialize")
    Flowable<ApiResultBean<List<VersionVO>>> doVersionHistory(@Body RequestBody openId);

}
