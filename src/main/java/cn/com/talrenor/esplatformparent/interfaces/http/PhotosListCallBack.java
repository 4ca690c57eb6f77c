/*
 * Delivers the photos of one album as a single result entity, extending BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.GetPhotosForAlbumBean;

public interface PhotosListCallBack extends BaseCallBack {

    void onPhotosListCallBack(GetPhotosForAlbumBean.ResultEntity data);
}
