/*
 * Turns a snippet of HTML into plain text.
 */
package cn.com.talrenor.esplatformparent.utils.textview;

public class ESTextUtils {

    /**
     * 去掉HTML标签（和 &nbsp;），留下文字
     */
    public static String deleteHtml(String htmlStr) {
        if (htmlStr == null) {
            return null;
        }
        // E.g. "<p>a&nbsp;b</p>" becomes "a b".
        return htmlStr.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }
}
