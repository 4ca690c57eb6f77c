/*
 * Returns the shared comment result entity for a class activity's comments, extending
 * BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.CommonCommentBean;

public interface ClazzActivityCommentListener extends BaseCallBack {
    void onCommentCallBack(CommonCommentBean.ResultEntity data);
}
