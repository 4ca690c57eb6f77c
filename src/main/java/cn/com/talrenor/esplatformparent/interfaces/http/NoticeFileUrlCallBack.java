/*
 * Hands back the URL of a notice's file as a string.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;

public interface NoticeFileUrlCallBack extends BaseCallBack {

    void onBackUrl(String url);
}
