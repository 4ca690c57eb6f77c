/*
 * Turns connectivity broadcasts into a message and a status code handed to a listener.
 */
package cn.com.talrenor.esplatformparent.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 系统广播
 */
public class SystemBroadUtils {

    /**
     * Codes passed to the listener alongside the message text.
     */
    public static final int NETWORK_NONE = 110;// 没有网络
    public static final int NETWORK_MOBILE = 111;// 移动网络
    public static final int NETWORK_WIFI = 112;// WIFI

    /**
     * 网络变化广播（CONNECTIVITY_ACTION），把当前网络状态交给监听
     */
    public static class NetWorkBroadReceiver extends BroadcastReceiver {
        /**
         * Must be set before the receiver gets a broadcast, because onReceive calls it with no
         * null check.
         */
        private NetWorkInfoStateListener listener;

        public void setNetWorkBroadListener(NetWorkInfoStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network, or one not connected, counts as none; Wi-Fi is checked next, and
            // every other connected type, such as Ethernet, is reported as mobile.
            if (info == null || !info.isConnected()) {
                listener.callBackInternetInfo("当前网络不可用", NETWORK_NONE);
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                listener.callBackInternetInfo("WIFI网络", NETWORK_WIFI);
            } else {
                listener.callBackInternetInfo("移动网络", NETWORK_MOBILE);
            }
        }

        public interface NetWorkInfoStateListener {
            void callBackInternetInfo(String msg, int code);
        }
    }
}
