/*
 * Caches the home page's hot activities as a fastjson array string, together with the time in
 * milliseconds when they were saved. isNeedRefresh compares that time with the current time to
 * decide whether to fetch again. initialize must run first.
 */
package com.wellatec.ifertracker.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.wellatec.ifertracker.data.HotActivityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页热门活动缓存; 每天刷新一次
 */
public class LatestActivityHomePreferences {
    private static final String PREFS_NAME = "latest_activity_home_spf";
    private static final String MESSAGE_KEY = "message";
    private static final String TIME_KEY = "time";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; the L suffix makes the product a long.
     */
    private static final long REFRESH_MILLS = 24 * 60 * 60 * 1000L;
    private static Context context;

    /**
     * 初始化,该方法必须在Application中初始化
     *
     * @param application appContext
     */
    public static void initialize(Application application) {
        context = application;
    }

    public static List<HotActivityEntity> getLatestActivityMessage() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(MESSAGE_KEY, null);
        // With nothing saved the method returns a new empty list; a saved "[]" also parses to an
        // empty list.
        return json == null ? new ArrayList<HotActivityEntity>() : JSON.parseArray(json, HotActivityEntity.class);
    }

    /**
     * @return 缓存为空或者超过一天未更新时为true
     */
    public static boolean isNeedRefresh() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // With nothing saved the stored time is 0, so the difference is the whole current epoch
        // time and the result is true. The comparison is strict, so exactly 86,400,000 ms after
        // saving still gives false.
        return System.currentTimeMillis() - prefs.getLong(TIME_KEY, 0) > REFRESH_MILLS;
    }

    public static void updateLatestActivityMessage(ArrayList<HotActivityEntity> list) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The list and its time go into one edit, so the timestamp always matches the list it
        // describes.
        prefs.edit().putString(MESSAGE_KEY, JSON.toJSONString(list))
                .putLong(TIME_KEY, System.currentTimeMillis()).apply();
    }
}
