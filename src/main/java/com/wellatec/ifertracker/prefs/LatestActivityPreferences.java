/*
 * Caches the latest event list for each account as raw content plus a time supplied by the caller;
 * both keys start with the account uuid. initialize must run first.
 */
package com.wellatec.ifertracker.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 最新活动列表缓存, 按账号uuid保存内容和获取时间
 */
public class LatestActivityPreferences {
    private static final String PREFS_NAME = "latest_activity_spf";
    private static final String TIME_KEY = "_time";
    private static final String CONTENT_KEY = "_content";
    private static Context context;

    /**
     * 初始化,该方法必须在Application中初始化
     *
     * @param application appContext
     */
    public static void initialize(Application application) {
        context = application;
    }

    public static void saveLatestEventList(String uuid, long time, String content) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Both values go into one apply, so the time and the content are saved together.
        prefs.edit().putLong(uuid + TIME_KEY, time).putString(uuid + CONTENT_KEY, content).apply();
    }

    public static long getLatestEventListTime(String uuid) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // 0 when nothing has been saved for this account; the unit is whatever the caller passed
        // to saveLatestEventList.
        return prefs.getLong(uuid + TIME_KEY, 0);
    }

    public static String getLatestEventListContent(String uuid) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null, not "", when nothing has been saved.
        return prefs.getString(uuid + CONTENT_KEY, null);
    }
}
