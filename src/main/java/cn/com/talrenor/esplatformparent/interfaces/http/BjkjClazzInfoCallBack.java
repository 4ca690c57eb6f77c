/*
 * Hands back the class info result entity from a request, extending BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.BjkjClazzInfoBean;

public interface BjkjClazzInfoCallBack extends BaseCallBack {
    void onClazzInfoBack(BjkjClazzInfoBean.ResultEntity data);
}
