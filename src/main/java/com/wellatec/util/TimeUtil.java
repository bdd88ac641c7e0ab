/*
 * Formats timestamps given in seconds as local date-time text.
 */
package com.wellatec.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志用的时间格式
 */
public class TimeUtil {

    /** 秒级时间戳格式化为 yyyy-MM-dd HH:mm:ss */
    public static String formatTime(long seconds) {
        // Seconds are converted to milliseconds first. A new formatter is made on every call, so
        // threads share none, and the default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
