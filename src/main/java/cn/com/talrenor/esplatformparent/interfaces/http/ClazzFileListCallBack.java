/*
 * Delivers the class file list result entity to the caller, extending BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.ClazzFileListBean;

public interface ClazzFileListCallBack extends BaseCallBack {
    void onClazzFileListBack(ClazzFileListBean.ResultEntity data);
}
