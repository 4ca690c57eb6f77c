/*
 * Receives calls forwarded from the JavaScript bridge and passes most of them to the
 * WebViewActivityCallBack set through setWebViewActivityCallBack. While no callback is set, those
 * calls are silently skipped, so the callback must be set before the page starts calling. The
 * class keeps some state of its own: the static isShowTitleBar flag, the full-screen flag, and the
 * static MakePhotoUtils.isCanshowAudio flag that it writes. Location is handled here. initLocation
 * checks permission, picks a provider and sends the string from getLocaLocation to
 * onLocationCallBack. That step also registers for updates, which unRegisterLocation removes.
 */
package cn.com.talrenor.esplatformparent.weight.webview.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import cn.com.talrenor.esplatformparent.utils.NetworkUtils;
import cn.com.talrenor.esplatformparent.utils.SystemComUtils;
import cn.com.talrenor.esplatformparent.utils.T;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;
import cn.com.talrenor.esplatformparent.weight.webview.callback.UtilCallBack;
import cn.com.talrenor.esplatformparent.weight.webview.callback.WebViewActivityCallBack;

import java.util.List;

/**
 * Function:JS调用原生方法的管理工具类
 */
public class JSManageUtils implements UtilCallBack {

    private Activity activity;
    public ESMineTitleView titleBar;
    private WebViewActivityCallBack callBack;
    /**
     * Last orientation request: true after setFullScreen, false after setNoFullScreen, and false
     * before either is called.
     */
    private boolean mIsFullScreen;

    /**
     * Static, so one value is shared by all instances; within this class only showTitleBar and
     * hideTitleBar write it.
     */
    public static boolean isShowTitleBar = false;//是否显示标题栏

    public JSManageUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * WebView标题栏
     */
    public void setTitleBar(ESMineTitleView titleBar) {
        this.titleBar = titleBar;
    }

    /**
     * 设置标题
     * @param title 标题
     */
    public void setTitleBar(String title) {
        // Unlike the ESMineTitleView overload, which only stores a view, this overload sends the
        // text to callBack.setTitle.
        if (callBack != null) callBack.setTitle(title);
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
     * 显示标题栏
     */
    public void showTitleBar(String title) {
        // The flag is set before the callback check, so it becomes true even when no callback is
        // registered.
        isShowTitleBar = true;
        if (callBack !=null) callBack.showTitleBar(title);
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitleBar() {
        isShowTitleBar = false;
        if (callBack!=null) callBack.hideTitleBar();
    }

    /**
     * 开始显示语音页面
     */
    public void showInputAudio(){
        if (callBack !=null) callBack.startShowAudio();
    }

    /**
     * 竖屏
     */
    public void setNoFullScreen() {
        mIsFullScreen = false;
        if (callBack!=null) callBack.setFullScreen(mIsFullScreen);
    }


    /**
     * 横屏
     */
    public void setFullScreen() {
        mIsFullScreen = true;
        if (callBack!=null)callBack.setFullScreen(mIsFullScreen);
    }

    /**
     * 语音输入标题点击完成
     */
    public void isCanShowAudio(boolean iscan) {
        // Written to the static field first, so the photo helper holds the value even when no
        // callback is set.
        MakePhotoUtils.isCanshowAudio = iscan;
        if (callBack != null) callBack.isCanshowAudio(iscan);
    }


    /**
     * @return 获取经纬度等详细消息
     */
    protected String getLocaLocation() {
        if (locationManager == null && locationProvider == null) {
            return "获取位置信息失败";
        }

        // Reads the cached last fix for the chosen provider; if that is null, positionStr stays
        // empty and the callback receives an empty string.
        Location location = locationManager.getLastKnownLocation(locationProvider);
        String positionStr = "";
        if (location != null) {
            // Turning the Location into text is left to SystemComUtils.updateWithNewLocation.
            positionStr = SystemComUtils.updateWithNewLocation(activity, location);
        }

        // Asks for updates at least 3000 ms and 1 metre apart; the registration lasts until
        // unRegisterLocation calls removeUpdates.
        locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);

        return positionStr;
    }

    /**
     * Both fields are filled in by initLocation before it calls getLocaLocation.
     */
    private LocationManager locationManager;//位置管理器
    private String locationProvider;//位置服务提供者


    /**
     * Function:获取定位信息
     */
    public void initLocation() {
        // Runtime location permission is checked only from Android 6.0 (API 23) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasGrantedLocation = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            // Only the coarse permission is tested, but coarse and fine are requested in two calls
            // with request code 1. The method then returns, so no location is sent until the page
            // calls initLocation again.
            if (hasGrantedLocation != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        1);
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
                Log.d("TTTT","弹出提示");
                return;
            }
        }
        // Having no network only shows a notice; execution carries on to the provider lookup.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            T.showThort(this.activity, "您没有可用的网络");
        }
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists enabled providers only, and GPS is preferred over network. For
        // example, with only network enabled the network provider is used; with neither enabled a
        // toast is shown and no callback happens.
        @SuppressLint("MissingPermission") List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            Toast.makeText(activity, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
            return;
        }

        // The location string is built synchronously and delivered once per initLocation call.
        if (callBack!=null)callBack.onLocationCallBack(getLocaLocation());
    }

    /**
     * Function:停止监听
     */
    public void unRegisterLocation() {
        // Stays null if initLocation never reached the location service, for example when it
        // returned to request permission.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }


    /**
     * The same instance is passed to requestLocationUpdates and removeUpdates, so the removal
     * matches the registration.
     */
    LocationListener locationListener = new LocationListener() {

        // 位置接口发生变化
        @Override
        public void onLocationChanged(Location location) {
        }

        // 位置接口提供这状态发生变化
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        // 允许获取位置接口
        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * 是否显示右侧工资按钮
     */
    public void setShowRightWage(boolean isShow) {
        if (callBack != null) callBack.setShowRightWage(isShow);
    }

    public void openZxing() {
        if (callBack != null) callBack.openZxing();
    }

    public void setCanManageBack(boolean iscan) {
        if (callBack != null) callBack.setCanManageBack(iscan);
    }

    /**
     * Forwarded as is; like the other forwards here, it is skipped when no callback is set.
     */
    public void callPhone(String number,boolean isConfirm) {
        if (callBack != null) callBack.callPhone(number,isConfirm);
    }
}
