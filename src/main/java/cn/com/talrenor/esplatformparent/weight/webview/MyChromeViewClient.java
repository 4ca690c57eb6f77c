/*
 * Hands the WebView's browser UI to a MakePhotoUtils helper. Progress shows on the helper's
 * progress bar, and a page alert becomes a native dialog. File-chooser requests open the audio or
 * photo flow, chosen by MakePhotoUtils.isCanshowAudio, and the page callbacks go into
 * MakePhotoUtils' static fields for it to answer later. Full-screen video swaps the helper's
 * webView for the custom view inside the same parent; myView and myCallback carry that state from
 * onShowCustomView to onHideCustomView.
 */
package cn.com.talrenor.esplatformparent.weight.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.weight.webview.util.MakePhotoUtils;

/**
 * <监听类< br>
 */

public class MyChromeViewClient extends WebChromeClient {

    /**
     * Non-null only while a full-screen view stands in for the WebView.
     */
    private View myView = null;
    private CustomViewCallback myCallback = null;
    private MakePhotoUtils makePhotoUtils;
    private Activity activity;

    public MyChromeViewClient(MakePhotoUtils makePhotoUtils, Activity activity) {
        this.makePhotoUtils = makePhotoUtils;
        this.activity = activity;
    }


    @Override
    public void onCloseWindow(WebView window) {
        // When the page closes its window, the helper finishes its activity.
        if (makePhotoUtils!=null) {
            makePhotoUtils.finishActivity();
        }
        super.onCloseWindow(window);
    }

    // 加载进度条
    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress == 100) {
            view.evaluateJavascript("document.title", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    L.i("获取返回值==", value);
                    String shuValue = value.replace("\"", "");
                }
            });

            // Each progress update shows or hides the bar only when the helper and its bar both
            // exist.
            if (makePhotoUtils!=null&&makePhotoUtils.mProgressBar!=null) {
                makePhotoUtils.mProgressBar.setVisibility(View.GONE);
            }
        } else {
            if (makePhotoUtils!=null&&makePhotoUtils.mProgressBar!=null) {
                makePhotoUtils.mProgressBar.setVisibility(View.VISIBLE);//开始加载进度条
                makePhotoUtils.mProgressBar.setProgress(progress); //设置对应进度
            }
        }
    }


    //    警告框
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

        // setCancelable(false) leaves OK as the only way out, so result.confirm() always runs and
        // the page's alert() call can return. Returning true tells the WebView the alert was
        // handled here.
        new AlertDialog.Builder(activity).setTitle("提示信息").setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        }).setCancelable(false).create().show();

        return true;
    }

    /*
     * 导入照片部分
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // Unlike the other two overloads, this one opens the file manager rather than the photo
        // prompt when audio is off.
        if (makePhotoUtils!=null) {

            if (MakePhotoUtils.isCanshowAudio) {
                makePhotoUtils.showAudio();
            } else {
                makePhotoUtils.openFileManager();
            }

        }
        // The callback is stored even when the helper is null, replacing any earlier pending one.
        MakePhotoUtils.mFilePathCallback4 = uploadMsg;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        if (makePhotoUtils!=null) {
            if (MakePhotoUtils.isCanshowAudio) {
                makePhotoUtils.showAudio();
            } else {
                makePhotoUtils.promptDialog();
            }
        }
        MakePhotoUtils.mFilePathCallback4 = uploadMsg;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType, String capture) {
        if (makePhotoUtils!=null) {
            if (MakePhotoUtils.isCanshowAudio) {
                makePhotoUtils.showAudio();
            } else {
                makePhotoUtils.promptDialog();
            }
        }
        MakePhotoUtils.mFilePathCallback4 = uploadMsg;
    }

    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (makePhotoUtils!=null) {
            if (MakePhotoUtils.isCanshowAudio) {
                makePhotoUtils.showAudio();
            } else {
                makePhotoUtils.promptDialog();
            }
        }
        // The Uri-array callback goes into a separate static field from the single-Uri one.
        // Returning true commits to answering it.
        MakePhotoUtils.mFilePathCallback = filePathCallback;
        return true;
    }

    /*
     * 全屏播放配置
     */
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Log.e("Media", "onShowCustomView ............ ");

        // If an earlier full-screen callback is still held, this request hides that view and
        // returns without showing the new one.
        if (myCallback != null) {
            myCallback.onCustomViewHidden();
            myCallback = null;
            Log.e("Media", "myCallback.onCustomViewHidden()...");
            return;
        }
        if (makePhotoUtils!=null) {
            makePhotoUtils.setFullScreen();
        }
        long id = Thread.currentThread().getId();
        if (makePhotoUtils!=null) {
            // The helper's webView must have a ViewGroup parent. It is removed and the video view
            // is appended as that parent's last child.
            ViewGroup parent = (ViewGroup) makePhotoUtils.webView.getParent();
            String s = parent.getClass().getName();

            Log.v("WidgetChromeClient", "rong debug Ex: " + s);

            parent.removeView(makePhotoUtils.webView);
            parent.addView(view);
            myView = view;
            myCallback = callback;
        }
    }

    /**
     * 退出全屏
     */
    public void onHideCustomView() {
        long id2 = Thread.currentThread().getId();

        Log.v("Media", "onrong debug in hideCustom Ex: " + id2);
        // Does nothing unless a full-screen view is showing. The callback is told first, then the
        // webView is put back into the parent the video view occupied.
        if (myView != null) {
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
            }
            if (makePhotoUtils!=null) {
                makePhotoUtils.setNoFullScreen();
            }
            ViewGroup parent = (ViewGroup) myView.getParent();
            parent.removeView(myView);
            parent.addView(makePhotoUtils.webView);
            myView = null;
        }
    }
}
