/*
 * Splits a string into one Token per char and, for a char whose two-byte GB2312 code falls inside
 * the BOUNDARIES table, sets its target to a single lowercase initial. getInstance lazily builds
 * one shared instance under a class lock; that instance holds only the charset that get uses.
 */
package cn.com.talrenor.esplatformparent.utils;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * 汉字转拼音（简化版）：每个字一个 Token，汉字的 target 只有拼音首字母。
 * 一级汉字在 GB2312 里按拼音排序，由编码所在区间得到首字母；二级汉字和其他符号 target 为原字符。
 */
public class HanziToPinyin {

    // 各首字母的第一个一级汉字的 GB2312 编码（啊 芭 擦 ……匝），最后一个是一级汉字的结束
    private static final int[] BOUNDARIES = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119,
            49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    /**
     * Letter j covers codes from BOUNDARIES[j] up to but not including BOUNDARIES[j + 1]; the
     * table has one entry more than this string, so j + 1 never runs past its end.
     */
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

    private static HanziToPinyin instance;
    private final Charset gb2312 = Charset.forName("GB2312");

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        // An empty input gives an empty list; a null input throws NullPointerException here.
        for (int i = 0; i < input.length(); i++) {
            String source = input.substring(i, i + 1);
            Token token = new Token();
            token.source = source;
            token.target = source;
            // A provisional type: PINYIN replaces it below when the code lands in a range.
            token.type = source.charAt(0) < 128 ? Token.LATIN : Token.UNKNOWN;
            byte[] bytes = source.getBytes(gb2312);
            if (bytes.length == 2) {
                // Bytes are read unsigned and big-endian, e.g. 0xB0 0xA1 give 176 * 256 + 161 =
                // 45217, the first boundary, so the target becomes "a".
                int code = (bytes[0] & 0xff) * 256 + (bytes[1] & 0xff);
                for (int j = 0; j < LETTERS.length(); j++) {
                    if (code >= BOUNDARIES[j] && code < BOUNDARIES[j + 1]) {
                        token.type = Token.PINYIN;
                        token.target = LETTERS.substring(j, j + 1);
                        break;
                    }
                }
            }
            tokens.add(token);
        }
        return tokens;
    }

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;
    }
}
