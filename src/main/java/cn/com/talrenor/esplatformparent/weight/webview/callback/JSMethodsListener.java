/*
 * Callbacks that carry native results (scan text, location string, audio path with duration,
 * title-bar back press) to their listener.
 */
package cn.com.talrenor.esplatformparent.weight.webview.callback;

/**
 * Function:js回调
 */
public interface JSMethodsListener {
    void pushZxingResult(String qrcodeStr);

    void pushLocationStr(String locationStr);
    void inputAudioData(String audioPath, long duration);

    void titleBarBackListener();

}
