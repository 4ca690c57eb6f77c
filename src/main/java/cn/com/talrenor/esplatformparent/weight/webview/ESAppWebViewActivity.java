/*
 * Hosts an in-app web page in a WebView and bridges it to native features. The page URL, title and
 * status colour arrive as Intent extras. initWeb then configures the WebView, restores saved
 * cookies, registers the JavaScript bridge and the chrome client, and loads the page. Native
 * actions requested by the page come back through the WebViewActivityCallBack methods, which
 * change the title bar, fullscreen, audio input, back handling, scanning and phone calls. Picker,
 * camera and scanner results return through onActivityResult and go either to the static
 * file-chooser callbacks kept in MakePhotoUtils or to the page through methodsUtils.
 */
package cn.com.talrenor.esplatformparent.weight.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.activity.zxing.ZxingActivity;
import cn.com.talrenor.esplatformparent.base.BaseWebViewActivity;
import cn.com.talrenor.esplatformparent.content.AppContent;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.utils.ESFileProvider;
import cn.com.talrenor.esplatformparent.utils.GetPathFromUri4kitkat;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;
import cn.com.talrenor.esplatformparent.utils.SystemComUtils;
import cn.com.talrenor.esplatformparent.weight.webview.callback.WebViewActivityCallBack;
import cn.com.talrenor.esplatformparent.weight.webview.util.JSManageUtils;
import cn.com.talrenor.esplatformparent.weight.webview.util.MakePhotoUtils;

import java.io.File;
import java.util.List;

public class ESAppWebViewActivity extends BaseWebViewActivity implements
		WebViewActivityCallBack {
    private static final String TAG = "ESAppWebViewActivity";

    private MakePhotoUtils makePhotoUtils;

	/**
	 * Icon ids passed to titlebar.setTitleImageButton; onClick only checks the button at index 0,
	 * which triggers the page's showHistor() script.
	 */
	private int[] rightButton = {R.mipmap.icon_history};
	private JSMethodsUtils methodsUtils;
	private JSManageUtils jsManageUtils;
	/**
	 * Set by onPageFinished and never cleared, so the history button does nothing until at least
	 * one page has finished loading.
	 */
	private boolean isComplete;
	private String currentPath;
	/**
	 * When true, back() hands the back press to the page through methodsUtils.titleBarBackListener
	 * instead of using WebView history.
	 */
	private boolean isCanManageBack;
	/**
	 * Set by the page; decides whether confirmYuYin returns the recording as a file-chooser result
	 * (sendH5Audio) or through methodsUtils.inputAudioData, and gates startShowAudio.
	 */
	private boolean isCanShowAudio;
	private List<ImageView> ivRightButtons;
	private String webpath;

	private String name;
	private int statuColor;
	private boolean isShow;
	/**
	 * True when no "name" extra was supplied, which is the case for the colour overload of start.
	 */
	private boolean isNormal;

	/**
	 * Title-carrying entry point; no "color" extra is put, so statuColor reads the default 0.
	 */
	public static void start(Context context, String webpath, String name,
			boolean isShow) {
		Intent starter = new Intent(context, ESAppWebViewActivity.class);
		starter.putExtra("isShow", isShow);
		starter.putExtra("webpath", webpath);
		starter.putExtra("name", name);
		context.startActivity(starter);
	}
	/**
	 * Colour-carrying entry point; no "name" extra is put, so beforSetContentView sets isNormal to
	 * true.
	 */
	public static void start(Context context, String webpath,
			boolean isShow,int staturcolor) {
		Intent starter = new Intent(context, ESAppWebViewActivity.class);
		starter.putExtra("isShow", isShow);
		starter.putExtra("webpath", webpath);
		starter.putExtra("color", staturcolor);
		context.startActivity(starter);
	}

	@Override
	protected void beforSetContentView(Bundle savedInstanceState) {
		super.beforSetContentView(savedInstanceState);
		webpath = getIntent().getStringExtra("webpath");
		name = getIntent().getStringExtra("name");
		statuColor = getIntent().getIntExtra("color", 0);
		// A missing "isShow" extra counts as true.
		isShow = getIntent().getBooleanExtra("isShow", true);
		if ( name == null) {
			isNormal = true;
		} else {
			isNormal = false;
		}
	}

	@Override
	protected void initView(View mContentView, Bundle savedInstanceState) {
		super.initView(mContentView, savedInstanceState);
	}

	@Override
	protected void initData() {
		initWeb();

	}

	@Override
	protected void onClick(View v, int id) {
		super.onClick(v, id);
		if (v.equals(ivBack)) {
			back();
		} else if (v.equals(audioConfirm)) {
			confirmYuYin();
		} else if (ivRightButtons != null && ivRightButtons.get(0) != null && v.equals(ivRightButtons.get(0))) {
			if (isComplete) {
				webview.loadUrl("javascript:showHistor()");
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWeb() {
		// Created before any page loads so that scan, location and audio results always have an
		// object to push through once the page is up.
		methodsUtils = new JSMethodsUtils(webview);
		webview.getSettings().setDomStorageEnabled(true);
		// 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB application cache stored under the app's
		// cache directory.
		webview.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		webview.getSettings().setAppCachePath(appCachePath);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setAppCacheEnabled(true);

		WebSettings seting = webview.getSettings();
		// Replaces the whole user-agent string, so servers see only "android" rather than the
		// default WebView agent.
		seting.setUserAgentString("android");
		seting.setJavaScriptEnabled(true);
		seting.setSupportZoom(true);
		seting.setBuiltInZoomControls(false);
		seting.setUseWideViewPort(true);

		webview.setWebViewClient(new WebViewClient() {
			// Any URL not starting with "http" (other schemes) and any http or https URL on the
			// same host as HTTP_MAIN stays in this WebView; only http(s) URLs on another host
			// leave. For example, a link on the HTTP_MAIN host loads here, while a link to a
			// different host opens in an external viewer.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 本应用以外的网页交给浏览器打开，不让它拿到原生方法
				if (url.startsWith("http") && !Uri.parse(HttpContent.HTTP_MAIN).getHost().equals(Uri.parse(url).getHost())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				// After each in-app navigation, the cookies already held for the target URL are
				// saved, so the next launch can restore them through synCookies.
				currentPath = url;
				view.loadUrl(url);
				CookieManager cm = CookieManager.getInstance();
				String cookies = cm.getCookie(url);
				PreferenceUtils.setPrefString(esContext, AppContent.COOKIES,cookies);

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				isComplete = true;
			}
		});
		//开放方法集合，在第一次加载前放好，首个页面就能调用
		jsManageUtils = new JSManageUtils(esContext);
		jsManageUtils.setWebViewActivityCallBack(ESAppWebViewActivity.this);
		webview.addJavascriptInterface(
				new NativeMethods(jsManageUtils),
				HttpContent.JSINTERFACE_NAME);
        // Static field shared by every instance; the most recently initialised activity's parent
        // view is the one MakePhotoUtils uses.
        MakePhotoUtils.parentView = parentView;

		String cookies = PreferenceUtils.getPrefString(esContext, AppContent.COOKIES,"");
		// Cookies are synced before loadUrl so that the first request already carries the saved
		// session; the stored value is "" when nothing was saved yet.
		synCookies(this, webpath, cookies);
		webview.loadUrl(webpath);

        makePhotoUtils =new MakePhotoUtils(webview,esContext);
        makePhotoUtils.setWebViewActivityCallBack(ESAppWebViewActivity.this);
        makePhotoUtils.setWebProgressBar(webViewProgressBar);
        webview.setWebChromeClient(new MyChromeViewClient(makePhotoUtils,esContext));
	}

	@Override
	// 返回调用浏览器
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
        // Gallery and file-picker requests share one handler because both return the chosen item
        // as intent.getData().
        switch (requestCode) {
            case MakePhotoUtils.REQUEST_CODE_PICK_PHOTO:
                pickPhotoResult(resultCode, intent);
                break;
            case MakePhotoUtils.REQUEST_FILE_PICKER:
                pickPhotoResult(resultCode, intent);
                break;
            case MakePhotoUtils.REQUEST_CODE_TAKE_PHOTO:
                takePhotoResult(resultCode);
                break;
            // 扫码返回
            case ZxingActivity.REQUEST_ZXING:

                // A scan result is accepted only when the result code is RESULT_ZXING and a
                // non-null string came back; anything else is dropped silently.
                if (resultCode == ZxingActivity.RESULT_ZXING) {
                    if (intent != null) {
                        String zxingStr = intent
                                .getStringExtra(AppContent.ZXING_RESULT);
                        if (zxingStr != null) {
                            callBackZxing(zxingStr);
                        }
                    }

                }
                break;


        }



	}

	private void callBackZxing(String zxingStr) {
		if (methodsUtils != null) {
			methodsUtils.pushZxingResult(zxingStr);
		}
	}

    /**
     * The Uri-array callback is served first; the single-Uri callback is used only when no array
     * callback is pending. On cancel or no data, the callback receives null and is cleared, which
     * lets the page's file input open a chooser again.
     */
    private void pickPhotoResult(int resultCode, Intent intent) {
        if (MakePhotoUtils.mFilePathCallback != null) {
            Uri result = (intent == null || resultCode != RESULT_OK) ? null
                    : intent.getData();
            if (result != null) {
                //将Uri转换为path
                String path = GetPathFromUri4kitkat.getPath(this, result);
                MakePhotoUtils.mFilePathCallback.onReceiveValue(new Uri[]{
                        intent == null || resultCode != RESULT_OK ? null :
                                intent.getData()});
                MakePhotoUtils.photoPath = path;
                Log.d(TAG, "onActivityResult: " + path);
            } else {
                MakePhotoUtils.mFilePathCallback.onReceiveValue(null);
                MakePhotoUtils.mFilePathCallback = null;
            }
        } else if (MakePhotoUtils.mFilePathCallback4 != null) {
            Uri result = (intent == null || resultCode != RESULT_OK) ? null
                    : intent.getData();
            if (result != null) {
                //将Uri转换为path
                String path = GetPathFromUri4kitkat.getPath(this, result);
                Uri fileuri = Uri.fromFile(new File(path));
                MakePhotoUtils.mFilePathCallback4.onReceiveValue(fileuri);
                Log.d(TAG, "onActivityResult: " + path);
            } else {
                MakePhotoUtils.mFilePathCallback4.onReceiveValue(null);
                MakePhotoUtils.mFilePathCallback4 = null;
            }
        }


    }

    private void takePhotoResult(int resultCode) {
        if (MakePhotoUtils.mFilePathCallback != null) {
            if (resultCode == RESULT_OK) {
                //Almost from camera
                String path = MakePhotoUtils.photoPath;
                File file = new File(path);
                Uri uri = ESFileProvider.getUri(esContext, file);
                MakePhotoUtils.mFilePathCallback.onReceiveValue(new Uri[]{uri});
                Log.d(TAG, "onActivityResult: " + path);
            } else {
                MakePhotoUtils.mFilePathCallback.onReceiveValue(null);
                MakePhotoUtils.mFilePathCallback = null;
            }
        } else if (MakePhotoUtils.mFilePathCallback4 != null) {
            if (resultCode == RESULT_OK) {
                //Almost from camera
                String path = MakePhotoUtils.photoPath;
                Uri fileuri = Uri.fromFile(new File(path));
                MakePhotoUtils.mFilePathCallback4.onReceiveValue(fileuri);
                Log.d(TAG, "onActivityResult: " + path);
            } else {
                MakePhotoUtils.mFilePathCallback4.onReceiveValue(null);
                MakePhotoUtils.mFilePathCallback4 = null;
            }
        }
    }

	/**
	 * 屏幕切换回调
	 */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape always hides the title bar; portrait restores it according to the static
        // JSManageUtils.isShowTitleBar flag, but only once jsManageUtils exists.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 当前为横屏
            titlebar.setVisibility(View.GONE);
            Log.i("XX", "横屏");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 当前为竖屏
            if(jsManageUtils!=null){
                if(JSManageUtils.isShowTitleBar){
                    titlebar.setVisibility(View.VISIBLE);
                }else{
                    titlebar.setVisibility(View.GONE);
                }
            }
            Log.i("XX", "竖屏");


        }
    }

	/**
	 * Builds the recording path as FILE_TEMP_PATH + currentAudioFileName + ".amr"; for a name "a1"
	 * that is FILE_TEMP_PATH + "a1.amr".
	 */
	private void confirmYuYin() {
		hideAudioInputBottom();
		String recordPath = AppContent.FILE_TEMP_PATH
				+ currentAudioFileName + ".amr";
		// Precondition: the audioTxt tag must hold a Long duration, since it is cast and unboxed
		// here.
		long length = (Long) audioTxt.getTag();
		if(this.isCanShowAudio){
			sendH5Audio(recordPath,length);
		}else{
			if (methodsUtils != null) {

				methodsUtils.inputAudioData(recordPath,length);
			}
		}

	}

	@Override
	public void hideTitleBar() {
		if (titlebar != null) {
			titlebar.setVisibility(View.GONE);
		}
	}

	@Override
	public void confirmAudio(String recordPath, long length) {

	}



	@Override
	public void onLocationCallBack(final String location) {
		L.i("获取得到的位置==", location);
		// WebView calls must run on the UI thread, so pushing the location to the page is posted
		// there, and it is skipped if the view or helper is gone.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (webview != null && methodsUtils != null) {
					// 加载JS代码
					methodsUtils.pushLocationStr(location);
				}
			}
		});

	}

    @Override
    public void isCanshowAudio(boolean iscan) {
        isCanShowAudio = iscan;
    }

    @Override
	public void startShowAudio() {
        if(isCanShowAudio){
            showInputAudio();
        }
		
	}

	@Override
	public void setTitle(String name) {
		if (name != null) {
			titlebar.setTextTitle(name,1);
		}

	}

	@Override
	public void setShowRightWage(boolean isShow) {
		if (isShow) {
			this.ivRightButtons = titlebar
					.setTitleImageButton(rightButton);
			addClick(ivRightButtons.get(0));// 设置点击效果
		}else{
			titlebar.setNorightButton();
		}
	}

	@Override
	public void showTitleBar(String title) {
			if (titlebar != null) {
				titlebar.setVisibility(View.VISIBLE);
				titlebar.setTextTitle(title==null?"":title,1);
				}
	}

	@Override
	public void setFullScreen(boolean isShow) {
		if(isShow){
			//设置全屏播放
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			//隐藏标题栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			titlebar.setVisibility(View.GONE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if(JSManageUtils.isShowTitleBar){
                titlebar.setVisibility(View.VISIBLE);
            }else{
                titlebar.setVisibility(View.GONE);
            }
		}
		
	}

    @Override
    public void openZxing() {
        ZxingActivity.start(esContext);
    }

    @Override
	public void setCanManageBack(boolean isCan) {
		this.isCanManageBack = isCan;

	}

	@Override
	public void callPhone(String phoneNum,boolean isConfirm) {
		SystemComUtils.callPhone(esContext, phoneNum, isConfirm);
	}

	@Override
	public void showTitleBar() {
		if (titlebar != null) {
			titlebar.setVisibility(View.VISIBLE);
		}

	}

    /**
     * Returns a recorded audio file to a pending page file chooser. Both callback forms receive
     * the FileProvider Uri for recordPath, and when no Uri is obtained they get null and are
     * cleared.
     */
    public void sendH5Audio(String recordPath, long length) {
        if (MakePhotoUtils.mFilePathCallback != null) {
            Uri uri = ESFileProvider.getUri(esContext, new File(recordPath));


            if (uri != null) {
                //将Uri转换为path
                String path = GetPathFromUri4kitkat.getPath(this, uri);
                MakePhotoUtils.mFilePathCallback.onReceiveValue(new Uri[]{uri});
            } else {
                MakePhotoUtils.mFilePathCallback.onReceiveValue(null);
                MakePhotoUtils.mFilePathCallback = null;
            }
        } else if (MakePhotoUtils.mFilePathCallback4 != null) {
            Uri uri = ESFileProvider.getUri(esContext, new File(recordPath));
            if (uri != null) {
                //将Uri转换为path
                String path = GetPathFromUri4kitkat.getPath(this, uri);
                Uri filepath = Uri.fromFile(new File(path));
                MakePhotoUtils.mFilePathCallback4.onReceiveValue(uri);
            } else {
                MakePhotoUtils.mFilePathCallback4.onReceiveValue(null);
                MakePhotoUtils.mFilePathCallback4 = null;
            }
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters location updates so that onLocationCallBack stops being driven after the
		// activity is gone.
		if (jsManageUtils != null) {
			jsManageUtils.unRegisterLocation();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return false;
	}

	/**
	 * Back is resolved in a fixed order: leave landscape and tell the page fullscreen ended, else
	 * close the photo popup, else let the page handle it if it asked to, else step back in WebView
	 * history, and finish only when there is no history left.
	 */
	public void back() {
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if(jsManageUtils!=null){
                jsManageUtils.setNoFullScreen();
            }
        }else if(makePhotoUtils!=null && makePhotoUtils.isShowPop()){
            makePhotoUtils.disMissPop();
        }else{
            if (isCanManageBack) {
                if (methodsUtils != null) {
                    methodsUtils.titleBarBackListener();
                }
            } else {

                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }

            }
        }

	}

}
