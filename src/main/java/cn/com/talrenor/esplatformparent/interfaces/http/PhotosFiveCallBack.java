/*
 * Delivers the list of result entities from the BjkjPhotosFiveBean response to the caller,
 * extending BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjPhotosFiveBean;

import java.util.List;

public interface PhotosFiveCallBack extends BaseCallBack {

    void callBackFivePhotos(List<BjkjPhotosFiveBean.ResultEntity> data);
}
