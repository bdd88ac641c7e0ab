/*
 * Keeps app-wide values in one private preferences file through static methods. These are a device
 * number created on first read, the time in seconds of the last domain configuration fetch, and
 * flags for the guidance pages. initialize must run first, because every method reads the static
 * context it sets.
 */
package com.wellatec.ifertracker.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 应用级缓存: 设备唯一号码与域名刷新时间
 */
public class AppPreferences {
    private static final String PREFS_NAME = "app_preferences_spf";
    private static final String DEVICE_NUMBER_KEY = "device_number";
    private static final String DOMAIN_URL_TIME_KEY = "domain_url_time";
    private static final String GUIDANCE_1_2_3_4_KEY = "show_guidance_page_1_2_3_4";
    private static final String GUIDANCE_5_6_7_KEY = "show_guidance_page_5_6_7";
    /**
     * Holds the Application, which lives as long as the process; it stays null until initialize is
     * called.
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

    /**
     * 手机设备唯一识别码; 第一次读取时生成一个UUID并保存
     */
    public static String getDeviceNumber() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String number = prefs.getString(DEVICE_NUMBER_KEY, null);
        // Only a missing key makes a new number; a stored empty string would be returned as is.
        if (number == null) {
            // UUID.toString gives lowercase hex with four dashes, so removing them leaves 32
            // characters.
            number = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background, but the in-memory preferences already hold the
            // value, so a second call in the same process returns the same number.
            prefs.edit().putString(DEVICE_NUMBER_KEY, number).apply();
        }
        return number;
    }

    /**
     * 上次成功获取域名配置的时间(秒)
     */
    public static int getDomainURLTime() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // 0 means no fetch has been recorded.
        return prefs.getInt(DOMAIN_URL_TIME_KEY, 0);
    }

    /**
     * 保存当前时间为获取域名配置的时间(秒)
     */
    public static void saveDomainURLTime() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Milliseconds divided by 1000 give whole epoch seconds, narrowed to int to match
        // getDomainURLTime.
        prefs.edit().putInt(DOMAIN_URL_TIME_KEY, (int) (System.currentTimeMillis() / 1000)).apply();
    }

    /**
     * 首页引导页1-4是否已显示过
     */
    public static boolean getShowGuidancePageState_1_2_3_4() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(GUIDANCE_1_2_3_4_KEY, false);
    }

    public static void saveShowGuidancePageState_1_2_3_4(boolean shown) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(GUIDANCE_1_2_3_4_KEY, shown).apply();
    }

    /**
     * 引导页5-7是否已显示过
     */
    public static void saveShowGuidancePageState_5_6_7(boolean shown) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(GUIDANCE_5_6_7_KEY, shown).apply();
    }
}
