/*
 * Caches personal-center JSON and avatar image data per user in "personal_center_json", keyed by
 * the UUID the caller passes in. The JSON is stored under the UUID itself and the avatar under the
 * UUID plus "headPortraitPic", so both share one file. initialize must be called before any method
 * that is given a non-empty key.
 */
package com.wellatec.ifertracker.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 个人中心相关信息缓存
 */

public class PersonalCenterPrefs {
    private static final String prefsName = "personal_center_json";
    /**
     * Null until initialize runs; a call with a non-empty key before then throws
     * NullPointerException.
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
     * 个人中心信息的缓存
     *
     * @param key   uuid
     * @param value json
     */
    public static void savePersonalCenterJson(String key, String value) {
        // An empty or null key stores nothing and reports no error.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 读取缓存的个人中心信息
     *
     * @param key uuid
     * @return json
     */
    public static String getPersonalCenterJson(String key) {
        if (TextUtils.isEmpty(key)) {
            // An empty key gives null, while a valid key with no entry gives "", so callers must
            // handle both results.
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * 读取个人头像图片数据
     *
     * @param key uuid
     * @return 头像图片数据,imgData
     */
    public static String getPersonalCenterHeadPortraitPic(String key) {
        if (TextUtils.isEmpty(key)) {
            // Unlike getPersonalCenterJson, an empty key here yields "" rather than null.
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getString(key + "headPortraitPic", "");
    }

    /**
     * 保存个人头像数据
     *
     * @param key     uuid
     * @param imgData 图像数据
     */
    public static void savePersonalCenterHeadPortraitPic(String key, String imgData) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // For example, key "u1" stores the image under "u1headPortraitPic", next to the JSON at
        // "u1".
        editor.putString(key + "headPortraitPic", imgData);
        editor.apply();
    }
}
