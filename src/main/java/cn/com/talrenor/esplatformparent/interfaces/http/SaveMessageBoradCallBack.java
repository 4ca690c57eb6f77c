package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;

public interface SaveMessageBoradCallBack extends BaseCallBack{

    /**
     * Reports the saved message's id, its type (1 a new message, 2 a reply) and content; for a
     * reply also the row position, the id of the message replied to and that user's id and name.
     */
    void onSaveMessage(int id, int type, String content, int position, int messageId, String userId, String name);
}
