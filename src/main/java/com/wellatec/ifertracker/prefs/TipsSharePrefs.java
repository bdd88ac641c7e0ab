/*
 * Tracks, for each reminder type, the last day a menstruation or wear reminder was shown, so each
 * one shows at most once per day. The setters store today's date as "yyyy-MM-dd", and the checks
 * compare the stored string with today's. initialize must run first.
 */
package com.wellatec.ifertracker.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 事件提醒缓存信息
 */

public class TipsSharePrefs {
    private static final String PREFS_NAME = "tips_share";
    private static final String ALREADY_MENSES_KEY = "tips_already_menses";
    private static final String ALREADY_WEAR_KEY = "tips_already_wear";
    private static Context context;
    /**
     * Uses the default locale and time zone, so "today" follows the device's local calendar day.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * 初始化Application,该方法必须在Application中初始化
     *
     * @param application appContext
     */
    public static void initialize(Application application) {
        context = application;
    }

    /**
     * 今天是否已经提示过月经
     *
     * @return true-- 表示今天已经提示，false--表示今天没有提示
     */
    public static boolean isAlreadyTipsMenses() {
        String time = dateFormat.format(new Date()); // 获取当前时间
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing entry or any earlier day differs from today's string and gives false, so the
        // flag lapses when the date changes, with no reset needed.
        return preferences.getString(ALREADY_MENSES_KEY, "").equals(time);
    }

    /**
     * 记录今天已经提示过月经
     */
    public static void setAlreadyTipsMenses() {
        String time = dateFormat.format(new Date());
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Overwrites the previous day, so only the latest date is kept.
        preferences.edit().putString(ALREADY_MENSES_KEY, time).apply();
    }

    /**
     * 今天是否已经提示过佩戴
     *
     * @return true-- 表示今天已经提示，false--表示今天没有提示
     */
    public static boolean isAlreadyTipsWear() {
        String time = dateFormat.format(new Date());
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Same day comparison for the wear reminder, under its own key.
        return preferences.getString(ALREADY_WEAR_KEY, "").equals(time);
    }

    /**
     * 记录今天已经提示过佩戴
     */
    public static void setAlreadyTipsWear() {
        String time = dateFormat.format(new Date());
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(ALREADY_WEAR_KEY, time).apply();
    }

    /**
     * 清空缓存
     */
    public static void clear() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // After this, both reminders count as not yet shown today.
        preferences.edit().clear().apply();
    }
}
