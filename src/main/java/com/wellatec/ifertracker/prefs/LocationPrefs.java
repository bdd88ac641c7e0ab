/*
 * Static store for a device token and its time in the "location_spf" file. initialize must run
 * first with the Application; after that each method opens the file from the saved context, so the
 * context is the only state kept.
 */
package com.wellatec.ifertracker.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 位置信息缓存类
 */
public class LocationPrefs {
    private static final String PREFS_NAME = "location_spf";
    private static final String DEVICE_TOKEN_KEY = "account_device_token";
    private static final String DEVICE_TOKEN_TIME_KEY = "account_device_token_time";
    /**
     * Null until initialize runs; any accessor called earlier throws NullPointerException.
     */
    private static Context context;

    /**
     * 初始化,该方法必须在Application中初始化
     *
     * @param application appContext
     */
    public static void initialize(Application application) {
        context = application;
    }

    public static int getAccountDeviceTokenTime() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The time is kept as an int; 0 means none has been stored.
        return prefs.getInt(DEVICE_TOKEN_TIME_KEY, 0);
    }

    public static void setAccountDeviceTokenTime(int deviceTokenTime) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(DEVICE_TOKEN_TIME_KEY, deviceTokenTime);
        editor.apply();
    }

    /**
     * 获取设备缓存信息
     *
     * @return 缓存的token信息
     */
    public static String getAccountDeviceToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null, not "", when no token has been saved.
        return prefs.getString(DEVICE_TOKEN_KEY, null);
    }

    /**
     * 设备缓存token信息
     *
     * @param token token
     */
    public static void setAccountDeviceToken(String token) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DEVICE_TOKEN_KEY, token);
        editor.apply();
    }

    /**
     * 清空缓存
     */
    public static void clear() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Empties only this file; entries in AppPrefHelper's file are untouched.
        prefs.edit().clear().apply();
    }
}
