/*
 * Delivers the TXLBean result entity to the caller, extending BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.TXLBean;

public interface TXLCallBack  extends BaseCallBack {
    void onTXLCallBack(TXLBean.ResultEntity data);
}
