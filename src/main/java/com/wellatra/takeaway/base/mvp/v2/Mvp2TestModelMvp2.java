/*
 * Sample model whose test call wraps the parameter, posts it through Mvp2TestApi and bridges the
 * reply with Mvp2DefaultNetConsumer, so error code "0" becomes the emitted item and any other code
 * an ApiResultException. The inner network subscription is handed to collectRequest, and the outer
 * Flowable comes from the base model's execute.
 */
package com.wellatra.takeaway.base.mvp.v2;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2AbstractModel;
import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseParam;
import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseRequest;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public class Mvp2TestModelMvp2 extends Mvp2AbstractModel {

    //测试接口
    public Flowable<Mvp2TestResponse> test(Mvp2BaseParam param){
       return execute(new FlowableOnSubscribe<Mvp2TestResponse>() {
            @Override
            public void subscribe(FlowableEmitter<Mvp2TestResponse> e) throws Exception {

                // The wrapped request supplies both the sign header and the body.
                Mvp2BaseRequest request = wrapParam(param);
                collectRequest(obtainRetrofit("http://www.baidu.com")
                        .create(Mvp2TestApi.class)
                        .test(request.getSign(),request).subscribe(new Mvp2DefaultNetConsumer<Mvp2TestResponse>(e)));

            }
        });
    }

}
