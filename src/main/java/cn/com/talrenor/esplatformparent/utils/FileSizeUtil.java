/*
 * Formats a byte count using steps of 1024, as whole bytes below 1 KB and with two decimals above
 * that.
 */
package cn.com.talrenor.esplatformparent.utils;

import java.text.DecimalFormat;

public class FileSizeUtil {

    /**
     * 字节数转 B、KB、MB、GB
     */
    public static String formetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // For example, 1536 bytes gives 1536 / 1024.0 = 1.5, formatted as 1.50KB.
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
