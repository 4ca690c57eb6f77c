/*
 * Delivers the notice list result entity to the caller, extending BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.NoticeListBean;

public interface NoticeListCallBack extends BaseCallBack{
    void callBack(NoticeListBean.ResultEntity resultEntity);
}
