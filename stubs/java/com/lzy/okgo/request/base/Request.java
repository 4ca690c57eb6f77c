// Stand-in for OkGo 3's request base (com.lzy.okgo), not served here: a tagged okhttp3 call whose
// reply the callback turns into its body; the callback is told on the main thread.
package com.lzy.okgo.request.base;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * The okhttp3 request with this request's method, url and body.
     */
    protected abstract okhttp3.Request.Builder newRequest();

    /**
     * A reply other than 2xx, a failed call or a failed convertResponse goes to onError with no
     * body.
     */
    public void execute(final AbsCallback<T> callback) {
        // onStart and onFinish are never called here, unlike OkGo, which calls them before and
        // after each request.
        okhttp3.Request request = newRequest().tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(call, callback, e);
            }

            @Override
            public void onResponse(final Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T body = callback.convertResponse(response);
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) {
                                callback.onSuccess(new Response<T>(body));
                            }
                        }
                    });
                } catch (Throwable e) {
                    error(call, callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void error(final Call call, final AbsCallback<T> callback, Throwable e) {
        Log.w("OkGo", url, e);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    callback.onError(new Response<T>(null));
                }
            }
        });
    }
}
