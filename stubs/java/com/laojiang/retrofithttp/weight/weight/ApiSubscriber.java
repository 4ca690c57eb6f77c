// Stand-in for the retrofithttp library's ApiSubscriber (com.laojiang.retrofithttp), not served
// here: an RxJava2 subscriber that passes each item to onSuceess and turns every failure into
// onError(message, code).
package com.laojiang.retrofithttp.weight.weight;

import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.HttpException;

public abstract class ApiSubscriber<T> implements Subscriber<T> {
    /**
     * No reply: no connection, a timeout or a broken transfer.
     */
    public static final int CODE_NETWORK_ERROR = -1000;
    /**
     * A reply that could not be read into the expected type.
     */
    public static final int CODE_PARSE_ERROR = -1001;

    private Subscription subscription;

    @Override
    public void onSubscribe(Subscription s) {
        subscription = s;
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        onSuceess(t);
    }

    /**
     * A server code from ApiFunction is passed on as it is; an HTTP error status goes on as its
     * status code.
     */
    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiFunction.ServerException) {
            onError(e.getMessage(), ((ApiFunction.ServerException) e).getCode());
        } else if (e instanceof HttpException) {
            onError("服务器错误", ((HttpException) e).code());
        } else if (e instanceof IOException && !(e instanceof MalformedJsonException)) {
            onError("网络连接失败", CODE_NETWORK_ERROR);
        } else {
            // a reply that is not the JSON expected, or a result the mapping could not take
            onError("数据解析失败", CODE_PARSE_ERROR);
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * Stops the request; nothing more is delivered.
     */
    public void cancel() {
        subscription.cancel();
    }

    protected abstract void onError(String errorMsg, int code);

    protected abstract void onSuceess(T t);
}
