/*
 * Base for data layers that build Retrofit services, wrap request parameters with shared device
 * and account fields, and turn flowables of Mvp2BaseResponse into flowables of the bare data.
 * Every network subscription made by execute(Flowable) is held in one CompositeDisposable, so
 * dispose cancels all outstanding calls at once, and cancelling a single downstream subscription
 * removes and disposes just its own call. Handling of each response and error is handed to
 * Mvp2DefaultNetConsumer and Mvp2DefaultNetErrorConsumer, which emit into the outer emitter. After
 * dispose, CompositeDisposable disposes anything added later, so calls started then are cancelled
 * right away.
 */
package com.wellatra.takeaway.base.mvp.v2.model;

import android.util.Log;

import com.wellatra.common.utils.CommonUtils;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.mvp.v2.Mvp2DefaultNetConsumer;
import com.wellatra.takeaway.base.mvp.v2.Mvp2DefaultNetErrorConsumer;
import com.wellatra.takeaway.base.mvp.v2.Mvp2RetrofitProvider;
import com.wellatra.takeaway.user.base.BasicUserParams;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Cancellable;

import retrofit2.Retrofit;

public abstract class Mvp2AbstractModel {

    /**
     * Holds each in-flight call started through execute(Flowable).
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * 获取Retrofit实例
     */
    protected Retrofit obtainRetrofit(String baseUrl) {
        // Retrofit instances come from the Mvp2RetrofitProvider singleton for the given base URL.
        return Mvp2RetrofitProvider.getInstance().getRetrofit(baseUrl);
    }

    /**
     * param must be non-null. wid, pid and storeId are filled only when the caller left them null
     * and the user state has them: wid needs a login, pid also a chosen business, storeId also a
     * chosen shop, and a stored zero counts as absent. Values the caller set are never
     * overwritten.
     */
    protected <P extends Mvp2BaseParam> Mvp2BaseRequest<P> wrapParam(P param) {
        Mvp2BaseRequest<P> request = new Mvp2BaseRequest<>();
        //加入公共参数
        request.setAppVersion(CommonUtils.getAppVersion(TakeawayApplication.getInstance()));
        request.setDeviceType(CommonUtils.getPhoneInfo());
        request.setOsType("android");
        request.setOsVersion(CommonUtils.getAndroidSDKVersion());
        if (param.getWid() == null) {
            if (BasicUserParams.getInstance().isLogin() && BasicUserParams.getInstance().getWid() != 0) {
                param.setWid(BasicUserParams.getInstance().getWid());
            }
        }
        if (param.getPid() == null) {
            if (BasicUserParams.getInstance().isLogin() && BasicUserParams.getInstance().isChooseBusiness() && BasicUserParams.getInstance().getPid() != 0) {
                param.setPid(BasicUserParams.getInstance().getPid());
            }
        }
        if (param.getStoreId() == null) {
            if (BasicUserParams.getInstance().isLogin() && BasicUserParams.getInstance().isChooseBusiness() && BasicUserParams.getInstance().isChooseShop() && BasicUserParams.getInstance().getStoreId() != 0) {
                param.setStoreId(BasicUserParams.getInstance().getStoreId());
            }
        }
        param.setAppVersion(CommonUtils.getAppVersion(TakeawayApplication.getInstance()));
        request.setParam(param);
        return request;
    }

    protected void collectRequest(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    protected <D> Flowable<D> execute(FlowableOnSubscribe<D> subscribe) {
        // LATEST keeps only the newest item not yet consumed when downstream lags.
        return Flowable.<D>create(subscribe, BackpressureStrategy.LATEST);
    }

    protected <D> Flowable<D> execute(final Flowable<Mvp2BaseResponse<D>> reqMethod) {
        return Flowable.<D>create(new FlowableOnSubscribe<D>() {
            @Override
            public void subscribe(final FlowableEmitter<D> emitter) throws Exception {
                // Success, error and completion of the Retrofit call all feed the outer emitter,
                // so subscribers see only data or the mapped error.
                final Disposable disposable =
                        reqMethod.subscribe(
                                new Mvp2DefaultNetConsumer<D>(emitter),
                                new Mvp2DefaultNetErrorConsumer(emitter),
                                new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        emitter.onComplete();
                                    }
                                }
                        );
                collectRequest(disposable);
                // CompositeDisposable.remove also disposes, so cancelling downstream stops the
                // network call and drops it from the set.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        compositeDisposable.remove(disposable);
                    }
                });
            }
        }, BackpressureStrategy.LATEST);

    }

    /**
     * 根据Api接口生成ApiService
     *
     * @return 返回ApiService的实现对象
     */
    protected <T> T create(String baseUrl, Class<T> apiService) {
        // Builds the service interface on the Retrofit instance for baseUrl.
        return obtainRetrofit(baseUrl).create(apiService);
    }

    public void dispose() {
        // Size is logged before and after disposal to show how many calls were still tracked.
        Log.d("Model", "Model正在释放…… size = " + compositeDisposable.size());
        compositeDisposable.dispose();
        Log.d("Model", "Model释放完成 size = " + compositeDisposable.size());
    }


}
