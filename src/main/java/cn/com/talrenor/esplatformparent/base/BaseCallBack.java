/*
 * Failure callback shared by request callbacks: it carries the request code, a message and a code.
 */
package cn.com.talrenor.esplatformparent.base;

/**
 * 所有请求回调的失败回调
 */
public interface BaseCallBack {
    void onError(int requestCode, String msg, int code);
}
