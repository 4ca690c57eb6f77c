/*
 * Delivers the comment list result entity for a class file to the caller, extending BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.CommentFileBean;

public interface ClazzFileCommentListCallBack extends BaseCallBack {
    void onCommentListCallBack(CommentFileBean.ResultEntity data);
}
