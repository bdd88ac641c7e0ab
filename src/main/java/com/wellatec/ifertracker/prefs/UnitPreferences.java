/*
 * Stores three unit choices as booleans in the private "unit_data" preferences file: temperature,
 * height and weight. Every method goes through appContext, so initialize must run first; until
 * then appContext is null and each call throws a NullPointerException. Each getter returns true
 * when nothing is stored, and clear empties the file, which puts all three units back to that
 * default.
 */
package com.wellatec.ifertracker.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class UnitPreferences {

    //本地单位存储文件
    public static final String UNIT_DATA_PREFS = "unit_data";
    //体温单位的存储键值
    private static final String KEY_TEMPERATURE_UNIT = "key_temperature_unit";
    //体重单位的存储建值
    private static final String KEY_WEIGHT_UNIT = "key_weight_unit";
    //身高单位的存储建值
    private static final String KEY_HEIGHT_UNIT = "key_height_unit";


    /**
     * The context set by initialize; every read and write below depends on it.
     */
    private static Context appContext;

    public static void initialize(Application app) {
        appContext = app;
    }

    /**
     * 保存体温的单位
     *
     * @param isCenti 当前是否是摄氏度
     */
    public static void saveTemperatureUnit(boolean isCenti) {
        //获取本地存储的SharePrefences文件指向
        SharedPreferences settings = appContext.getSharedPreferences(UNIT_DATA_PREFS,
                Context.MODE_PRIVATE);
        //存入当前是否是摄氏度
        SharedPreferences.Editor editor = settings.edit();
        // true means Celsius, false means the other unit, matching what getTemperatureUnit
        // returns.
        editor.putBoolean(KEY_TEMPERATURE_UNIT, isCenti);
        // apply writes to disk in the background, but the new value is visible to the getters
        // right away.
        editor.apply();
    }
    /**
     * 保存身高的单位
     *
     * @param isCenti 当前是否是厘米
     */
    public static void saveHeightUnit(boolean isCenti) {
        //获取本地存储的SharePrefences文件指向
        SharedPreferences settings = appContext.getSharedPreferences(UNIT_DATA_PREFS,
                Context.MODE_PRIVATE);
        //存入当前是否是厘米
        SharedPreferences.Editor editor = settings.edit();
        // true means centimetres; the stored value is read back by getHeightUnit.
        editor.putBoolean(KEY_HEIGHT_UNIT, isCenti);
        editor.apply();
    }
    /**
     * 保存体重的单位
     *
     * @param isKg 当前是否是千克单位
     */
    public static void saveWeightUnit(boolean isKg) {
        //获取本地存储的SharePrefences文件指向
        SharedPreferences settings = appContext.getSharedPreferences(UNIT_DATA_PREFS,
                Context.MODE_PRIVATE);
        //存入当前是否是千克
        SharedPreferences.Editor editor = settings.edit();
        // true means kilograms, false the other unit described in getWeightUnit.
        editor.putBoolean(KEY_WEIGHT_UNIT, isKg);
        editor.apply();
    }
    /**
     * 返回当前的温度单位  默认为摄氏度
     *
     * @return true  为摄氏度   false为华氏度
     */
    public static boolean getTemperatureUnit() {
        //获取本地存储的SharePrefences文件指向
        SharedPreferences settings = appContext.getSharedPreferences(UNIT_DATA_PREFS,
                Context.MODE_PRIVATE);
        // With no saved value this returns true, so a fresh install shows Celsius.
        return settings.getBoolean(KEY_TEMPERATURE_UNIT, true);
    }
    /**
     * 返回当前的身高单位  默认为厘米
     *
     * @return true  为厘米
     */
    public static boolean getHeightUnit() {
        //获取本地存储的SharePrefences文件指向
        SharedPreferences settings = appContext.getSharedPreferences(UNIT_DATA_PREFS,
                Context.MODE_PRIVATE);
        // Defaults to true (centimetres) until saveHeightUnit is called.
        return settings.getBoolean(KEY_HEIGHT_UNIT, true);
    }
    /**
     * 返回当前的体重单位  默认为Kg
     *
     * @return true  为Kg   false为斤
     */
    public static boolean getWeightUnit() {
        //获取本地存储的SharePrefences文件指向
        SharedPreferences settings = appContext.getSharedPreferences(UNIT_DATA_PREFS,
                Context.MODE_PRIVATE);
        // Defaults to true (kilograms) until saveWeightUnit is called.
        return settings.getBoolean(KEY_WEIGHT_UNIT, true);
    }
    public static void clear() {
        SharedPreferences settings = appContext.getSharedPreferences(UNIT_DATA_PREFS,
                Context.MODE_PRIVATE);
        // Removes every key in this file, not only the three unit keys, since any code can use the
        // public UNIT_DATA_PREFS name.
        settings.edit().clear().apply();
    }
}
