/*
 * Delivers the class member entries to the caller as a list of result entities, extending
 * BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzPersonBean;

import java.util.List;

public interface ClazzPersonCallBack extends BaseCallBack {
    void onClazzPersonCallBack(List<ClazzPersonBean.ResultEntity> list);
}
