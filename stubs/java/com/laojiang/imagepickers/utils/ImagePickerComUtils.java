// Stand-in for com.laojiang.imagepickers (image picker library), not served here: status bar colour.
package com.laojiang.imagepickers.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class ImagePickerComUtils {

    /**
     * Colours the status bar (API 21 and up; older versions keep theirs).
     */
    public static void changeStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
