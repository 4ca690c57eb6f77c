// Stand-in for the retrofithttp library's RetrofitOfRxJavaCallBack (com.laojiang.retrofithttp), not
// served here: receives the Retrofit that RJRetrofitHttp builds.
package com.laojiang.retrofithttp.weight.ui;

import retrofit2.Retrofit;

public interface RetrofitOfRxJavaCallBack {
    void callBack(Retrofit retrofit);
}
