/*
 * Wraps one private SharedPreferences file that holds a user id, an access token and a refresh
 * token. initialize must first store an Application context. getInstance checks it on every call
 * and lazily builds the single instance with double-checked locking, and the constructor opens the
 * file from that static context. Getters return an empty string when a key is absent. Setters
 * write asynchronously with apply.
 */
package com.wellatec.bbtlib.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基础配置参数的辅助类.
 *
 */
public class SharedPrefHelper {
    private static SharedPrefHelper instance;
    /**
     * Set by initialize without any check; its type is verified later, in getInstance.
     */
    private static Context context;

    private static final String LOG_TAG = "SharedPrefHelper2--->";
    private static final String PREFS_NAME = "APPLICATION_SP";

    private static final String KEY_UUID = "uuid";
    private static final String KEY_ACCESS_TOKEN = "accessToken";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    private SharedPreferences prefs;

    private SharedPrefHelper() {
        //因为是单例模式. 所以为了避免其他地方调用.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 使用单例模式创建该类的对象.
     *
     * @return SharedPrefHelper.
     */
    public static SharedPrefHelper getInstance() {
        // Checked on every call, before the instance check, so a later initialize with null or a
        // non-Application context makes getInstance throw even after the instance exists.
        if (context == null || !(context instanceof Application)) {
            throw new IllegalArgumentException(LOG_TAG + "必须先调用initialize方法初始化为全局的Context对象");
        }
        if (null == instance) {
            synchronized (SharedPrefHelper.class) {
                if (instance == null) {
                    instance = new SharedPrefHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化为App全局的Context对象.
     *
     * @param app Application,Context的子类
     */
    public static void initialize(Context app) {
        // Replacing the context after the instance exists does not change prefs, because the
        // constructor runs only once.
        context = app;
    }


    /**
     * 获取用户的UUID.
     *
     * @return 本地保存的UUID的值.
     */
    public String getUUID() {
        return prefs.getString(KEY_UUID, "");
    }

    /**
     * 保存用户的UUID.
     *
     * @param uuid 需要存储的用户的uuid.
     */
    public void setUUID(String uuid) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call sees the new value.
        prefs.edit().putString(KEY_UUID, uuid).apply();

    }

    /**
     * 获取当前SP中缓存的AccessToken.
     *
     * @return String
     */
    public String getAccessToken() {
        return prefs.getString(KEY_ACCESS_TOKEN, "");
    }

    /**
     * 将AccessToken存入到本地缓存处.
     *
     * @param token 待存入的AccessToken.
     */
    public void setAccessToken(String token) {
        prefs.edit().putString(KEY_ACCESS_TOKEN, token).apply();
    }

    /**
     * 保存刷新凭据.
     *
     * @param token 刷新凭据
     */
    public void setRefreshToken(String token) {
        prefs.edit().putString(KEY_REFRESH_TOKEN, token).apply();
    }

    /**
     * 获取刷新凭据.
     *
     * @return 刷新凭据
     */
    public String getRefreshToken() {
        return prefs.getString(KEY_REFRESH_TOKEN, "");
    }
}
