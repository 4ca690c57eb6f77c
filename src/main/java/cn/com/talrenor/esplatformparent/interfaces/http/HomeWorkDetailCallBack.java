/*
 * Delivers the detail result entity of one homework to the caller, extending BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.HomeWorkDetailBean;

public interface HomeWorkDetailCallBack extends BaseCallBack{
    void onHomeWorkDetail(HomeWorkDetailBean.ResultEntity data);

}
