// Stand-in for the retrofithttp library's BaseReponseResult (com.laojiang.retrofithttp), not served
// here: the server's JSON envelope {"code", "message", "result"}.
package com.laojiang.retrofithttp.weight.bean;

import com.google.gson.annotations.SerializedName;

public class BaseReponseResult<T> {
    private int code;
    @SerializedName("message")
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "BaseReponseResult{code=" + code + ", msg='" + msg + "', result=" + result + '}';
    }
}
