/*
 * Delivers the detail result entity of a single class activity to the caller, extending
 * BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzActivityDetailBean;

public interface ClazzActivityDetailCallBack extends BaseCallBack {

    void onDetailCallBack(ClazzActivityDetailBean.ResultEntity data);
}
