/*
 * Reports whether the device has a usable connection: the active network counts when its type name
 * is wifi, case-insensitively, or its extra info contains "net", and then only if its detailed
 * state is CONNECTED; no active network returns false.
 */
package com.wellatec.ifertracker.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * @描述：网络检查工具类
 */

public class NetUtil {

    private static final String TAG = "NetUtil";

    public static boolean isNetAvailable(Context context) {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return result;
        }

        String typeName = info.getTypeName();
        String extraInfo = info.getExtraInfo();
        boolean isWifi = typeName.toLowerCase(Locale.ROOT).equals("wifi");
        boolean isMobile = extraInfo != null && extraInfo.toLowerCase().contains("net");

        result = isWifi || isMobile;
        if (result) {
            result = info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED;
        }
        return result;
    }
}
