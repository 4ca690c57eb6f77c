/*
 * Delivers a fetched list of album entries to the caller, extending the shared BaseCallBack
 * contract.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.AlbumListBean;

import java.util.List;

public interface AlbumListCallBack extends BaseCallBack{

    void albumListCallBack(List<AlbumListBean.ResultEntity> data);
}
