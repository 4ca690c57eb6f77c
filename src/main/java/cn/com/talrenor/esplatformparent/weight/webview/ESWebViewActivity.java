/*
 * Shows a web page in a WebView, opened through one of the start overloads, whose extras are read
 * in beforSetContentView before the layout exists. With no name extra the page loads straight away
 * from initData. With a name extra it loads only when callBackInternetInfo reports the network,
 * after a confirmation dialog on mobile data. Each in-page navigation stores the URL's cookies in
 * preferences, and initWeb writes them back into CookieManager before the first load. File picks
 * from the page wait in one of two callback fields until onActivityResult, and JSInterface lets
 * the page close the screen, set the title and toggle the right button.
 */
package cn.com.talrenor.esplatformparent.weight.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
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
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.utils.ESAlertDialog;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;
import cn.com.talrenor.esplatformparent.utils.SystemBroadUtils;
import cn.com.talrenor.esplatformparent.utils.SystemBroadUtils.NetWorkBroadReceiver;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;

import com.githang.statusbar.StatusBarCompat;

/**
 * <显示网页activity>
 */
public class ESWebViewActivity extends BaseActivity implements NetWorkBroadReceiver.NetWorkInfoStateListener {
    /**
     * Request code for the single-Uri chooser path, which onActivityResult uses to pick its
     * branch.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;// 表单的结果回调
    /**
     * Pending single-Uri callback from the page, held until onActivityResult answers it once and
     * clears it.
     */
    public ValueCallback<Uri> mUploadMessage;// 表单的数据信息
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Pending Uri-array callback for onShowFileChooser, answered and cleared in onActivityResult.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;// 表单的数据信息
    private String webpath;//网页路劲
    private String name;
    private boolean isShow;//是否显示标题
    private ESMineTitleView titlebar;
    private WebView webview;
    /**
     * Last URL loaded through shouldOverrideUrlLoading, compared with webpath when back is
     * pressed.
     */
    private String currentPath;
    /**
     * Passed to getResources().getColor in initView, so it must be a color resource id; 0 means no
     * color was given.
     */
    private int statuColor;
    private ImageView ivBack;
    private ProgressBar webViewProgressBar;
    /**
     * True when no name extra was given; it decides whether the page loads from initData or from
     * the network callback.
     */
    private boolean isNormal;
    //开始这个界面
    public static void start(Context context, String path, boolean isShowTitleBar) {
        Intent starter = new Intent(context, ESWebViewActivity.class);
        starter.putExtra("isShow", isShowTitleBar);
        starter.putExtra("webpath", path);
        context.startActivity(starter);
    }
    //开始这个界面
    public static void start(Context context, String path, boolean isShowTitleBar, int staturcolor) {
        Intent starter = new Intent(context, ESWebViewActivity.class);
        starter.putExtra("isShow", isShowTitleBar);
        starter.putExtra("webpath", path);
        starter.putExtra("color", staturcolor);
        context.startActivity(starter);
    }
    //开始这个界面
    public static void start(Context context, String path, String name, boolean isShowTitleBar) {
        Intent starter = new Intent(context, ESWebViewActivity.class);
        starter.putExtra("isShow", isShowTitleBar);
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
        // A missing isShow extra defaults to true, so the title bar and progress bar show.
        isShow = getIntent().getBooleanExtra("isShow", true);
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
        ivBack = titlebar.setHaveBack();
        // 0 is the default for a missing color extra, so only callers that passed a color restyle
        // the bars.
        if (statuColor != 0) {
            //动态设置沉浸式颜色
            StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(statuColor));
            titlebar.setTitleBackGroudColor(statuColor);
            titlebar.setNorightButton();
            titlebar.setNoLine(statuColor);
        }
        if (isShow) {//显示标题栏
            titlebar.setVisibility(View.VISIBLE);
            webViewProgressBar.setVisibility(View.VISIBLE);

        } else {
            titlebar.setVisibility(View.GONE);
            webViewProgressBar.setVisibility(View.GONE);
        }
        // The back icon's clicks reach onClick, which finishes the activity.
        addClick(ivBack);
        if (name != null) {//有标题
            // A 20-character name is cut to its first 16 characters; a 16-character name passes
            // through substring whole.
            if (name.length() > 15) {
                name = name.substring(0, 16);
            }
            titlebar.setTextTitle(name, 1);
        } else {//没有标题
            // With no name the title is the page path itself, cut to 12 characters, so webpath
            // must not be null here.
            if (webpath.length() > 12) {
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
        }

    }

    /**
     * Sets up the WebView and loads webpath. It can run more than once through
     * callBackInternetInfo, and each run registers the bridge and clients again and reloads the
     * page.
     */
    private void initWeb() {

        this.webview.getSettings().setDomStorageEnabled(true);

        // 1024 * 1024 * 8 = 8,388,608 bytes of application cache.
        this.webview.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        this.webview.getSettings().setAppCachePath(appCachePath);
        this.webview.getSettings().setAllowFileAccess(true);
        this.webview.getSettings().setAppCacheEnabled(true);
        WebSettings seting = this.webview.getSettings();
        // Replaces the whole user agent with this single word, so the server sees no browser or
        // version details.
        seting.setUserAgentString("android");
        seting.setJavaScriptEnabled(true);// 设置webview运行js脚本
        seting.setSupportZoom(true);// 设置支持缩放属性，当它的值为false时，使用setBuiltInZoomControls(boolean)将被忽略。默认值为true。
        seting.setBuiltInZoomControls(true);// 设置WebView中是否使用某种支持缩放控件的控制
        seting.setUseWideViewPort(true);// 将图片调整到适合webview的大小
        // Only methods marked @JavascriptInterface in JSInterface are callable from the page,
        // under the name in HttpContent.JSINTERFACE_NAME.
        this.webview.addJavascriptInterface(new JSInterface(), HttpContent.JSINTERFACE_NAME);// 加入交互接口

            // Remote debugging of page contents is on only in debug builds.
            WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        this.webview.setWebViewClient(new WebViewClient() {//shouldOverrideUrlLoading 控制网页再次转向
            // 控制网页在自己的webview中点击连接不在系统里面打开新的浏览器
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                currentPath = url;
                view.loadUrl(url);
                CookieManager cm = CookieManager.getInstance();
                String cookies = cm.getCookie(url);
                PreferenceUtils.setPrefString(esContext, AppContent.COOKIES, cookies);

                return true;
            }
        });

        this.webview.setWebChromeClient(webChromeClient);


        String prefString = PreferenceUtils.getPrefString(esContext, AppContent.COOKIES, "");
        // Restores the cookie string saved by an earlier navigation onto webpath before the first
        // request goes out.
        synCookies(this, webpath, prefString);
        this.webview.loadUrl(webpath);
    }

    WebChromeClient webChromeClient = new WebChromeClient() {
        //  进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden whatever isShow is. Below 100 it is shown only when isShow
            // is true, so a screen without a title bar never shows progress.
            if (newProgress == 100) {
                // document.title comes back as a JSON string literal, quotes included, and is only
                // logged.
                webview.evaluateJavascript("document.title", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        L.i("获取返回值==", value);
                        String shuValue = value.replace("\"", "");
                    }
                });

                webViewProgressBar.setVisibility(View.GONE);
            } else {
                if (isShow) {
                    webViewProgressBar.setVisibility(View.VISIBLE);//开始加载进度条
                    webViewProgressBar.setProgress(newProgress); //设置对应进度
                }
            }
        }

        // None of the three openFileChooser variants carries @Override. All of them ignore
        // acceptType and capture and go to the single-Uri image picker.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }

        // Returning true tells the WebView that filePathCallback will be answered, which
        // onActivityResult does. fileChooserParams is ignored, so only images are offered.
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            onenFileChooseImpleForAndroid(filePathCallback);
            return true;
        }
    };

    // 上传图片显示
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // A second request before a result replaces the earlier callback, which then never gets an
        // answer.
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    // 设置上传图片（多选回调）
    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
        mUploadMessageForAndroid5 = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        // Wraps the image picker in a system chooser titled "Image Chooser"; the request code
        // routes the result to the Uri-array branch.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled pick or no intent delivers null, so the page's file input is left empty.
        // Clearing the field afterwards stops a later result from answering the same request
        // twice.
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5 && mUploadMessageForAndroid5 != null) {
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            // Only intent.getData() is read, so the page gets at most one Uri, wrapped in a
            // one-element array, or null if nothing was picked.
            mUploadMessageForAndroid5.onReceiveValue(result == null ? null : new Uri[]{result});
            mUploadMessageForAndroid5 = null;
        }
    }


    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {//返回
            finish();
        }
    }

    /**
     * The WebView calls these methods off the main thread, so the ones that touch views post their
     * work with runOnUiThread.
     */
    class JSInterface {

        /**
         * 返回上一个界面
         */
        @JavascriptInterface
        public void finishBack() {
            finish();

        }

        /**
         * 动态填写标题
         *
         * @param title
         */
        @JavascriptInterface
        public void homePage(final String title) {
            // A null title from the page leaves the current title as it is.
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

        /**
         * 是否显示右侧按钮
         *
         * @param isShow
         */
        @JavascriptInterface
        public void showRightButton(final boolean isShow) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShow) {
                        // true shows a right text button labelled "历史"; false removes it.
                        titlebar.setRightTextButton("历史");
                    } else {
                        titlebar.setNorightButton();
                    }
                }
            });
        }
    }


    /**
     * 同步 Cookie
     *
     * @param context
     * @param webUrl
     * @param ticket
     */
    public void synCookies(Context context, String webUrl, String ticket) {
        // Sets ticket as the cookie string for webUrl. Any exception is printed and swallowed, so
        // loading goes on without the cookie.
        try {
            // CookieSyncManager needs createInstance before getInstance, which sync calls below.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(webUrl, ticket);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除客户端的Cookie
     *
     * @param context
     */
    public static void removeCookie(Context context) {
        // Clears every WebView cookie but leaves the string saved under AppContent.COOKIES, which
        // the next initWeb restores.
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();

            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; with no history left the activity finishes, and
        // the key event still reaches super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            } else {
                finish();
                if (webpath.equals(currentPath)) {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    //网络状态监听回调
    @Override
    public void callBackInternetInfo(String msg, int code) {
        // Acts only for screens opened with a name. Every callback calls initWeb and reloads the
        // page, and a declined mobile-data dialog leaves the page unloaded.
        if (!isNormal) {
            if (code == SystemBroadUtils.NETWORK_MOBILE) {//移动网络

                new ESAlertDialog(esContext, "提示", "目前是移动网络连接状态，是否继续", "继续", true, new ESAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (confirmed) {
                            initWeb();
                        }
                    }
                }).show();
            } else {
                initWeb();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // webview is still null if this runs before initView has found it.
        if(webview!=null) {
            webview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(webview!=null) {
            webview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after super.onDestroy, with the same null guard.
        super.onDestroy();
        if(webview!=null) {
            webview.destroy();
        }
    }
}
