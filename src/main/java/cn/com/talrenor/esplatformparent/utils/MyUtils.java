package cn.com.talrenor.esplatformparent.utils;

import android.text.TextUtils;

/**
 * Phone-number checks for mainland mobile numbers.
 */
public class MyUtils {
    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // The pattern requires 11 digits total, matched against the whole string by matches(). The
        // second digit must be 3 to 9, so numbers starting 14, 16 or 19 pass and 12 is rejected.
        String telRegex = "[1][3-9]\\d{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // Null and empty input both return false, avoiding a NullPointerException from matches().
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }
}
