/*
 * Creates the Toast once, with LENGTH_SHORT, in the constructor, so show can be called repeatedly
 * for the same message.
 */
package com.wellatec.ifertracker.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示一条短时间的提示
 */
public class CustomToast {
    private final Toast toast;

    public CustomToast(Context context, String msg) {
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    }

    public void show() {
        toast.show();
    }
}
