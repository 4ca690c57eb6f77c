/*
 * Returns a comment result together with the item position passed along with the request,
 * extending BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.CommentResultBean;

public interface CommentResultListener extends BaseCallBack {

    void onCommentResultCallBack(CommentResultBean.ResultEntity data, int position);
}
