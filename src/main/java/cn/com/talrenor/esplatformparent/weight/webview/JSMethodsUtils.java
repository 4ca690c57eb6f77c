/*
 * Pushes native results into a page by loading javascript: URLs that call page functions of the
 * same names. String arguments are escaped and wrapped in single quotes, and numbers are inlined.
 * With a null WebView every call does nothing.
 */
package cn.com.talrenor.esplatformparent.weight.webview;

import android.webkit.WebView;

import cn.com.talrenor.esplatformparent.weight.webview.callback.JSMethodsListener;

/**
 * <js回调 类< br>
 */
public class JSMethodsUtils implements JSMethodsListener {

    private WebView webView;

    public JSMethodsUtils(WebView webView) {
        this.webView = webView;
    }

    // 转义后再放进单引号 js 字符串里
    private static String escapeJs(String value) {
        // Callers wrap the result in quotes, so a null input reaches the page as the text 'null',
        // not as JavaScript null.
        if (value == null) {
            return "null";
        }
        // Backslashes are escaped first so the ones added later are not doubled: it's becomes
        // it\'s. U+2028 and U+2029 are escaped because they end a line inside a JavaScript string
        // literal.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    @Override
    public void inputAudioData(String filePath,long fileLength) {
        if (webView != null) {
            // 回调javascript的函数 inputAudioData，参数为文件路径和长度
            webView.loadUrl("javascript:inputAudioData('" + escapeJs(filePath) + "'," + fileLength + ")");
        }
    }

    @Override
    public void pushLocationStr(String location) {
        if (webView != null) {
            webView.loadUrl("javascript: pushLocationStr('"+escapeJs(location)+"')");
        }
    }

    @Override
    public void titleBarBackListener() {
        if (webView != null) {
            webView.loadUrl("javascript:titleBarBackListener()" );
        }
    }

    @Override
    public void pushZxingResult(String zxing) {
        if (webView != null) {
            webView.loadUrl("javascript:pushZxingResult('"+escapeJs(zxing)+"')" );
        }
    }
}
