/*
 * Helpers for screen width, location text and placing a phone call.
 */
package cn.com.talrenor.esplatformparent.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * 屏幕、位置、电话
 */
public class SystemComUtils {

    public static int getScreenWidth(Context context) {
        // The width in pixels of the current display metrics, so it changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 位置转文字：经度、纬度
     */
    public static String updateWithNewLocation(Activity activity, Location location) {
        // Longitude first, then latitude on a second line, printed with Java's default double
        // formatting.
        return "经度：" + location.getLongitude() + "\n纬度：" + location.getLatitude();
    }

    /**
     * 打电话：isConfirm 为true时先询问，确认后打开拨号盘；否则直接拨出（没有拨打权限时先申请）
     */
    public static void callPhone(final Activity activity, final String number, boolean isConfirm) {
        // The confirm path opens the dialer with the number filled in and needs no call
        // permission, because the user still presses call.
        if (isConfirm) {
            new AlertDialog.Builder(activity)
                    .setMessage("是否拨打电话 " + number)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                        }
                    })
                    .show();
        } else if (PermissionUtils.requestCallPhonePermission(activity)) {
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        }
    }
}
