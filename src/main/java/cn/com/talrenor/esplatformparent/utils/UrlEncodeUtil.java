/*
 * Percent-encodes and decodes text as UTF-8 with URLEncoder and URLDecoder. Null or empty input,
 * and any exception, give an empty string.
 */
package cn.com.talrenor.esplatformparent.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlEncodeUtil {

    /**
     * 编码
     *
     * @param s 原文
     */
    public static String toURLEncoded(String s) {
        if (s == null || s.equals("")) {
            L.i("toURLEncoded error:" + s);
            return "";
        }

        try {
            // The bytes come from the platform default charset and are read back as UTF-8, which
            // leaves the text unchanged where that default is UTF-8, as on Android.
            String str = new String(s.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception e) {
            L.i("toURLEncoded error:" + s, e.getMessage());
        }

        return "";
    }

    /**
     * 解码
     *
     * @param s 原文
     */
    public static String toURLDecoded(String s) {
        if (s == null || s.equals("")) {
            L.i("toURLDecoded error:" + s);
            return "";
        }

        try {
            String str = new String(s.getBytes(), "UTF-8");
            // URLDecoder turns "+" into a space, and a malformed escape such as "%zz" throws, so
            // the result is an empty string.
            str = URLDecoder.decode(str, "UTF-8");
            return str;
        } catch (Exception e) {
            L.i("toURLDecoded error:" + s, e.getMessage());
        }

        return "";
    }
}
