/*
 * Stores the WebView and Context handed to its constructor in private fields, pairing one WebView
 * with the Context it runs in.
 */
package cn.com.talrenor.esplatformparent.weight.webview.util;

import android.content.Context;
import android.webkit.WebView;

/**
 * 描 述 ：给JS调用原生方法
 **/

public class CallBackJSUtils {

    private WebView webView;
    private Context context;

    public CallBackJSUtils(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;

    }

}
