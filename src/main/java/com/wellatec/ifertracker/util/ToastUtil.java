/*
 * Holds one Context set by initialize and shows messages through CustomToast; showToast throws
 * IllegalArgumentException until initialize has been called.
 */
package com.wellatec.ifertracker.util;

import android.content.Context;

public class ToastUtil{
    public static Context appContext;

    public static void initialize(Context context) {
        appContext = context;
    }

    public static void showToast(String msg) {
        if(appContext == null) {
            throw new IllegalArgumentException("必须先调用initialize方法初始化为全局的Context对象");
        }
        new CustomToast(appContext,msg).show();
    }

}
