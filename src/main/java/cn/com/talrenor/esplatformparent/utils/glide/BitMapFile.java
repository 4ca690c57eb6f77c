/*
 * Writes a bitmap to a path as JPEG at full quality.
 */
package cn.com.talrenor.esplatformparent.utils.glide;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitMapFile {

    /**
     * 图片存为JPEG文件，成功返回true
     */
    public static boolean saveBitmap2file(Bitmap bitmap, String path) {
        File file = new File(path);
        // Creates missing parent folders first; path must have a parent part, or getParentFile
        // returns null.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // compress returns false if encoding fails, and that value is passed back.
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
