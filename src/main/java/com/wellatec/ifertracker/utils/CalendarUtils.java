/*
 * Thin wrappers over java.util.Calendar in the device's default time zone, so their results depend
 * on that zone.
 */
package com.wellatec.ifertracker.utils;

import java.util.Calendar;

/**
 * 日历工具类; 月份从0开始, 时间戳单位为秒
 */
public class CalendarUtils {

    /**
     * 毫秒转为秒
     */
    public static long getTimeUnix(long timeMillis) {
        return timeMillis / 1000;
    }

    /**
     * @return 某天0点的时间戳
     */
    public static long getTimeUnix(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so the result is midnight of that day rather than
        // the current time of day.
        calendar.clear();
        // Calendar is lenient by default, so out-of-range values roll over; for example, month 12
        // becomes month 0 of the next year.
        calendar.set(year, month, dayOfMonth);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * @return 今天0点的时间戳
     */
    public static long getTodayUnix() {
        Calendar calendar = Calendar.getInstance();
        return getTimeUnix(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @return 某月的天数
     */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        // getActualMaximum accounts for leap years; for example, month 1 gives 29 in a leap year.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return 某天是星期几, 星期天为1
     */
    public static int getWeekDayFromDate(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
