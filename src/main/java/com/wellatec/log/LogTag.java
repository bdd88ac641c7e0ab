/*
 * Static wrappers that send messages to Android's Log under the single tag WellatecLog; debug and
 * error just forward to d and e.
 */
package com.wellatec.log;

import android.util.Log;

public class LogTag {

    private static final String TAG = "WellatecLog";

    public static void d(String msg) {
            Log.d(TAG, msg);
    }

    public static void e(String msg) {
            Log.e(TAG, msg);
    }

    public static void debug(String msg) { d(msg); }

    public static void error(String msg) { e(msg); }

    public static void i(String msg) {
            Log.i(TAG, msg);
    }

}
