/*
 * Reports a deleted message board entry by its id, type and list position.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;

public interface DeleteMessageBoradCallBack extends BaseCallBack{

    void deleteMessageBoard(int messageId, int type, int position);
}
