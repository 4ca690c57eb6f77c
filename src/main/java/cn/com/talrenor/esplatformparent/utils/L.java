/*
 * Wraps android.util.Log so that every call is dropped while the public isDebug flag is false; the
 * one-argument methods log under the fixed TAG.
 */
package cn.com.talrenor.esplatformparent.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class L {
    private static final String TAG = "esplatform";
    /**
     * Public and mutable, so any caller can silence all logging at runtime.
     */
    public static boolean isDebug = true;

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, msg);
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, msg);
    }
}
