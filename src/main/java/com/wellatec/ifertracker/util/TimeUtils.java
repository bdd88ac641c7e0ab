/*
 * Static helpers for seconds-of-day values (hour and minute to seconds and back), day and second
 * conversions, a month name for a Unix time, the length of the current month in milliseconds, and
 * a one-field JSON string.
 */
package com.wellatec.ifertracker.util;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final String LOG_TAG = "RemindUtils";
    /**
     * 默认的秒数是0
     */
    private static final int DEFAULT_SECONDS = 0;
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int SECONDS_PER_HOUR = 60 * 60;
    private static final int SECONDS_PER_DAY = 24 * 3600;
    private static final long MILLIS_PER_DAY = SECONDS_PER_DAY*1000L;

    /**
     * Despite the name, it returns seconds since midnight. For example, 7:30 gives 7 * 3600 + 30 *
     * 60 = 27000. An hour outside 0 to 23 or a minute outside 0 to 59 yields 0, the same as
     * midnight.
     */
    public static int timeToMillSeconds(int hour, int minute) {
        final boolean legal = hour >= 0 && hour <= 23 && minute >= 0 && minute <= 59;
        if (!legal) {
            Log.d(LOG_TAG, "输入的时间格式有误");
            return DEFAULT_SECONDS;
        }
        return hour* SECONDS_PER_HOUR + minute* SECONDS_PER_MINUTE;
    }

    /**
     * 输入秒数的大小,输出对应的小时和分钟
     * @param seconds 秒
     * @return 小时和分钟
     */
    public static String secondsToHourMiunute(int seconds){
        String hourMinute = null;
        // Negative input returns null. Hours are not wrapped at 24, so 90000 gives "25:00".
        final boolean legal = seconds >= 0;
        if(legal){
            int hour,minute;
            hour = seconds / SECONDS_PER_HOUR;
            minute = (seconds - hour * SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
            // Minutes are padded to two digits. For example, 3725 gives hour 1 and minute 2, so
            // "1:02".
            if(minute <= 9){
                hourMinute = hour + ":0" + minute;
            }else {
                hourMinute = hour + ":" + minute;
            }
        }
        return hourMinute;
    }

    public static int secondsToDays(int seconds){
        // Integer division drops any partial day, so 86399 gives 0.
        return seconds/ SECONDS_PER_DAY;
    }

    public static int daysToSeconds(int days){
        return days*SECONDS_PER_DAY;
    }

    /**
     * Produces a JSON object string holding a single custom_name field.
     */
    public static String toJsonString(String customName){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("custom_name", customName);
        return jsonObject.toJSONString();
    }

    /**
     * 获取当前时间的  秒
     */
    public static int getNowHourAndMinute(){
        int seconds = 0;
        long currentTimeMillis = System.currentTimeMillis();
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(currentTimeMillis);
        int hour = rightNow.get(rightNow.HOUR_OF_DAY);
        int minute = rightNow.get(rightNow.MINUTE);
        seconds = timeToMillSeconds(hour, minute);
        return seconds;
    }

    /**
     * 月份名, 如 "Jan" 或 "1月"
     */
    public static String unix2Month(long unixSec) {
        // The argument is in seconds, so it is scaled to milliseconds before formatting the short
        // month name in the default locale.
        return new SimpleDateFormat("MMM", Locale.getDefault()).format(new Date(unixSec * 1000L));
    }

    /**
     * Length of the current month in milliseconds, e.g. a 30-day month gives 30 * 86400000 =
     * 2592000000.
     */
    public static long getNowMonthHasMills(){
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        int day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return day* MILLIS_PER_DAY;
    }

}
