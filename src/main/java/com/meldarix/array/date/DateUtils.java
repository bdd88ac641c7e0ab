/*
 * Formats and shifts times given as epoch seconds, using the default time zone and locale for
 * every pattern. Each call builds its own SimpleDateFormat or Calendar, so no formatter state is
 * shared between calls. Day boundaries come from Calendar, which handles month ends and
 * daylight-saving changes when moving by whole days.
 */
package com.meldarix.array.date;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具类. Times are epoch seconds in the device's time zone unless a Date is passed.
 */
public class DateUtils {

    /**
     * Used only to compare whole days after zone correction and to size the fixed sleep span.
     */
    private static final int SECONDS_PER_DAY = 24 * 3600;

    /** 当前时间,秒 */
    public static long getCurrentTimeInSecond() {
        return System.currentTimeMillis() / 1000;
    }

    /** 当前时间,可用作文件名, e.g. 20200101083000 */
    public static String getCurrentTime() {
        return format("yyyyMMddHHmmss", getCurrentTimeInSecond());
    }

    /** 设备当前时区偏移(秒),含夏令时 */
    public static long getTimeZone() {
        // getOffset is taken for the current instant, so it includes daylight saving; for example,
        // UTC+8 gives 28800.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    /** 时区偏移(秒)是否在 UTC-12 到 UTC+14 之间 */
    public static boolean isAvailableTimeZone(int timeZone) {
        // The range is -43200 to 50400 seconds, both ends included.
        return timeZone >= -12 * 3600 && timeZone <= 14 * 3600;
    }

    public static String getTime(long unixSec) {
        return format("yyyy-MM-dd HH:mm:ss", unixSec);
    }

    public static String getTime(long unixSec, java.text.DateFormat dateFormat) {
        // Seconds are scaled to milliseconds, and dateFormat's own zone and locale apply.
        return dateFormat.format(new Date(unixSec * 1000));
    }

    public static String getTime(Date date) {
        // Milliseconds are truncated to whole seconds before formatting.
        return getTime(date.getTime() / 1000);
    }

    /** 生日等日期, e.g. 2020-01-01 */
    public static String getTime1(Date date) {
        return format("yyyy-MM-dd", date.getTime() / 1000);
    }

    public static String getTimeYMDHM(Date date) {
        return format("yyyy-MM-dd HH:mm", date.getTime() / 1000);
    }

    public static String getYMD(long unixSec) {
        return format("yyyy-MM-dd", unixSec);
    }

    public static String getTimeFormat0(long unixSec) {
        return getTime(unixSec);
    }

    /** 时:分, 随系统的12/24小时制 */
    public static String getTimeFormat2(Context context, long unixSec) {
        // is24HourFormat follows the system setting, and "h:mm a" adds the locale's AM/PM marker.
        return format(DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a", unixSec);
    }

    /** 月-日 时:分 */
    public static String getTimeFormat4(Context context, long unixSec) {
        return format("MM-dd", unixSec) + " " + getTimeFormat2(context, unixSec);
    }

    /** 月日, 中文 "1月5日", 其它语言 "Jan 5" */
    public static String getTimeFormat5(Context context, long unixSec) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the language code is checked, so every Chinese variant gets the Chinese pattern.
        String pattern = "zh".equals(locale.getLanguage()) ? "M月d日" : "MMM d";
        return new SimpleDateFormat(pattern, locale).format(new Date(unixSec * 1000));
    }

    /** 日期的数字形式 yyyyMMdd, 用于比较日期先后 */
    public static int formatSecondTime5(long unixSec) {
        // Fixed-width fields make number order match date order; for example, 2020-01-05 gives
        // 20200105, which is less than 20200106.
        return Integer.parseInt(format("yyyyMMdd", unixSec));
    }

    /** 所在天的 00:00:00 */
    public static long getTimeAt0000(long unixSec) {
        return getSomeDayAt0000(unixSec, 0);
    }

    /** 所在天的 23:59:59 */
    public static long getTimeAt2359(long unixSec) {
        // Next local midnight minus one second. This stays correct on days that are 23 or 25 hours
        // long.
        return getSomeDayAt0000(unixSec, 1) - 1;
    }

    /** 所在天加 days 天的 00:00:00 */
    public static long getSomeDayAt0000(long unixSec, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(unixSec * 1000);
        // The time fields are zeroed before days are added, so the add starts from midnight.
        // Negative days go back, and month or year ends roll over.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis() / 1000;
    }

    public static long getNextDayAt0000(long unixSec) {
        return getSomeDayAt0000(unixSec, 1);
    }

    public static long getTodayTimeAt0000() {
        return getTimeAt0000(getCurrentTimeInSecond());
    }

    public static long getTodayUnix() {
        return getTodayTimeAt0000();
    }

    /** 两个时间所在天相隔的天数, end 在后为正 */
    public static int getDaysInterval(long startSec, long endSec) {
        // Adding that moment's zone offset to local midnight gives the same date's UTC midnight,
        // so the difference is a whole number of days. For example, in UTC+8, 1 Jan 23:00 and 2
        // Jan 01:00 give 1.
        long start = getTimeAt0000(startSec) + TimeZone.getDefault().getOffset(startSec * 1000) / 1000;
        long end = getTimeAt0000(endSec) + TimeZone.getDefault().getOffset(endSec * 1000) / 1000;
        return (int) ((end - start) / SECONDS_PER_DAY);
    }

    /** 默认入睡时间 1991-01-01 18:00:00 */
    public static long getSleepStartTime() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the milliseconds and all other fields, so the result depends only on the
        // default time zone.
        calendar.clear();
        calendar.set(1991, Calendar.JANUARY, 1, 18, 0, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /** 默认醒来时间 1991-01-02 17:59:59 */
    public static long getSleepEndTime() {
        // 86399 seconds after the start, which is the second before 18:00 on the next day.
        return getSleepStartTime() + SECONDS_PER_DAY - 1;
    }

    private static String format(String pattern, long unixSec) {
        // new Date takes milliseconds, hence the factor 1000.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(unixSec * 1000));
    }
}
