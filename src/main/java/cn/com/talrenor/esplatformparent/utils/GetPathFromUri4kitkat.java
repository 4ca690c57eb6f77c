/*
 * Resolves a Uri to a file-system path according to its kind. Document Uris from the
 * external-storage, downloads and media providers are decoded from their document id. Uris from
 * the app's own FileProvider are mapped under external storage, other content Uris are looked up
 * through the _data column, and file Uris give their path directly. The result is null when no
 * branch matches or the lookup finds no row.
 */
package cn.com.talrenor.esplatformparent.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Uri 转文件路径（4.4 起的文档 Uri 也能转）
 */
public class GetPathFromUri4kitkat {

    public static String getPath(Context context, Uri uri) {
        // isDocumentUri exists only from API 19, so the version test must come first; the && stops
        // evaluation on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // The primary and media branches below read split[1] without checking its length, so
            // there an id without a colon throws ArrayIndexOutOfBoundsException.
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // primary:Download/a.txt
                if ("primary".equalsIgnoreCase(split[0])) {
                    // A volume other than primary falls through to the final return null.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The downloads document id must be a number; otherwise Long.valueOf throws
                // NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // image:12
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // For a type other than image, video or audio, contentUri is still null when
                // passed on. The "_id=?" selection binds the numeric part, so only that row
                // matches.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // uri.getPath() starts with "/", so it is appended to the storage root without adding
            // a separator.
            if (ESFileProvider.getAuthorities(context).equals(uri.getAuthority())) {
                // 自己的FileProvider：路径名就是SD卡下的目录名（见 es_file_paths.xml）
                return Environment.getExternalStorageDirectory() + uri.getPath();
            }
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file Uri already holds the path, so no lookup is needed.
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        // Only the DATA column is requested. A null cursor from the resolver is turned into a null
        // result.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                // Only the first row is read. getColumnIndexOrThrow throws
                // IllegalArgumentException if the provider has no such column.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } finally {
            // Runs on the return inside try and on any exception, so the cursor is always
            // released.
            cursor.close();
        }
        return null;
    }
}
