/*
 * Delivers the app entries nested under the main app info result to the caller, extending
 * BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.MainAppInfoBean;

import java.util.List;

public interface AppListCallBack extends BaseCallBack {

    void callBack(List<MainAppInfoBean.ResultEntity.ListEntity> data);
}
