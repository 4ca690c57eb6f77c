/*
 * Returns an index letter A–Z for a name from the pinyin of its first character via HanziToPinyin.
 * It falls back to "#" for empty names, leading digits, no pinyin, or a first letter outside A–Z.
 */
package cn.com.talrenor.esplatformparent.utils;

import android.text.TextUtils;

import java.util.ArrayList;

public class GetInitialLetter {
    final String DefaultLetter = "#";//默认

    String letter = DefaultLetter;

    /**
     * 获取首字母的方法。
     * 只取名字第一个字符对应拼音的首字母。
     *
     * @param name
     * @return 首字母，默认是#
     */
    public  String getLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return DefaultLetter;
        }
        //数字的情况,首字母默认是#
        char char0 = name.toLowerCase().charAt(0);
        if (Character.isDigit(char0)) {
            return DefaultLetter;
        }
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.substring(0, 1));
        if (tokens != null && tokens.size() > 0 && tokens.get(0).target.length() > 0) {
            HanziToPinyin.Token token = tokens.get(0);
            String letter = token.target.substring(0, 1).toUpperCase();
            char c = letter.charAt(0);
            // Upper-casing first lets both cases pass; a token starting with a digit or symbol
            // still falls back to "#".
            if (c < 'A' || c > 'Z') {
                return DefaultLetter;
            }
            return letter;
        }
        return DefaultLetter;
    }
}
