/*
 * Exposes methods that page JavaScript can call through the WebView bridge, each marked
 * @JavascriptInterface, and forwards each one to a shared JSManageUtils. Android runs bridge calls
 * on a WebView background thread. Every method except finishBack therefore posts its work through
 * HttpUtils.runOnUiThread before touching the manager, and homePage does so only for a non-null
 * title. finishBack calls finishActivity directly. Each forward first checks that the manager is
 * non-null, so a null manager turns every call into a no-op apart from the L.i call.
 */
package cn.com.talrenor.esplatformparent.weight.webview;

import android.webkit.JavascriptInterface;

import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.weight.webview.util.JSManageUtils;

import com.lzy.okgo.utils.HttpUtils;

/**
 * 描 述 ：JS调用原生方法
 **/
public class NativeMethods {

    /**
     * Tag string given to every L.i call in this class.
     */
    private static final String TAG = "js调用原生方法==";
    /**
     * Receives every forwarded call; the null check runs inside each Runnable, so the field is
     * read when the UI thread executes the task, not when it is posted.
     */
    private JSManageUtils manageUtils;

    public NativeMethods(JSManageUtils manageUtils) {
        this.manageUtils = manageUtils;
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void finishBack() {
        // Runs straight on the bridge thread without posting; the manager's finishActivity calls
        // Activity.finish on its stored activity.
        if (manageUtils != null) {
            manageUtils.finishActivity();
        }
    }

    /**
     * 设置页面标题
     *
     * @param title 页面标题
     */
    @JavascriptInterface
    public void homePage(final String title) {
        L.i(TAG, "执行了设置标题方法==" + title);

        // A null title is dropped here, so setTitleBar is never reached with null from this path;
        // showTitleBar below has no such check.
        if (title != null) {
            // Bridge calls arrive off the UI thread, so the view update is posted to the UI thread
            // instead of running here.
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (manageUtils != null) {
                        manageUtils.setTitleBar(title);
                    }
                }
            });
        }
    }


    /**
     * 是否显示右侧工资按钮
     */
    @JavascriptInterface
    public void showRightButton(final boolean isShow) {
        L.i(TAG, "工资专用--是否显示右侧按钮==" + isShow);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    // The flag is passed unchanged to the callback's setShowRightWage.
                    manageUtils.setShowRightWage(isShow);
                }
            }
        });
    }


    /**
     * 语音输入
     */
    @JavascriptInterface
    public void audioInput() {

        L.i(TAG, "语音");
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    // Ends in WebViewActivityCallBack.startShowAudio once the manager has a
                    // callback.
                    manageUtils.showInputAudio();
                }
            }
        });


    }

    /**
     * 显示标题栏
     *
     * @param title 标题
     */
    @JavascriptInterface
    public void showTitleBar(final String title) {

        L.i(TAG, "显示标题栏\n" + title);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    // title may be null here and goes to callBack.showTitleBar as is; the manager
                    // also sets the static isShowTitleBar flag to true.
                    manageUtils.showTitleBar(title);
                }
            }
        });

    }

    /**
     * 隐藏标题栏
     */
    @JavascriptInterface
    public void hideTitleBar() {
        L.i(TAG, "隐藏标题栏");
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    // The manager clears its static isShowTitleBar flag before asking the callback
                    // to hide the bar.
                    manageUtils.hideTitleBar();
                }
            }
        });

    }

    /**
     * 横屏
     */
    @JavascriptInterface
    public void landscapeScreen() {
        L.i(TAG, "横屏");
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    // The manager records full screen as true and calls setFullScreen(true);
                    // portraitScreen below ends in setFullScreen(false).
                    manageUtils.setFullScreen();
                }
            }
        });
    }

    /**
     * 竖屏
     */
    @JavascriptInterface
    public void portraitScreen() {
        L.i(TAG, "竖屏");
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    manageUtils.setNoFullScreen();
                }
            }
        });
    }

    /**
     * 获取定位信息
     */
    @JavascriptInterface
    public void initLocation() {
        L.i(TAG, "开始显示位置");

        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    // Permission checks and provider lookup run on the UI thread; if permission is
                    // missing the manager only requests it, so the page has to call initLocation
                    // again afterwards.
                    manageUtils.initLocation();
                }
            }
        });
    }


    /**
     * 是否能声音点击完成
     */
    @JavascriptInterface
    public void isCanShowAudio(final boolean iscan) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    // The manager also stores the flag in the static
                    // MakePhotoUtils.isCanshowAudio, so the photo helper sees the same value.
                    manageUtils.isCanShowAudio(iscan);
                }
            }
        });
    }

    /**
     * 打开二维码扫描
     */
    @JavascriptInterface
    public void openZxing() {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    manageUtils.openZxing();
                }
            }
        });
    }

    /**
     * 是否能回退
     */
    @JavascriptInterface
    public void setCanManageBack(final boolean iscan) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    manageUtils.setCanManageBack(iscan);
                }
            }
        });
    }

    /**
     * H5 打电话
     */
    @JavascriptInterface
    public void callPhone(final String number,final boolean isConfirm) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (manageUtils != null) {
                    // number and isConfirm pass through untouched; the callback decides whether to
                    // ask for confirmation.
                    manageUtils.callPhone(number,isConfirm);
                }
            }
        });
    }
}
