/*
 * Looks up the city, region and country for the device's IP address and sends them to the server
 * for the given account, at most once a day. startLocation checks the UUID and token and compares
 * the current Unix time with the stored IP-lookup time; only then does it call
 * LocationApi.getLocationByIP. The lookup's success callback saves the three fields to
 * LocationPreferences, notifies the caller through IpInfoCallback and calls uploadIpLocation. That
 * method sends the fields and writes the new lookup time, which controls the next call.
 */
package com.wellatec.ifertracker.p;

import android.text.TextUtils;
import android.util.Log;

import com.wellatec.ifertracker.api.LocationApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.prefs.LocationPreferences;

import darks.log.raiing.RaiingLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据IP获取地理位置信息（城市、地区、国家），并上传至服务器
 */
public class LocationUploader {
    private static final String LOG_TAG = "LocationManager-> ";

    /**
     * The gap check below is strictly greater, so exactly 86,400 seconds since the last lookup is
     * still too soon.
     */
    private static final int ONE_DAY_SECONDS = 24 * 60 * 60;

    /**
     * Returns before any request if uuid or token is empty. The callback runs only after a
     * successful lookup with a non-null response.
     */
    public static void startLocation(final String uuid, final String token, final IpInfoCallback callback) {
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.d(LOG_TAG + "传入的用户的UIUD为空");
            return;
        }
        if (TextUtils.isEmpty(token)) {
            RaiingLog.d(LOG_TAG + "传入的access_token为空");
            return;
        }
        // 所有判断均在此处，若需要重新定位，则直接调用此方法。
        int currentUnixTimeStamp = (int) (System.currentTimeMillis() / 1_000);
        // Example: a stored time of 1,000 and a current time of 87,401 give 86,401 > 86,400, so a
        // lookup starts; at 87,400 only the too-short-interval message is logged.
        int latestIpLocationTime = LocationPreferences.getIpLocationTime();
        // 1. 判断用户的最近一次的定位时间距今的时长，若大于一天，进行定位；否则不定位
        if (currentUnixTimeStamp - latestIpLocationTime > ONE_DAY_SECONDS) {
            // 2. 从云端获取地理位置信息
            LocationApi.getLocationByIP(new RequestCallback() {
                @Override
                public void onStartRequest() {
                    Log.d(LOG_TAG, "onStartRequest:");
                }

                @Override
                public void onSuccessResponse(JSONObject jsonObject) {
                    if (jsonObject == null) {
                        RaiingLog.d(LOG_TAG + "通过IP获取地理位置信息返回的JSON为空");
                        return;
                    }

                    Log.d(LOG_TAG, "onSuccessResponse() called with: " + "jsonObject = [" + jsonObject + "]");

                    // optString returns an empty string for a missing key, so absent fields are
                    // stored and uploaded as empty strings rather than null.
                    String ip = jsonObject.optString("ip");
                    String hostName = jsonObject.optString("hostname");
                    String city = jsonObject.optString("city");
                    String region = jsonObject.optString("region");
                    String country = jsonObject.optString("country");
                    String loc = jsonObject.optString("loc");// 经纬度信息
                    String org = jsonObject.optString("org");// 运营商信息

                    // Saved before the callback fires, so a getIpInfo implementation can read the
                    // new values from LocationPreferences.
                    LocationPreferences.setAccountCity(city);
                    LocationPreferences.setAccountRegion(region);
                    LocationPreferences.setAccountCountry(country);

                    // Precondition: callback must be non-null, because it is called here without a
                    // check.
                    callback.getIpInfo();
                    // 3. 上传地理位置信息到服务端
                    uploadIpLocation(city, region, country, token, uuid);
                }

                // A failed lookup stores no time, so the next startLocation call tries again.
                @Override
                public void onErrorResponse(int errorCode) {
                }
            });
        } else {
            RaiingLog.d(LOG_TAG + "定位间隔太短，不能进行定位");
        }
    }

    private static void uploadIpLocation(String city, String region, String country, String token, String uuid) {
        // Only region, city and country are sent. The argument order differs from this method's
        // own parameters: token and uuid come first, and region comes before city.
        LocationApi.requestUploadLocation(token, uuid, null, region, city, null, country, new RequestCallback() {
            @Override
            public void onStartRequest() {}

            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                if (jsonObject == null) {
                    RaiingLog.d(LOG_TAG + "保存地理位置到服务器，返回的结果为空");
                    return;
                }

                RaiingLog.d(LOG_TAG + "上传地理位置返回的结果为: " + jsonObject.toString());
                try {
                    // 返回值不为 0 时记录日志
                    int errcode = jsonObject.getInt("errcode");
                    if (errcode != 0) {
                        RaiingLog.d(LOG_TAG + "上传地理位置信息到服务器失败，返回的状态码为: " + errcode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(int errorCode) {
            }
        });
        // Written as soon as the request is issued, whatever the response, so the next lookup
        // waits a full day.
        LocationPreferences.setIpLocationTime((int) (System.currentTimeMillis() / 1_000));
    }

    /** json key */
    private static final String KEY_IP = "ip";
    private static final String KEY_HOSTNAME = "hostname";
    private static final String KEY_CITY = "city";
    private static final String KEY_REGION = "region";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_LOC = "loc";
    private static final String KEY_ORG = "org";

    /**
     * Implemented by callers of startLocation to learn that city, region and country have just
     * been saved.
     */
    public interface IpInfoCallback {
        void getIpInfo();
    }
}
