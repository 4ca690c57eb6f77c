/*
 * Activity that shows a web page in a WebView, configured by the intent extras that the start
 * overloads put: webpath, name, isShow and color. Without a title it loads at once. With a title
 * it first registers a connectivity receiver and loads when that receiver reports a network,
 * asking for confirmation on mobile data. Links are kept inside the WebView and recorded in
 * currentPath, and the back key walks WebView history before finishing. Page script calls a bridge
 * object registered under HttpContent.JSINTERFACE_NAME to close the screen, toggle the right title
 * button or set the title.
 */
package cn.com.talrenor.esplatformparent.utils.webview;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.talrenor.esplatformparent.BuildConfig;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.utils.ESAlertDialog;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.SystemBroadUtils;
import cn.com.talrenor.esplatformparent.utils.SystemBroadUtils.NetWorkBroadReceiver;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import com.githang.statusbar.StatusBarCompat;

/**
 * 通用webview加载页面
 */
public class ESWebViewActivity extends BaseActivity implements NetWorkBroadReceiver.NetWorkInfoStateListener {

    private String webpath;
    private String name;
    private WebView webview;
    private ESMineTitleView titlebar;
    private ImageView ivBack;
    private ProgressBar webViewProgressBar;
    /**
     * Last URL routed through shouldOverrideUrlLoading, compared with webpath on the back key.
     */
    private String currentPath;
    private boolean isShow;
    /**
     * A colour resource id; 0 means none was passed and the title bar keeps its own colours.
     */
    private int statuColor;
    private boolean isNormal; //未传标题时直接加载，否则先监听网络状态
    private NetWorkBroadReceiver netWorkBroadReceiver;
    private IntentFilter intentFilter;

    /**
     * @param context
     * @param path        路径
     * @param isShowTitle 是否显示标题
     */
    public static void start(Context context, String path, boolean isShowTitle) {
        // No name extra is put, so the activity takes the direct-load path.
        Intent starter = new Intent(context, ESWebViewActivity.class);
        starter.putExtra("isShow", isShowTitle);
        starter.putExtra("webpath", path);
        context.startActivity(starter);
    }

    /**
     * @param context
     * @param path         路径
     * @param isShowTitle  是否显示标题
     * @param staturcolor 颜色资源id
     */
    public static void start(Context context, String path, boolean isShowTitle, int staturcolor) {
        // The colour extra must be a colour resource id, because initView resolves it through
        // getResources().getColor.
        Intent starter = new Intent(context, ESWebViewActivity.class);
        starter.putExtra("isShow", isShowTitle);
        starter.putExtra("webpath", path);
        starter.putExtra("color", staturcolor);
        context.startActivity(starter);
    }

    /**
     * @param name        标题
     * @param context
     * @param isShowTitle
     */
    public static void start(Context context, String path, String name, boolean isShowTitle) {
        // Passing a name, even an empty one, switches the activity to network-gated loading.
        Intent starter = new Intent(context, ESWebViewActivity.class);
        starter.putExtra("isShow", isShowTitle);
        starter.putExtra("webpath", path);
        starter.putExtra("name", name);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        webpath = getIntent().getStringExtra("webpath");
        name = getIntent().getStringExtra("name");
        statuColor = getIntent().getIntExtra("color", 0);
        // Defaults to true, so the title bar shows unless a caller hides it.
        isShow = getIntent().getBooleanExtra("isShow", true);
        // Only a null name gives direct loading; any non-null title waits for the connectivity
        // callback.
        if (name == null) {
            isNormal = true;
        } else {
            isNormal = false;
        }


    }


    @Override
    protected int getContentViewId() {
        return R.layout.webview_layout_activity;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titlebar = findView(R.id.es_title_webview);
        webViewProgressBar = findView(R.id.webview_progressbar);
        webview = findView(R.id.webview);
        // setHaveBack returns the back arrow view, which is registered for clicks below.
        ivBack = titlebar.setHaveBack();
        if (statuColor != 0) {
            StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(statuColor));
            titlebar.setTitleBackGroudColor(statuColor);
            titlebar.setNorightButton();
            titlebar.setNoLine(statuColor);
        }
        if (isShow) {
            titlebar.setVisibility(View.VISIBLE);
        } else {
            titlebar.setVisibility(View.GONE);
            // With the title hidden the progress bar is hidden too, and onProgressChanged never
            // re-shows it, because it checks isShow.
            webViewProgressBar.setVisibility(View.GONE);
        }
        addClick(ivBack);
        if (name != null) {
            // A title longer than 15 characters is cut to its first 16; for example, a
            // 20-character title keeps 16 and a 16-character one stays whole.
            if (name.length() > 15) {
                name = name.substring(0, 16);
            }
            titlebar.setTextTitle(name, 1);
        } else {
            if (webpath.length() > 12){
                titlebar.setTextTitle(webpath.substring(0, 12), 1);
            } else {
                titlebar.setTextTitle(webpath, 1);
            }
        }
    }

    @Override
    protected void initData() {
        if (isNormal) {
            initWeb();
        } else {
            initNetState();
        }
    }

    /**
     * Reuses an existing receiver but builds a new filter, then registers this activity as the
     * listener so that callBackInternetInfo drives initWeb.
     */
    private void initNetState() {
        if (netWorkBroadReceiver == null) {
            netWorkBroadReceiver = new NetWorkBroadReceiver();
        }
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netWorkBroadReceiver.setNetWorkBroadListener(this);
        registerReceiver(netWorkBroadReceiver, intentFilter);

    }

    /**
     * KitKat is the API level that introduced evaluateJavascript and
     * setWebContentsDebuggingEnabled, both used below.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initWeb() {
        webview.loadUrl(webpath);
        //  开启 DOM storage API 功能
        webview.getSettings().setDomStorageEnabled(true);
        //  应用缓存设置
        webview.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webview.getSettings().setAppCachePath(appCachePath);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAppCacheEnabled(true);
        WebSettings seting = webview.getSettings();
        // Replaces the whole user-agent string with "android" instead of appending to the default.
        seting.setUserAgentString("android");
        //  支持App内部javascript交互
        seting.setJavaScriptEnabled(true);
        seting.setSupportZoom(true);
        seting.setBuiltInZoomControls(false);
        seting.setUseWideViewPort(true);
        // Page script can reach only JSInterface methods annotated with @JavascriptInterface.
        webview.addJavascriptInterface(new JSInterface(), HttpContent.JSINTERFACE_NAME);
        //调试版才允许远程调试webview
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        webview.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps navigation inside this WebView, and
            // currentPath records each such URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //  设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                currentPath = url;
                view.loadUrl(url);
                return true;
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent the page title is read through script. The callback receives it
                // as a JSON-encoded string, including the surrounding quotes, and logs it.
                if (newProgress == 100) {
                    webview.evaluateJavascript("document.title", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            L.i("获取返回值==", value);
                            value.replace("\"", "");
                        }
                    });
                    webViewProgressBar.setVisibility(View.GONE);
                } else {
                    // Intermediate progress appears only when the title bar is shown.
                    if (isShow) {
                        webViewProgressBar.setVisibility(View.VISIBLE);
                        //动态显示网页加载进度
                        webViewProgressBar.setProgress(newProgress);
                    }
                }

            }
        });
    }


    @Override
    protected void onClick(View v, int id) {
        // Only the back arrow is registered through addClick, so other views are ignored.
        if (v.equals(ivBack)) {
            this.finish();
        }
    }

    /**
     * 给返回键添加返回功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history and consumes the event. With empty history the
        // activity finishes, and the event still reaches super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            } else {
                //返回到以前的界面
                finish();
                //返回到主界面
                if (webpath.equals(currentPath)) {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Ignored in direct-load mode. A mobile-network code opens a confirm dialog and loads only on
     * confirmation, while any other code loads immediately, so every qualifying callback runs
     * initWeb again.
     */
    @Override
    public void callBackInternetInfo(String msg, int code) {

        if (!isNormal) {
            if (code == SystemBroadUtils.NETWORK_MOBILE) {
                ESAlertDialog alertDialog = new ESAlertDialog(esContext,
                        "提示", "目前是移动网络连接状态，是否继续", "继续", true, new ESAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (confirmed) {
                            initWeb();
                        }
                    }
                });
                alertDialog.show();
            } else {
                initWeb();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if initNetState ran, so direct-load instances skip
        // unregistering.
        if (netWorkBroadReceiver != null) {
            unregisterReceiver(netWorkBroadReceiver);
        }
    }

    @Override
    protected void onResume() {
        // Resumes the page and its script timers, which onPause stopped. WebView timers are
        // process-wide, so pausing them affects every WebView in the app.
        webview.onResume();
        webview.resumeTimers();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the page and the process-wide WebView timers before the activity itself pauses.
        webview.onPause();
        webview.pauseTimers();
        super.onPause();
    }

    /**
     * 定义JsInterface
     */

    class JSInterface {

        /**
         * Bridge methods run on a WebView background thread, not the UI thread; finishBack calls
         * finish directly.
         */
        @JavascriptInterface
        public void finishBack() {
            finish();
        }

        /**
         * Title bar changes are posted with runOnUiThread. Inside the Runnable, isShow is this
         * final parameter, which shadows the activity's isShow field.
         */
        @JavascriptInterface
        public void showRightButton(final boolean isShow) {
            //设置顶部右侧按钮，
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShow) {
                        titlebar.setRightTextButton("历史");
                    } else {
                        titlebar.setNorightButton();
                    }
                }
            });
        }

        /**
         * A null title from the page is ignored; otherwise the title bar text is replaced on the
         * UI thread.
         */
        @JavascriptInterface
        public void homePage(final String title) {
            //设置标题
            if (title != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.i("执行了设置标题方法", title);
                        titlebar.setTextTitle(title, 1);
                    }
                });
            }
        }

    }
}
