/*
 * Reads the platform's status bar height dimension by its resource name.
 */
package com.meldarix.array.util;

import android.content.Context;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    /** 状态栏高度(像素), 取不到时为0 */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
