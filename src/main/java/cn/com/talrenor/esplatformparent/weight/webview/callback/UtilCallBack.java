/*
 * Contract shared by JSManageUtils and MakePhotoUtils: close the host Activity and accept the
 * screen callback they forward to.
 */
package cn.com.talrenor.esplatformparent.weight.webview.callback;

/**
 * Function:JS 方法的回调
 */
public interface UtilCallBack {

    void finishActivity();

    void setWebViewActivityCallBack(WebViewActivityCallBack webViewActivityCallBack);
}
