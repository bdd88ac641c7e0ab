/*
 * Supplies phone details that go into request parameters: the language comes from RegionUtils, the
 * device number from a private preferences file, and the app version from the package manager.
 * Each method works from the caller's Context and keeps no state of its own. The device number is
 * created on the first call and reused on every later one.
 */
package com.wellatec.bbtlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meldarix.common.util.RegionUtils;

/**
 * 请求参数用的手机信息
 */
public class DeviceInfoUtil {

    private static final String PREFS_NAME = "bbtlib_device";
    private static final String KEY_DEVICE_NUMBER = "device_number";

    /**
     * 请求参数用的语言, cn 或 en
     */
    public static String getLanguage(Context context) {
        return RegionUtils.getLanguage(context);
    }

    /**
     * 手机设备的唯一识别码: 第一次调用时生成一个UUID并保存, 以后都用它
     */
    public static String getDeviceNumber(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key and a stored empty string both give "", so either case makes a new number.
        String number = prefs.getString(KEY_DEVICE_NUMBER, "");
        if (TextUtils.isEmpty(number)) {
            number = UuidUtil.getUUID();
            // commit writes synchronously, so the number is stored before it is returned, and
            // every later call reads the same value.
            prefs.edit().putString(KEY_DEVICE_NUMBER, number).commit();
        }
        return number;
    }

    /**
     * app版本号 versionName.versionCode, 取不到时为空串
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The name and code are joined with a dot, so the code becomes the last dot-separated
            // part.
            return info.versionName + "." + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
