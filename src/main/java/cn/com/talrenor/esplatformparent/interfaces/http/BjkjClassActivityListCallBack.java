/*
 * Hands the caller the result entity of the class activity list response, extending BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjClassActivityListBean;

public interface BjkjClassActivityListCallBack extends BaseCallBack{
    void onClazzActivityList(BjkjClassActivityListBean.ResultEntity data);
}
