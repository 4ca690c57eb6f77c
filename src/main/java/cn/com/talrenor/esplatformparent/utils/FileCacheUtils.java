/*
 * Deletes everything inside the internal and external cache directories and inside each given
 * path, working depth-first so that subdirectories are emptied before they are deleted.
 */
package cn.com.talrenor.esplatformparent.utils;

import android.content.Context;

import java.io.File;

/**
 * 清理缓存
 */
public class FileCacheUtils {

    /**
     * 清除应用内外的缓存目录，以及传入的各个目录里的文件（目录本身保留）
     */
    public static void cleanApplicationData(Context context, String... filePaths) {
        deleteFilesByDirectory(context.getCacheDir());
        deleteFilesByDirectory(context.getExternalCacheDir());
        for (String filePath : filePaths) {
            deleteFilesByDirectory(new File(filePath));
        }
    }

    private static void deleteFilesByDirectory(File directory) {
        // Null covers getExternalCacheDir when external storage is unavailable. A path that does
        // not exist, or that is a plain file, is left untouched.
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        for (File item : directory.listFiles()) {
            if (item.isDirectory()) {
                // The subdirectory is emptied first because File.delete does not remove a
                // directory that still has entries.
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }
}
