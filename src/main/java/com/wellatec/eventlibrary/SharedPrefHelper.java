/*
 * Lazily created singleton over one private SharedPreferences file that stores a server timestamp
 * taken from an error response. initialize must supply the application context before the first
 * getInstance, which rejects a null or non-Application context.
 */
package com.wellatec.eventlibrary;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {

    private static final String TAG = "BBTSharedPrefHelper";

    private static final String PREF_NAME = "BBT_SP";

    private static final String ERROR_RESPONSE_TIME_KEY = "error_respone_time";

    private static SharedPrefHelper instance;

    private SharedPreferences prefs;

    private static Context appContext;

    /**
     * Reads appContext directly, so it relies on getInstance having checked it first.
     */
    private SharedPrefHelper() {
        this.prefs = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefHelper getInstance() {
        if (appContext == null || !(appContext instanceof Application))
            throw new IllegalArgumentException("BBTSharedPrefHelper必须先调用initialize方法初始化为全局的Context对象");
        // Double-checked creation builds at most one helper. A later initialize call does not
        // change the prefs already opened.
        if (instance == null) {
            synchronized (SharedPrefHelper.class) {
                if(instance == null)
                    instance = new SharedPrefHelper();
            }
        }
        return instance;
    }

    // Context只能是全局的Context
    public static void initialize(Context context) {
        // Performs no validation; a wrong context is only rejected when getInstance is next
        // called.
        appContext = context;
    }

    /**
     * 将服务端的时间戳保存
     */
    public void setErrorResponeTime(long timestampOfServerSecond) {
        // apply() commits to memory at once and writes to disk in the background, so a following
        // get returns the new value.
        prefs.edit().putLong(ERROR_RESPONSE_TIME_KEY, timestampOfServerSecond).apply();
    }

    /**
     * 获取在服务端错误响应中的服务端的时间戳
     *
     * @return 服务端的时间戳
     */
    public long getErrorResponeTime() {
        // Returns 0 when no timestamp was ever saved.
        return prefs.getLong(ERROR_RESPONSE_TIME_KEY, 0);
    }
}
