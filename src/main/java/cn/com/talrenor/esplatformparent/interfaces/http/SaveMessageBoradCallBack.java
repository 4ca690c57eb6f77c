package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;

public interface SaveMessageBoradCallBack extends BaseCallBack{

    /**
     * Reports the saved message's receiver, content and attachment types and paths.
     */
    void onSaveMessage(int receiverId, int flag, String content, int imgType, int fileType, String path, String filePath);
}
