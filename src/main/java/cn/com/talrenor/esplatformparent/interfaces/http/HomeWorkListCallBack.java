/*
 * Delivers the homework list result entity to the caller, extending BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.HomeWorkListBean;

public interface HomeWorkListCallBack extends BaseCallBack {

    void onHomeWorkList(HomeWorkListBean.ResultEntity data);
}
