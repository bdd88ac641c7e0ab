/*
 * Keeps a single home-screen knowledge card as a JSON string under one key in
 * "shared_prepare_pregnant". updatePreparePregnantMessage wraps an item and the current time in
 * seconds as {"updateTime", "value"}. isNeedRefresh reads that time back, and
 * getLatestPreparePregnantMessage parses "value" back into a PregnancyKnowledgeItem. Each save
 * replaces the previous card, and every public method uses the static context set by initialize.
 */
package com.wellatec.ifertracker.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.meldarix.array.date.DateUtils;
import com.wellatec.ifertracker.data.PregnancyKnowledgeItem;

/**
 * 孕前准备信息缓存类
 */

public class PreparePregnantPrefs {
    private static final String LOG_TAG = "PreparePregnantShared";
    /**
     * The file name and the single key that every read and write in this class uses.
     */
    private static String prefsName = "shared_prepare_pregnant";
    private static String messageKey = "prepare_pregnant_key";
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
     * 更新主界面备孕模块的消息
     */
    private static void saveMessage(String message, Context context) {
        // Overwrites any earlier message; the context parameter shadows the static field, and
        // callers pass that field in.
        Log.d(LOG_TAG, "更新主界面\"备孕知识\"的数据为-->>" + message);
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(messageKey, message);
        editor.apply();
    }

    /**
     * 更新备孕知识缓存
     */
    public static void updatePreparePregnantMessage(PregnancyKnowledgeItem pkBean) {
        Log.d(LOG_TAG, "更新主界面\"备孕知识\"的数据为-->>" + pkBean);
        // Seconds, the same unit isNeedRefresh subtracts from.
        long currentTime = System.currentTimeMillis() / 1000;
        String message = buildMessageJson(pkBean, currentTime);
        saveMessage(message, context);
    }

    /**
     * @return true, 需要刷新主界面备孕知识卡片; false, 不需要刷新
     */
    public static boolean isNeedRefresh() {
        long lastUpdateTime = readLastUpdateTime(context);
        // For example, a stored 1000 with now at 1002 gives a diff of 2 and a refresh, while now
        // at 1001 gives 1 and no refresh. With no message the stored time is 0, so the diff is the
        // whole current time and a refresh is due.
        long diff = System.currentTimeMillis() / 1000 - lastUpdateTime;
        // 距上次更新超过1秒即刷新主界面备孕知识卡片
        boolean isNeedRefresh = diff > 1;
        Log.d(LOG_TAG, "主界面备孕知识,lastUpdateTime-->>" + lastUpdateTime + ", 格式化-->>" + DateUtils.getTime(lastUpdateTime) +
                ", 是否需要更新-->>" + isNeedRefresh);
        return isNeedRefresh;
    }

    /**
     * 读取缓存的主界面备孕知识数据
     */
    public static PregnancyKnowledgeItem getLatestPreparePregnantMessage() {
        String message = readMessage(context);
        // No message has been saved yet.
        if (message == null) {
            Log.d(LOG_TAG, "message为空");
            return null;
        }
        JSONObject object = JSONObject.parseObject(message);
        if (object == null) {
            Log.d(LOG_TAG, "object为空");
            return null;
        }
        // Null when the card was saved from a null item, because "value" then holds nothing to
        // parse.
        JSONObject objectValue = object.getJSONObject("value");
        if (objectValue == null) {
            Log.d(LOG_TAG, "objectValue为空");
            return null;
        }
        // Round-trips through a string, mapping the keys written by buildMessageJson onto
        // PregnancyKnowledgeItem.
        PregnancyKnowledgeItem item = JSONObject.parseObject(objectValue.toString(), PregnancyKnowledgeItem.class);
        if (item == null) {
            Log.d(LOG_TAG, "item为空");
            return null;
        }
        return item;
    }

    /**
     * 读取缓存的数据
     */
    private static String readMessage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The null default lets callers tell a card that was never saved from a saved one.
        return preferences.getString(messageKey, null);
    }

    /**
     * Returns 0 on each failure path, so isNeedRefresh treats such a card as stale.
     */
    private static long readLastUpdateTime(Context context) {
        String message = readMessage(context);
        if (message == null) {
            Log.e(LOG_TAG, ", 备孕知识的message 为null, 所以上次更新时间为0");
            return 0L;
        }
        JSONObject json = JSONObject.parseObject(message);
        if (json == null) {
            Log.e(LOG_TAG, ", 备孕知识的message 转json失败 所以上次更新时间为0");
            return 0L;
        }
        // A boxed Long, so a missing "updateTime" comes back as null rather than 0.
        Long updateTime = json.getLong("updateTime");
        if (updateTime == null) {
            Log.e(LOG_TAG, ", 备孕知识的message 转updateTime失败 所以上次更新时间为0");
            return 0L;
        }
        return updateTime;
    }

    /**
     * 构建主界面的"备孕知识"的消息数据
     */
    private static String buildMessageJson(PregnancyKnowledgeItem pkBean, long currentTime) {
        JSONObject object = new JSONObject();
        object.put("updateTime", currentTime);
        // A null item still gets a fresh updateTime, so isNeedRefresh reports no refresh while
        // getLatestPreparePregnantMessage returns null.
        if (pkBean == null) {
            Log.e(LOG_TAG, "pkBean==null");
            object.put("value", null);
            return object.toString();
        }

        // Only these five fields are cached; any other field of the item is dropped.
        JSONObject value = new JSONObject();
        value.put("id", pkBean.getId());
        value.put("title", pkBean.getTitle());
        value.put("description", pkBean.getDescription());
        value.put("date", pkBean.getDate());
        value.put("img_url", pkBean.getImg_url());
        object.put("value", value);

        return object.toString();
    }

    /**
     * 清空
     */
    public static void clear() {
        // Removes the card, so isNeedRefresh afterwards sees a time of 0.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
