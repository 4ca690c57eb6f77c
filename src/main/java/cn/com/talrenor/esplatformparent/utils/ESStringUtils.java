package cn.com.talrenor.esplatformparent.utils;

import android.text.TextUtils;

public class ESStringUtils {

    /**
     * 检测手机号是否正确
     */
    public static boolean isMobileNO(String mobiles) {
        // Must be 11 digits starting with 1 then 3 to 9. 13812345678 passes and 12812345678
        // fails. Null or empty returns false.
        String telRegex = "[1][3-9]\\d{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

}
