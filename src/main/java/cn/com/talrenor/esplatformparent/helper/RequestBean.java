/*
 * Holds one queued HTTP request: its request code, the ApiSubscriber that handles it, and a tag
 * that groups requests of the same kind. Each setter returns this, so the three fields can be set
 * in one chained expression.
 */
package cn.com.talrenor.esplatformparent.helper;

import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

/**
 * http排队方法
 */
public class RequestBean {
    private int requestCode;
    private ApiSubscriber subscriber;
    //请求标识,方便进行同类请求取消
    private Object tag;

    public int getRequestCode() {
        return requestCode;
    }

    public Object getTag() {
        return tag;
    }

    public RequestBean setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestBean setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ApiSubscriber getSubscriber() {
        return subscriber;
    }

    public RequestBean setSubscriber(ApiSubscriber subscriber) {
        this.subscriber = subscriber;
      return this;
    }
}
