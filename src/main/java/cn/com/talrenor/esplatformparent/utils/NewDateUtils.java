/*
 * Compares instants by calendar day in the device's default time zone, using the yyyy-MM-dd text
 * as the key.
 */
package cn.com.talrenor.esplatformparent.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewDateUtils {

    /**
     * 时间戳所在的日期，如 2017-05-03
     */
    public static String getDay(long time) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static boolean isToday(String day) {
        // day must use the same yyyy-MM-dd format, or this is false.
        return getDay(System.currentTimeMillis()).equals(day);
    }

    public static boolean isSameDay(long time1, long time2) {
        return getDay(time1).equals(getDay(time2));
    }
}
