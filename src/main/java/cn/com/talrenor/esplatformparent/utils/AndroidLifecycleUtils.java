/*
 * Decides whether an image load may go ahead for an Activity, support Fragment or Context; the
 * Fragment and Context overloads hand off to the Activity check, and any null or non-Activity
 * input yields true.
 */
package cn.com.talrenor.esplatformparent.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class AndroidLifecycleUtils {

    /**
     * 判断组件是否处于可用状态
     */
    public static boolean canLoadImage(Activity activity) {
        // Parses as null || (not destroyed && not finishing); isDestroyed is consulted only from
        // API 17, where it exists.
        return activity == null || !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) && !activity.isFinishing();
    }

    public static boolean canLoadImage(Fragment fragment) {
        boolean canLoad = true;
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            canLoad = canLoadImage(activity);
        }
        return canLoad;
    }

    public static boolean canLoadImage(Context context) {
        boolean canLoad = true;
        if (context != null) {
            if ((context instanceof Activity)) {
                Activity activity = (Activity) context;
                canLoad = canLoadImage(activity);
            }
        }
        return canLoad;
    }

}
