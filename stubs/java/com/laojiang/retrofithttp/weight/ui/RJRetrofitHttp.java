// Stand-in for the retrofithttp library's RJRetrofitHttp (com.laojiang.retrofithttp), not served
// here: builds a Retrofit 2 (Gson converter, RxJava2 call adapter, okhttp3) for a base url and
// hands it to the callback.
package com.laojiang.retrofithttp.weight.ui;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RJRetrofitHttp {
    private static final long DEFAULT_TIMEOUT_SECONDS = 30;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String baseUrl;
    private final RetrofitOfRxJavaCallBack callBack;

    private RJRetrofitHttp(String baseUrl, RetrofitOfRxJavaCallBack callBack) {
        this.baseUrl = baseUrl;
        this.callBack = callBack;
    }

    /**
     * The context is not needed here; nothing happens until start.
     */
    public static RJRetrofitHttp load(Context context, String baseUrl, RetrofitOfRxJavaCallBack callBack) {
        return new RJRetrofitHttp(baseUrl, callBack);
    }

    public void start() {
        start(DEFAULT_TIMEOUT_SECONDS);
    }

    /**
     * Builds the Retrofit with connect, read and write timeouts of the given seconds and calls back
     * on the calling thread.
     */
    public void start(long timeoutSeconds) {
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        callBack.callBack(retrofit);
    }
}
