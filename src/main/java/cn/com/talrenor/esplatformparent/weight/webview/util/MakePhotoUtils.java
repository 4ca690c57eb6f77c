/*
 * Serves photo and file uploads for the WebView. promptDialog shows a full-screen choice popup
 * anchored to the static parentView, and its buttons start the gallery picker, start the camera,
 * or cancel. The gallery, camera and file-manager intents go out through startActivityForResult
 * with REQUEST_CODE_PICK_PHOTO, REQUEST_CODE_TAKE_PHOTO or REQUEST_FILE_PICKER. Whoever receives
 * the Activity's result handles it, using photoPath for camera shots and the static file-path
 * callbacks. Cancelling answers the pending callback with null. The class also forwards
 * orientation and audio requests to the WebViewActivityCallBack and shares the static
 * isCanshowAudio flag with JSManageUtils.
 */
package cn.com.talrenor.esplatformparent.weight.webview.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.ESFileProvider;
import cn.com.talrenor.esplatformparent.weight.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.esplatformparent.weight.webview.callback.UtilCallBack;
import cn.com.talrenor.esplatformparent.weight.webview.callback.WebViewActivityCallBack;

import java.io.File;

/**
 * 描 述 ：WebView 拍照工具类
 **/

public class MakePhotoUtils implements UtilCallBack {
    private Activity activity;
    /**
     * Static pending upload callbacks shared by all instances; cancelFilePathCallback answers
     * whichever one is set, checking mFilePathCallback4 first.
     */
    public static ValueCallback mFilePathCallback;
    public static ValueCallback mFilePathCallback4;
    public ProgressBar mProgressBar;
    public WebView webView;
    /**
     * Request codes for startActivityForResult; each is distinct, so the result handler can tell
     * gallery, file picker and camera apart.
     */
    public static final int REQUEST_CODE_PICK_PHOTO = 1;
    public static final int REQUEST_FILE_PICKER = 2;
    public static final int REQUEST_CODE_TAKE_PHOTO = 3;

    /**
     * Absolute path of the file the camera is told to write, set just before the camera starts;
     * static, so it can be read without this instance.
     */
    public static String photoPath;//拍照的路径
    private WebViewActivityCallBack callBack;
    /**
     * Written by JSManageUtils.isCanShowAudio; static, so both helpers share one value.
     */
    public static boolean isCanshowAudio;


    private View tvPhonePicture;//手机图片
    private View tvTakePhoto;//拍照
    private View tvCancel;
    private ESPopUpWindowBuilder builderPop;
    /**
     * Anchor for the popup; promptDialog does nothing while it is null.
     */
    public static View parentView;

    public MakePhotoUtils(WebView webview, Activity esContext) {
        activity = esContext;
        this.webView = webview;
    }

    public void setWebProgressBar(ProgressBar mProgressBar) {
        this.mProgressBar = mProgressBar;
    }

    @Override
    public void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void setWebViewActivityCallBack(WebViewActivityCallBack webViewActivityCallBack) {
        callBack = webViewActivityCallBack;
    }

    /**
     * 显示语音页面
     */
    public void showAudio() {
        callBack.startShowAudio();
    }

    /**
     * 选择输入语音
     */
    private void inputAudio() {

    }


    /**
     * Function:显示大图片
     */
    private void showTheBigImage() {

    }

    /**
     * 竖屏
     */
    public void setNoFullScreen() {
        if (callBack != null) callBack.setFullScreen(false);
    }


    /**
     * 横屏
     */
    public void setFullScreen() {
        if (callBack != null) callBack.setFullScreen(true);
    }



    /**
     * 弹窗
     */
    public void promptDialog() {
        // Without an anchor view no popup is built and no buttons are wired, so builderPop keeps
        // its previous value.
        if (MakePhotoUtils.parentView != null) {
            View dialogRootView = View.inflate(activity, R.layout.layout_h5_show_picture, null);
            builderPop = new ESPopUpWindowBuilder(activity, dialogRootView);
            // Full screen, background dimmed to 0.5 alpha, not focusable, centred on parentView
            // with zero offset.
            builderPop.setAllScreen()//设置全屏，优先于宽高
                    .setBackAlpha(0.5f)
                    .setCanFocusable(false)
                    .showAtLocation(MakePhotoUtils.parentView, Gravity.CENTER, 0, 0);
            tvPhonePicture = dialogRootView.findViewById(R.id.tv_phone_picture);
            tvTakePhoto = dialogRootView.findViewById(R.id.tv_take_photo);
            tvCancel = dialogRootView.findViewById(R.id.tv_cancel);

            tvPhonePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is dismissed before the gallery opens, so isShowPop is false
                    // meanwhile; the pending callback is left untouched, unlike with cancel.
                    disMissPop();
                    goForPicFile();


                }
            });
            tvTakePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    disMissPop();
                    goToTakePhoto();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel answers the pending upload with null before closing, so the page is
                    // not left waiting; dissMiss is then called without the isShowing check that
                    // disMissPop makes.
                    cancelFilePathCallback();
                    builderPop.dissMiss();
                    builderPop = null;
                }
            });
        }
    }

    public boolean isShowPop() {
        // False when no popup has been built or builderPop was cleared by disMissPop or cancel,
        // which also makes the next promptDialog build a fresh popup.
        return builderPop != null && builderPop.getPopupWindow().isShowing();
    }

    /**
     * 销毁对话框，弹出的 PopupWindow
     */
    public void disMissPop() {
        // Only a showing popup is dismissed and cleared; a popup that closed some other way keeps
        // its builder reference.
        if (builderPop != null && builderPop.getPopupWindow().isShowing()) {
            builderPop.dissMiss();
            builderPop = null;
        }
    }

    private void goToTakePhoto() {

        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Uses the public Pictures directory and names the file after the current time in
        // milliseconds plus .jpg, so shots taken in different milliseconds never overwrite each
        // other.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        File temp = new File(file, System.currentTimeMillis() + ".jpg");

        // Stored before launch, because the camera writes to this path while only a Uri travels in
        // the intent.
        photoPath = temp.getAbsolutePath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

            String authority = activity.getApplicationContext().getPackageName() + ".fileProvider";

            Uri contentUri = ESFileProvider.getUri(activity, temp);
            // Grants read access on the content Uri to this app's own package.
            activity.grantUriPermission(activity.getPackageName(), contentUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

        } else {
            // Android 6.0 and below accept a plain file Uri.
            it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
        }
        activity.startActivityForResult(it, REQUEST_CODE_TAKE_PHOTO);
    }


    private void goForPicFile() {
        // Picks from external image storage; the chosen item comes back under
        // REQUEST_CODE_PICK_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    /**
     * 启动文件管理器，选择文件
     */
    public void openFileManager() {
        Intent chooseFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type is allowed, limited by CATEGORY_OPENABLE to content that can be opened as
        // a stream, and shown in a chooser titled 选择文件.
        chooseFileIntent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(chooseFileIntent, "选择文件"), REQUEST_FILE_PICKER);
    }


    /**
     * 取消本次上传，将后台的ValueCallback 回调，至空
     */
    private void cancelFilePathCallback() {
        // At most one callback is answered per call, and mFilePathCallback4 wins when both are
        // set; each is nulled after use so it cannot be answered twice.
        if (mFilePathCallback4 != null) {
            mFilePathCallback4.onReceiveValue(null);
            mFilePathCallback4 = null;
        } else if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }


}
