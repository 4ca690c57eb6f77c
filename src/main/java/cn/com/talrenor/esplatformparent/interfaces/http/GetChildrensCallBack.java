/*
 * Delivers the children bound to the parent as a list of result entities, extending BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.ParentBindChildrensBean;

import java.util.List;

public interface GetChildrensCallBack extends BaseCallBack {

    void callBackChildren(List<ParentBindChildrensBean.ResultEntity> list);
}
