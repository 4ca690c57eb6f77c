/*
 * Screen-side operations that JSManageUtils and MakePhotoUtils forward to once a callback is set:
 * title bar, audio input, orientation, location, scanning, back handling and calls.
 */
package cn.com.talrenor.esplatformparent.weight.webview.callback;

/**
 * Function:WebView 页面回调
 */
public interface WebViewActivityCallBack {

    void showTitleBar();

    void showTitleBar(String title);


    void hideTitleBar();

    void startShowAudio();

    void confirmAudio(String path,long duration);


    /**
     * true for the landscape/full-screen request, false for the portrait request.
     */
    void setFullScreen(boolean isFullScreen);

    void isCanshowAudio(boolean iscan);

    void onLocationCallBack(String locaLocation);

    void setShowRightWage(boolean isShow);

    void openZxing();

    void setCanManageBack(boolean iscan);

    void callPhone(String phone,boolean isConfirm);
    void setTitle(String title);
}
