/*
 * Base callback with empty handlers for one result, a list of results and an error, so subclasses
 * override only the ones they use.
 */
package cn.com.talrenor.esplatformparent.helper;

import java.util.List;

/**
 * 接口回调
 *
 * @param <T>
 */
public class ESDataCallBack<T> {


    public void callBack(T data) {

    }

    public void callBack(List<T> datas) {

    }

    public void onError(int requestCode, String msg, int code) {


    }
}
