/*
 * Callback that receives one result of type T, on top of whatever BaseCallBack declares.
 */
package cn.com.talrenor.esplatformparent.helper;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;

/**
 * Data 方法回调
 * @param <T>
 */
public interface DataCallBackListener<T> extends BaseCallBack{

     void callBack(T data);
}
