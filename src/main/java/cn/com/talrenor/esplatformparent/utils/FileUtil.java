/*
 * Maps file extensions to MIME types, opens a file in another app, deletes a file, and saves a
 * Bitmap as a JPEG on external storage. openFile combines getMIMEType and ESFileProvider.getUri,
 * so the receiving app gets a typed Uri that it is allowed to read.
 */
package cn.com.talrenor.esplatformparent.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 文件类型、打开、保存
 */
public class FileUtil {

    /**
     * Keys are lowercase extensions without the dot, to match what getFileTypeName returns. A key
     * added in uppercase would never be found.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("avi", "video/x-msvideo");
        MIME_TYPES.put("mov", "video/quicktime");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("amr", "audio/amr");
        MIME_TYPES.put("wav", "audio/x-wav");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("html", "text/html");
        MIME_TYPES.put("htm", "text/html");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("xls", "application/vnd.ms-excel");
        MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put("zip", "application/zip");
        MIME_TYPES.put("rar", "application/x-rar-compressed");
        MIME_TYPES.put("apk", "application/vnd.android.package-archive");
    }

    /**
     * 文件后缀（小写，不带点），没有后缀时为null
     */
    public static String getFileTypeName(String fileName) {
        // A name without a dot gives null. "a." gives an empty string, and "x.tar.GZ" gives "gz"
        // because only the part after the last dot is kept.
        if (fileName == null || fileName.lastIndexOf(".") < 0) {
            return null;
        }
        return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase(Locale.US);
    }

    /**
     * 按后缀得到MIME类型，不认识的后缀为任意类型
     */
    public static String getMIMEType(String fileName) {
        String type = MIME_TYPES.get(getFileTypeName(fileName));
        return type == null ? "*/*" : type;
    }

    public static String getMIMEType(File file) {
        return getMIMEType(file.getName());
    }

    /**
     * url最后一个 / 之后的文件名
     */
    public static String getFileName(String url) {
        // With no slash, lastIndexOf returns -1 and the whole string comes back. A trailing slash
        // gives an empty name, and a query string stays attached, as in "b.pdf?x=1".
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 用其他应用打开文件
     */
    public static void openFile(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The type is chosen from the file name alone, not from the file's content.
        intent.setDataAndType(ESFileProvider.getUri(activity, file), getMIMEType(file));
        // Without this read grant, the receiving app could not open a content Uri from this app's
        // provider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            T.showThort(activity, "没有可以打开该文件的应用");
        }
    }

    public static void delFile(String dir, String fileName) {
        File file = new File(dir, fileName);
        // Gives no sign of whether anything was removed: a missing file is skipped, and the result
        // of delete is ignored.
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 图片保存到SD卡的 dirName 目录下，返回文件路径
     */
    public static String saveBitmap(String dirName, Bitmap bitmap) {
        // Writes under the root of external storage, which needs external-storage write access.
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current millisecond time, so two saves in the same millisecond get the
        // same name.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality 90 out of 100. The alpha channel is dropped because JPEG has none.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returned whether or not the write succeeded. After an IOException the trace is printed,
        // and the file may be absent or partial.
        return file.getAbsolutePath();
    }
}
