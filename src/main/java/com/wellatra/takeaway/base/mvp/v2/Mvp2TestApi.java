/*
 * Retrofit service with one POST that sends a signature header and a JSON request body and returns
 * the wrapped response as a Flowable, which Mvp2DefaultNetConsumer unwraps into the payload or an
 * ApiResultException.
 */
package com.wellatra.takeaway.base.mvp.v2;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseParam;
import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseRequest;
import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseResponse;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface Mvp2TestApi {

    @POST("")
    Flowable<Mvp2BaseResponse<Mvp2TestResponse>> test(@Header("sign") String sign, @Body Mvp2BaseRequest<Mvp2BaseParam> param);

}
