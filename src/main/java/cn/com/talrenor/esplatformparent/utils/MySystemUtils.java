/*
 * Reports whether the active network exists and is connected; when there is no active network,
 * getActiveNetworkInfo returns null and the result is false.
 */
package cn.com.talrenor.esplatformparent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MySystemUtils {

    /**
     * 是否有已连接的网络
     */
    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
