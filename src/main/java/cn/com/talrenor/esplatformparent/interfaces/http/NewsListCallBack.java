/*
 * Delivers the news list, typed as the detail info result entity, extending BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.DetailInfoBean;

public interface NewsListCallBack extends BaseCallBack {
    void callBack(DetailInfoBean.ResultEntity resultEntity);
}
