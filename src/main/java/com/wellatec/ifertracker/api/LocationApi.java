/*
 * Sends the user's location to the server. requestUploadLocation posts nation, province, city,
 * mobile_code and country_code to user/updateLocation, and needs a non-empty uuid, token and
 * country code. uploadGPSLocationInfo posts coordinates and place names to user/gps, and checks
 * only uuid and token. getLocationByIP sends a GET with no body to the address in
 * ApiConfig.IP_INFO_URL through wellatecGetJsonRequest. It is the only method here that checks
 * nothing and uses a config constant instead of a path string. A failed check logs through
 * RaiingLog and returns without calling the callback.
 */
package com.wellatec.ifertracker.api;

import com.wellatec.ifertracker.config.ApiConfig;
import android.text.TextUtils;
import android.util.Log;

import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.request.RequestCallback;

import darks.log.raiing.RaiingLog;

import org.json.JSONObject;

public class LocationApi {

    private static final String TAG = "LocationAPI";

    /**
     * 参数说明：
     * uuid(用户uuid)
     * access_token(用户登录服务器返回的token)
     * nation（国家）
     * province（省）
     * city（城市）
     * mobile_code（手机区域代码）
     * country_code（国家代码）
     *
     * @param accessToken 登录用户的token
     * @param uuid
     * @param nationalChinese 国家
     * @param province
     * @param city
     * @param mobileCode 手机的区域码
     * @param countryCode 国家代码
     */
    public static void requestUploadLocation(String accessToken, String uuid, String nationalChinese,
                                             String province, String city, String mobileCode, String countryCode, RequestCallback requestCallback) {
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e(TAG + "======>uuid为空");
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            RaiingLog.e(TAG + "======>access_token为空");
            return;
        }
        // Only countryCode among the place fields is required; nation, province, city and
        // mobileCode are sent as given, even if empty.
        if (TextUtils.isEmpty(countryCode)) {
            RaiingLog.e(TAG + "传入的国家代码为空，直接返回");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", accessToken);
            jsonObject.put("uuid", uuid);
            jsonObject.put("nation", nationalChinese);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("mobile_code", mobileCode);
            jsonObject.put("country_code", countryCode);
            // The logged copy masks every occurrence of the token text; the request still carries
            // the real token.
            Log.d(TAG, "user/updateLocation=====请求的参数为: " + jsonObject.toString().replace(accessToken, "***"));
            WellatecRequestHelper.wellatecJSONObjectRequest("user/updateLocation", jsonObject, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            RaiingLog.e(TAG + "======>,json字符串组合异常!");
        }

    }

    /**
     * 根据IP地址获取地址信息
     * @param requestCallback
     */
    public static void getLocationByIP(RequestCallback requestCallback) {
        // No uuid or token is needed here, and the body argument is null.
        WellatecRequestHelper.wellatecGetJsonRequest(ApiConfig.IP_INFO_URL,null,requestCallback);
    }


    /**
     * 上传GPS实际定位数据
     * @param uuid uuid
     * @param accessToken token
     * @param longitude 经度
     * @param latitude 纬度
     * @param nation 国家
     * @param countryCode 国家码
     * @param gpsTimeZone 时区
     * @param province 省份
     * @param city 城市
     * @param area 区域
     * @param requestCallback 回调
     */
    public static void uploadGPSLocationInfo(String uuid, String accessToken, double longitude, double latitude, String nation,
    String countryCode, String gpsTimeZone, String province, String city, String area, RequestCallback requestCallback) {
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e(TAG + "======>uuid为空");
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            RaiingLog.e(TAG + "======>access_token为空");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", uuid);
            jsonObject.put("access_token", accessToken);
            // gps_type is the constant 2 on every upload from this method.
            jsonObject.put("gps_type", 2);
            // org.json rejects NaN or infinite doubles with a JSONException, so a non-finite
            // coordinate lands in the catch below and no request is sent.
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
            jsonObject.put("nation", nation);
            jsonObject.put("country_code", countryCode);
            jsonObject.put("gps_time_zone", gpsTimeZone);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("area", area);
            // As in requestUploadLocation, only the logged string is masked.
            Log.d(TAG, "user/gps=====请求的参数为: " + jsonObject.toString().replace(accessToken, "***"));
            WellatecRequestHelper.wellatecJSONObjectRequest("user/gps", jsonObject, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            RaiingLog.e(TAG + "======>,json字符串组合异常!");
        }
    }

}
