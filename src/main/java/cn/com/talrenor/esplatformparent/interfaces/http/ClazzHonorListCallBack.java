/*
 * Delivers the class honor list result entity to the caller, extending BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzHonorBean;

public interface ClazzHonorListCallBack extends BaseCallBack {
    void onClazzHonorCallBack(ClazzHonorBean.ResultEntity data);
}
