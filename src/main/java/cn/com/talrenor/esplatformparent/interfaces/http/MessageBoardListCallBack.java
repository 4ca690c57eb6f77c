/*
 * Delivers the message board list result entity to the caller, extending BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.MessageBoardListBen;

public interface MessageBoardListCallBack extends BaseCallBack {

    void onMessageBoardList(MessageBoardListBen.ResultEntity data);
}
