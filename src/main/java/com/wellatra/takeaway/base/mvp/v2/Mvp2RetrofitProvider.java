/*
 * Hands out one Retrofit per base URL, building it on first request and caching it afterwards in a
 * process-wide singleton. Each client gets 10-second connect, write and read timeouts and a
 * host-redirect interceptor, and a token interceptor that adds the header at send time. When
 * logging is on it also gets full body logging and a LoggingInterceptor. Gson conversion and the
 * RxJava2 call adapter let service interfaces return Flowable responses.
 */
package com.wellatra.takeaway.base.mvp.v2;

import android.text.TextUtils;

import com.wellatra.common.utils.LogUtils;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.mvp.interceptor.LoggingInterceptor;
import com.wellatra.takeaway.user.base.BasicUserParams;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Mvp2RetrofitProvider {


    /**
     * Keyed by the exact base URL string, so two spellings of one host get separate instances.
     */
    private ConcurrentHashMap<String,Retrofit> retrofitCache = new ConcurrentHashMap<>();

    /**
     * The JVM initialises this holder once, on the first getInstance call.
     */
    private static class InstanceHolder{
        private static Mvp2RetrofitProvider SINGLE = new Mvp2RetrofitProvider();
    }
    /**
     * Values are in seconds; read and connect reuse the write value, so changing it changes all
     * three.
     */
    private static final int DEFAULT_WRITE_TIMEOUT = 10;
    private static final int DEFAULT_READ_TIMEOUT = DEFAULT_WRITE_TIMEOUT;
    private static final int DEFAULT_CONNECT_TIMEOUT = DEFAULT_WRITE_TIMEOUT;


    public static Mvp2RetrofitProvider getInstance(){
        return InstanceHolder.SINGLE;
    }

    public Retrofit getRetrofit(String baseUrl){

        // A null or empty base URL yields null rather than a Retrofit, so callers must check.
        if(TextUtils.isEmpty(baseUrl)){
            return null;
        }

        Retrofit retrofit = retrofitCache.get(baseUrl);

        // Built and stored on the first miss; later calls with the same URL reuse the instance.
        if(retrofit == null) {
            retrofit = generateRetrofit(baseUrl);
            retrofitCache.put(baseUrl,retrofit);
        }

        return retrofit;
    }

    private Retrofit generateRetrofit(String baseUrl){

        //构建OkHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(com.wellatra.takeaway.base.Host.redirect())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The request is copied through newBuilder, so the header goes on a new
                        // request.
                        Request.Builder newBuilder = chain.request().newBuilder();
                        addToken(newBuilder);
                        return chain.proceed(newBuilder.build());
                    }
                });

        if(LogUtils.isOpenLog()){//开启日志时才添加日志拦截器
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging).addInterceptor(new LoggingInterceptor(TakeawayApplication
                    .getInstance()));
        }
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        // Lets service methods such as Mvp2TestApi.test return Flowable.
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.client(builder.build());

        return retrofitBuilder.build();
    }

    /**
     * The login state is read on each request, so cached Retrofit instances pick up a new token
     * without being rebuilt; header replaces any existing token value.
     */
    private void addToken(Request.Builder builder){
        //如果已登录则添加token到header
        if(BasicUserParams.getInstance().isLogin()){
            builder.header("token", BasicUserParams.getInstance().getToken());//添加token
        }
    }

}
