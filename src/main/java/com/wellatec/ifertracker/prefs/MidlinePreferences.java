/*
 * Stores the chart midline as an int and the temperature unit it was set in, under separate keys
 * in one private file. initialize must run first.
 */
package com.wellatec.ifertracker.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 图表中心线缓存: 数值为温度×1000, 并记录设置时所用的温度单位(true为摄氏度)
 */
public class MidlinePreferences {
    private static final String PREFS_NAME = "midline_spf";
    private static final String MIDLINE_KEY = "midline";
    private static final String UNIT_KEY = "midline_unit";
    /** 未设置时的中心线: 36.5℃, 单位为摄氏度(见getTemUnit) */
    private static final int DEFAULT_MIDLINE = 36_500;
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
     * @param temperatureUnit 当前温度单位; 返回值的单位由getTemUnit给出, 由调用方换算
     */
    public static int getMidline(boolean temperatureUnit) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns the stored number unchanged, for example 36,500 by default, which reads as 36.5
        // only in the unit given by getTemUnit.
        return prefs.getInt(MIDLINE_KEY, DEFAULT_MIDLINE);
    }

    public static void setMidline(int midline) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The unit is saved by a separate call, so setMidline alone leaves getTemUnit at its
        // earlier value.
        prefs.edit().putInt(MIDLINE_KEY, midline).apply();
    }

    /**
     * @return 中心线所用的温度单位; 未设置过时与默认值一样为摄氏度
     */
    public static boolean getTemUnit() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(UNIT_KEY, true);
    }

    public static void setTemUnit(boolean unit) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(UNIT_KEY, unit).apply();
    }
}
