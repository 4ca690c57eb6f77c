/*
 * Extends the support FileProvider unchanged and builds file Uris: a content Uri under the
 * authority package name + ".fileProvider" on Android 7.0 (API 24) and later, and a plain file Uri
 * below that.
 */
package cn.com.talrenor.esplatformparent.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 应用自己的FileProvider（清单里的 provider，路径见 res/xml/es_file_paths.xml）
 */
public class ESFileProvider extends FileProvider {

    public static String getAuthorities(Context context) {
        return context.getApplicationContext().getPackageName() + ".fileProvider";
    }

    /**
     * 7.0 及以上给 content Uri，以下给 file Uri
     */
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws IllegalArgumentException if the file lies outside the paths
            // configured for this authority.
            return FileProvider.getUriForFile(context, getAuthorities(context), file);
        }
        return Uri.fromFile(file);
    }
}
