/*
 * Checks runtime permissions for an Activity and, when a checked one is missing, asks the system
 * for it through ActivityCompat.requestPermissions. Each method returns true only when every
 * permission it checks is already granted. False means a request was started, and the answer
 * arrives later in the activity's permission-result callback. The verify methods request the whole
 * PERMISSIONS_STORAGE group under code 1 whatever was missing; the request methods ask only for
 * the missing ones under code 10.
 */
package cn.com.talrenor.esplatformparent.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Request code 1 is used by the group checks below; the request methods use 10. The
     * result handler must tell them apart by this value.
     */
    private final static int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * The group asked for by the verify methods. The callback's result arrays follow this array's
     * order: read storage, write storage, then audio.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Checks write storage and audio. If either one is missing, all three in the group are
     * requested; granted write with denied audio still returns false.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        boolean isBol = true;
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRecord = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED || permissionRecord != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
            isBol = false;
        }
        return isBol;
    }

    /**
     * Checks only RECORD_AUDIO. A denied audio permission starts a request for the full group and
     * returns false, whatever the storage state.
     */
    public static boolean verifyStoragePermissionsAll(Activity activity) {
        boolean isBol = true;
        int permissionRecord = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO);
        if (permissionRecord != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
            isBol = false;
        }
        return isBol;
    }

    /**
     * Checks only READ_EXTERNAL_STORAGE and requests the full group when it is missing.
     */
    public static boolean verifyReadStoragePermissions(Activity activity) {
        boolean isBol = true;
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
            isBol = false;
        }
        return isBol;
    }

    public static boolean requestSDCardPermission(Activity mActivity) {

        boolean checkSDCardResult = true;
        boolean checkCameraResult = true;
        List<String> missing = new ArrayList<>();

        // Android 6.0+ 动态申请权限
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            L.i("权限");
            // The missing permissions are gathered and asked for in one request with code 10, as
            // the system presents only one request at a time.
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            checkSDCardResult = false;
        }
        // Camera is checked on its own, apart from storage. With write granted and camera denied,
        // missing holds only CAMERA, one request is made, and the method returns false.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
            checkCameraResult = false;
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), 10);
        }
        // Either flag is false exactly when missing is non-empty, so false always means a request
        // was just started.
        if (!checkCameraResult || !checkSDCardResult) {
            return false;
        }
        return true;
    }

    /**
     * Same as requestSDCardPermission but also asks for audio, in one request under code 10.
     */
    public static boolean requestAudioPermission(Activity mActivity) {
        boolean checkSDCardResult = true;
        boolean checkCameraResult = true;
        boolean checkAudio = true;
        List<String> missing = new ArrayList<>();

        // Android 6.0+ 动态申请权限
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            L.i("权限");
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            checkSDCardResult = false;
        }
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
            checkCameraResult = false;
        }
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.RECORD_AUDIO);
            checkAudio = false;
        }
        // At most one request is started; it covers all three permissions when none has been
        // granted.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), 10);
        }
        if (!checkCameraResult || !checkSDCardResult || !checkAudio) {
            return false;
        }
        return true;
    }

    public static boolean requestCameraPermission(Activity mActivity) {
        // Starts false and becomes true only on the else branch, so any call that starts a request
        // returns false.
        boolean checkCameraResult = false;
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 10);
        } else {
            checkCameraResult = true;
        }
        return checkCameraResult;
    }

    /**
     * Works the same way as the camera check, but for CALL_PHONE. Its result shares code 10 with
     * the other request methods, so the callback can tell them apart only by the permissions
     * array.
     */
    public static boolean requestCallPhonePermission(Activity mActivity) {
        boolean checkCallPhoneResult = false;
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 10);
        } else {
            checkCallPhoneResult = true;
        }
        return checkCallPhoneResult;
    }
}
