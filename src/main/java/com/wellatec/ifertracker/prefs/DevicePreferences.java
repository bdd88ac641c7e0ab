/*
 * Stores the bound thermometer's details in one private preferences file. Each key is the account
 * uuid followed by a fixed suffix, so several accounts on one phone keep separate values.
 * initialize must run first, because every accessor goes through prefs(). The SN and the last
 * connect time have their own setters, while setDeviceInfo writes the hardware, model, firmware
 * and battery values together.
 */
package com.wellatec.ifertracker.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.wellatec.bbtlib.device.DeviceInfo;

/**
 * 绑定的体温计信息缓存, 按账号uuid保存
 */
public class DevicePreferences {
    private static final String PREFS_NAME = "device_spf";
    /**
     * For example, account uuid "abc" gives the key "abc_sn"; string concatenation turns a null
     * uuid into "null_sn".
     */
    private static final String SN_KEY = "_sn";
    private static final String HARDWARE_KEY = "_hardware_rev";
    private static final String MODEL_KEY = "_model_num";
    private static final String FIRMWARE_KEY = "_firmware_rev";
    private static final String BATTERY_KEY = "_battery_level";
    private static final String LAST_CONNECT_KEY = "_last_connect";
    private static Context context;

    /**
     * 初始化,该方法必须在Application中初始化
     *
     * @param application appContext
     */
    public static void initialize(Application application) {
        context = application;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return 绑定的体温计SN, 未绑定时为空字符串
     */
    public static String getSN(String uuid) {
        return prefs().getString(uuid + SN_KEY, "");
    }

    public static void setSN(String uuid, String sn) {
        prefs().edit().putString(uuid + SN_KEY, sn).apply();
    }

    public static String getHareRev(String uuid) {
        return prefs().getString(uuid + HARDWARE_KEY, "");
    }

    public static String getModelNum(String uuid) {
        return prefs().getString(uuid + MODEL_KEY, "");
    }

    public static String getFirmRev(String uuid) {
        return prefs().getString(uuid + FIRMWARE_KEY, "");
    }

    public static String getBatteryLevel(String uuid) {
        // setDeviceInfo stores the battery as text, so callers get the decimal string of
        // getBatteryVolume, or "" if it was never saved.
        return prefs().getString(uuid + BATTERY_KEY, "");
    }

    /**
     * 保存从体温计读取的设备信息; 为null时不做修改
     */
    public static void setDeviceInfo(String uuid, DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        // One editor and one apply store the four values together, so this write never leaves a
        // mix of old and new values.
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString(uuid + HARDWARE_KEY, deviceInfo.getHardwareVersion());
        editor.putString(uuid + MODEL_KEY, deviceInfo.getModelNumber());
        editor.putString(uuid + FIRMWARE_KEY, deviceInfo.getFirmwareVersion());
        editor.putString(uuid + BATTERY_KEY, String.valueOf(deviceInfo.getBatteryVolume()));
        editor.apply();
    }

    /**
     * @return 上次连接体温计的时间(秒)
     */
    public static long getLastConnectDevice(String uuid) {
        // 0 when nothing has been saved for this account.
        return prefs().getLong(uuid + LAST_CONNECT_KEY, 0);
    }

    public static void setLastConnectDevice(String uuid, long time) {
        prefs().edit().putLong(uuid + LAST_CONNECT_KEY, time).apply();
    }
}
