/*
 * Formats millisecond timestamps as Chinese-style date and time strings in the device's default
 * time zone, and turns weekdays and small numbers into Chinese words. Every formatting method goes
 * through format, which builds a new SimpleDateFormat on each call. getStandardDate chooses a
 * relative label from the age of a time. It relies on isSameDay, which compares the yyyy-MM-dd
 * strings of two times.
 */
package cn.com.talrenor.esplatformparent.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化，参数都是毫秒时间戳
 */
public class ESDateUtil {

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] NUMS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private static String format(String pattern, long time) {
        // A new formatter on each call means no instance is shared between threads;
        // SimpleDateFormat holds mutable state.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    // 2017-05-03
    public static String getDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    // 2017-05-03 08:30
    public static String getDate4(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    // 05-03 08:30
    public static String getDate5(long time) {
        return format("MM-dd HH:mm", time);
    }

    // 2017年05月03日 08:30
    public static String getDate6(long time) {
        return format("yyyy年MM月dd日 HH:mm", time);
    }

    // 今天 2017-05-03
    public static String getNowDate3() {
        return getDate(System.currentTimeMillis());
    }

    // 今天是星期几
    public static String getWeek() {
        return getWeekLong(System.currentTimeMillis());
    }

    public static String getWeekLong(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index
        // into WEEKS, which starts at 星期日.
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 今天是一周的第几天：1 星期一 …… 7 星期日
     */
    public static int getWeekNum() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar.SUNDAY is 1, so Sunday becomes 7. Monday (2) through Saturday (7) become 1
        // through 6.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /**
     * 数字转大写：1 一，10 十，12 十二，20 二十
     */
    public static String numToString(int num) {
        // Expects 0 to 99. A negative value, or 100 and above, would index outside NUMS.
        if (num < 10) {
            return NUMS[num];
        }
        int ten = num / 10;
        int one = num % 10;
        // For 15: ten is 1, giving no leading digit, and one is 5, so the result is 十五. For 37 the
        // result is 三十七; for 20, one is 0, so the result is 二十.
        return (ten == 1 ? "" : NUMS[ten]) + "十" + (one == 0 ? "" : NUMS[one]);
    }

    // 08:30
    public static String getHHmm(long time) {
        return format("HH:mm", time);
    }

    public static boolean isSameDay(long time1, long time2) {
        // Compares calendar days in the default time zone. Two times one minute apart across
        // midnight count as different days.
        return getDate(time1).equals(getDate(time2));
    }

    // 2017年05月03日
    public static String getDateWord(long time) {
        return format("yyyy年MM月dd日", time);
    }

    /**
     * 评论时间：刚刚、x分钟前、x小时前、昨天 08:30，更早的显示日期
     */
    public static String getStandardDate(long time) {
        // Integer division floors the age, so 59 seconds gives 0 and 刚刚. A time in the future
        // gives a negative number, which also lands here.
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (isSameDay(time, System.currentTimeMillis())) {
            // Reached only for ages of 60 minutes or more on today's date. For example, 150
            // minutes gives 150 / 60 = 2, so 2小时前.
            return (minutes / 60) + "小时前";
        } else if (isSameDay(time + 24 * 60 * 60 * 1000L, System.currentTimeMillis())) {
            return "昨天 " + getHHmm(time);
        }
        return getDate4(time);
    }

    /**
     * 秒数转 00:00
     */
    public static String timeStr(long second) {
        // 125 seconds gives 02:05. Minutes are not wrapped into hours, so 3725 seconds gives
        // 62:05.
        return String.format(Locale.CHINA, "%02d:%02d", second / 60, second % 60);
    }
}
