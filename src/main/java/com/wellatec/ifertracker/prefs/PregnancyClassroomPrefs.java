/*
 * Singleton cache for classroom entries in "pregnancy_classroom", each one identified by a UUID. A
 * save writes three entries per UUID: the last update time under the bare UUID, the content under
 * UUID+"content" and a local flag under UUID+"is_local". The selected item index is kept
 * separately under UUID+"index". initialize must come before getInstance, which builds the
 * instance and its SharedPreferences once. Each accessor answers an empty UUID with a log line and
 * a fixed fallback value.
 */
package com.wellatec.ifertracker.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

/**
 * 时光课堂缓存信息
 */

public class PregnancyClassroomPrefs {
    private static final String LOG_TAG = "PregnancyClassroomSP---->";
    /**
     * Public suffixes that are appended to a UUID to form the content key and the local-flag key.
     */
    public static final String CONTENT_KEY = "content";
    public static final String IS_LOCAL_KEY = "is_local";
    private static final String PREFS_NAME = "pregnancy_classroom";
    private static PregnancyClassroomPrefs instance;
    private static Context context;
    /**
     * Opened once by the constructor and shared by all instance methods.
     */
    private SharedPreferences prefs;

    private PregnancyClassroomPrefs() {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 初始化Application,该方法必须在Application中初始化
     *
     * @param application appContext
     */
    public static void initialize(Application application) {
        context = application;
    }

    /**
     * 获取PregnancyClassroomPrefs实例
     *
     * @return PregnancyClassroomPrefs
     */
    public static PregnancyClassroomPrefs getInstance() {
        // 校验appContext是否已经初始化，若未初始化直接抛异常
        if (context == null || !(context instanceof Application)) {
            // Reached when initialize has not run; its Application parameter type already rules
            // out other kinds of Context.
            throw new IllegalArgumentException(LOG_TAG + "必须先调用initialize方法初始化为全局的Context对象");
        }
        if (instance == null) {
            // 未初始化则通过synchronized双重校验锁来创建对象
            synchronized (AppPrefHelper.class) {
                if (instance == null) {
                    instance = new PregnancyClassroomPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * 保存缓存的时光课堂信息
     *
     * @param uuid    时光课堂的uuid ,每个uuid对应一条时光课堂数据
     * @param time    每条时光课堂数据最后更新时间
     * @param content 每条时光课堂信息数据
     */
    public void savePregnancyClassroom(String uuid, long time, String content, boolean isLocal) {
        if (TextUtils.isEmpty(uuid)) {
            Log.e(LOG_TAG, "savePregnancyClassroom: uuid为null");
            return;
        }
        // For example, uuid "c7" with time 100 and isLocal true writes "c7"→100,
        // "c7content"→content and "c7is_local"→true in a single apply.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(uuid, time); // 保存uuid对应的最后更新时间
        editor.putString(uuid + CONTENT_KEY, content); // 保存uuid对应的content数据
        editor.putBoolean(uuid + IS_LOCAL_KEY, isLocal); // 保存uuid对应的是否为本地数据标志
        editor.apply();
    }

    /**
     * 获取缓存的某条时光课堂数据的最后更新时间，如果没有缓存则为-1
     *
     * @param uuid uuid-计算出的累计数据的请求标识
     * @return 最后更新时间
     */
    public long getPregnancyClassroomTime(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            Log.e(LOG_TAG, "getPregnancyClassroomTime: uuid为空");
            return -1;
        }
        // -1 marks a UUID that was never saved, so callers can tell a missing entry from a stored
        // time of 0.
        return prefs.getLong(uuid, -1);
    }

    /**
     * 获取缓存的某条时光课堂是否为默认
     *
     * @param uuid uuid-计算出的累计数据的请求标识
     * @return 是否为本地默认数据
     */
    public boolean isDefault(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            Log.e(LOG_TAG, "getPregnancyClassroomTime: uuid为空");
            return false;
        }
        // Returns the is_local flag written by savePregnancyClassroom, or false when the UUID was
        // never saved.
        return prefs.getBoolean(uuid + IS_LOCAL_KEY, false);
    }

    /**
     * 获取缓存的时光课堂信息json
     *
     * @param uuid uuid-计算出的累计数据的请求标识
     * @return 最新的时光课堂信息json
     */
    public String getPregnancyClassroomTimeContent(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            Log.e(LOG_TAG, "getPregnancyClassroomTimeContent: uuid为空");
            // An empty UUID gives null, while a valid UUID with no entry gives "".
            return null;
        }
        return prefs.getString(uuid + CONTENT_KEY, "");
    }

    /**
     * 保存时光课堂的选中的条目下标
     *
     * @param uuid  时光课堂的uuid
     * @param index 时光课堂的选中的条目下标
     */
    public void savePregnancyClassroomItemIndex(String uuid, int index) {
        if (TextUtils.isEmpty(uuid)) {
            Log.e(LOG_TAG, "savePregnancyClassroomItemIndex: uuid为空");
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(uuid + "index", index);
        editor.apply();
    }

    /**
     * 获取时光课堂的选中的条目下标
     *
     * @param uuid 时光课堂的uuid
     * @return 0-默认第一条
     */
    public int getPregnancyClassroomItemIndex(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            Log.e(LOG_TAG, "getPregnancyClassroomItemIndex: uuid为空");
            return 0;
        }
        // 0, the first item, when no index has been saved.
        return prefs.getInt(uuid + "index", 0);
    }

    /**
     * 清空时光课堂信息
     */
    public void clear() {
        // Clears the time, content, flag and index of every UUID at once.
        prefs.edit().clear().apply();
    }
}
