package com.umeng.socialize.utils;

import android.content.Context;

/** Stand-in for the Umeng share SDK's context holder: the application context given to UMShareAPI.get. */
public class ContextUtil {
    private static Context context;

    public static void setContext(Context context) {
        ContextUtil.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }
}
