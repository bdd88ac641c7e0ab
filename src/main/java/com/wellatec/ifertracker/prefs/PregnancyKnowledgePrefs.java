/*
 * Static cache of knowledge-list JSON per UUID in "pregnancy_knowledge_list", storing the last
 * update time under the UUID and the JSON under the UUID plus "content". initialize must run
 * first; each call then opens the file from the saved context.
 */
package com.wellatec.ifertracker.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

/**
 * 孕期知识缓存
 */

public class PregnancyKnowledgePrefs {
    private static final String LOG_TAG = "PregnancyKnowledgeSP";
    private static final String PREFS_NAME = "pregnancy_knowledge_list";
    private static final String CONTENT_KEY = "content";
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
     * 缓存孕期知识列表
     *
     * @param uuid    随机码
     * @param time    最后更新时间
     * @param content json
     */
    public static void savePregnancyKnowledgeList(String uuid, long time, String content) {
        // An empty UUID stores nothing, and only a log line records it.
        if (TextUtils.isEmpty(uuid)) {
            Log.e(LOG_TAG, "savePregnancyKnowledgeList: uuid不能为null");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // For example, uuid "k1" with time 50 writes "k1"→50 and "k1content"→content in one apply.
        editor.putLong(uuid, time); // 保存uuid对应的最后更新时间
        editor.putString(uuid + CONTENT_KEY, content); // 保存uuid对应的content数据
        editor.apply();
    }

    /**
     * @param uuid 随机码
     * @return 已缓存的孕期知识列表最后更新时间
     */
    public static long getPregnancyKnowledgeListTime(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            Log.e(LOG_TAG, "savePregnancyKnowledgeList: uuid不能为null");
            // -1 both for an empty UUID and for one never saved, so callers treat either as no
            // cache.
            return -1;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(uuid, -1);
    }

    /**
     * 获取该条数据的缓存json
     *
     * @param uuid 随机码
     */
    public static String getPregnancyKnowledgeListContent(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            Log.e(LOG_TAG, "getPregnancyKnowledgeListContent: uuid不能为null");
            // Here an empty UUID yields "", the same value as a missing entry.
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(uuid + CONTENT_KEY, "");
    }

    /**
     * 清空缓存信息
     */
    public static void clear() {
        // Removes the entries of every UUID, in this file only.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
