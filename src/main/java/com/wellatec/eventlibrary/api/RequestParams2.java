/*
 * Fills a request JSON object with the fields every call shares: version, language, a persisted
 * device number, device type, app version, time-zone offset, oem, random strings and a signature.
 * The device number is read from SharedPreferences and created once if absent. The signature is
 * computed from a fresh nonce and the current second, and both are sent beside it. Everything
 * reads EventConfig.appContext, so that must be set before any call.
 */
package com.wellatec.eventlibrary.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meldarix.common.util.RegionUtils;
import com.wellatec.eventlibrary.EventConfig;
import com.wellatec.eventlibrary.EventLog;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用请求参数生成
 */

public class RequestParams2 {

    private static final String PREFS_NAME = "app_spf";// SharedPreferences
    private static final String KEY_DEVICE_NUMBER = "key_device_number";

    /**
     * 添加公共参数
     *
     * @param jsonObject 请求的json
     */
    public static void addCommonRequestParams(JSONObject jsonObject) throws JSONException {

        // A null object raises IllegalArgumentException, which is unchecked and so is not covered
        // by the declared JSONException.
        if (jsonObject == null) {
            throw new IllegalArgumentException("请求的参数为空 ");
        }

        jsonObject.put("version", ApiConstants.VERSION);// 请求协议版本号
        jsonObject.put("language", getLanguage(EventConfig.appContext));// 语言, cn 或 en
        jsonObject.put("device_number", getDeviceNumber());// 手机设备唯一识别码
        jsonObject.put("device_type", ApiConstants.DEVICE_TYPE_ANDROID);// 手机系统类型
        jsonObject.put("app_ver", getAppVersion(EventConfig.appContext));// APP版本号
        jsonObject.put("random_str", generateUuid());// 一个随机字符串
        // 设备当前时区偏移（秒）
        long defaultOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
        jsonObject.put("time_zone", defaultOffset);

        jsonObject.put("oem", ApiConstants.OEM_POST);

        // This one nonce is both sent and signed. Drawing a second UUID for the signature would
        // make the two disagree. random_str above is a separate UUID.
        String nonce = generateUuid();
        jsonObject.put("nonce", nonce);// 一个随机字符串
        jsonObject.put("app_type", EventConfig.apiVersion);
        //获取当前的时间戳
        long currentTime = System.currentTimeMillis() / 1000L;
        String signature = SignatureUtil.signature(EventConfig.debugSecretKey, nonce, currentTime);
        jsonObject.put("signature", signature);// 签名,根据nonce和当前时间计算获得
        jsonObject.put("current_time", currentTime);// 当前时间的时间戳
        jsonObject.put("app_key", EventConfig.debugSecretIv);
    }


    private static String getLanguage(Context context) {
        return RegionUtils.isChina(context) ? "cn" : "en";
    }

    /**
     * 读取保存的设备唯一号码
     * 如果没有，则生成一个UUID并保存
     */
    private static String getDeviceNumber() {
        SharedPreferences sharedpreferences = EventConfig.appContext.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // The empty default makes a missing key and a stored empty value look alike; both lead to
        // a new UUID.
        String number = sharedpreferences.getString(KEY_DEVICE_NUMBER, "");
        if (TextUtils.isEmpty(number)) {
            number = generateUuid();
            // If commit fails, the fresh UUID is still returned, but nothing is stored, so the
            // next call produces a different number.
            if (!saveDeviceNumber(number)) {
                EventLog.e("保存手机设备的唯一识别码失败");
            }
        }
        return number;
    }

    private static boolean saveDeviceNumber(String deviceNumber) {
        SharedPreferences sharedpreferences = EventConfig.appContext.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(KEY_DEVICE_NUMBER, deviceNumber);
        return editor.commit();
    }

    private static String generateUuid() {
        return UUID.randomUUID().toString().toUpperCase(Locale.CHINA);
    }

    /**
     * 获取app版本号  versionName.versionCode
     */
    private static String getAppVersion(Context context) {

        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    .versionName + "." + context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }
}
