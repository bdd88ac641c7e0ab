/*
 * Builds JSON request bodies for event upload, delete, update and paged download, and passes each
 * to EventRequest.wellatecJSONObjectRequest with a fixed relative path and the caller's
 * RequestCallback. Each public method first checks its arguments with TextUtils.isEmpty; when a
 * check fails it logs and returns without invoking the callback. The three write methods parse
 * data as a JSON array and put it under "data" beside access_token, uuid and v_uuid. Download
 * sends update-time bounds, count and page instead. Every body is logged through paramsForLog
 * before sending.
 */
package com.wellatec.eventlibrary.api;

import android.text.TextUtils;

import com.wellatec.eventlibrary.EventLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据事件接口类
 */

public class EventApi {

    private static final String TAG = "EventPApi-->>";
    /**
     * These strings are the JSON field names written into the request bodies, so renaming one
     * changes what is sent.
     */
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_V_UUID = "v_uuid";
    private static final String KEY_DATA = "data";
    private static final String KEY_BEGIN_UPDATE_TIME = "begin_update_time";
    private static final String KEY_END_UPDATE_TIME = "end_update_time";
    private static final String KEY_COUNT = "count";
    private static final String KEY_PAGE = "page";

    /**
     * 上传事件
     */
    public static void uploadEvent(String uuid, String vUuid, String accessToken, String data, RequestCallback callback) {
        // uuid and data are tested together. If either is empty, the else branch logs and the
        // method ends without calling callback, so a caller waiting on it gets no reply.
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(data)) {
            if (TextUtils.isEmpty(vUuid)) {
                EventLog.e(TAG + "======>v_uuid为空");
                return;
            }
            if (TextUtils.isEmpty(accessToken)) {
                EventLog.e(TAG + "======>access_token为空");
                return;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                // Parsing runs before any put. A data string that is not a JSON array, such as
                // "{}" or "abc", throws JSONException here and nothing is sent. The array is
                // nested as a JSON value, not as an escaped string.
                JSONArray jsonArray = new JSONArray(data);
                jsonObject.put(KEY_ACCESS_TOKEN, accessToken);
                jsonObject.put(KEY_UUID, uuid);
                jsonObject.put(KEY_V_UUID, vUuid);
                jsonObject.put(KEY_DATA, jsonArray);
                // paramsForLog runs inside the try before the request, so an exception from it
                // skips the send as well.
                EventLog.d(TAG + "event/upload-->上传事件=====请求的参数为: " + paramsForLog(jsonObject));
                EventRequest.wellatecJSONObjectRequest("event/upload", jsonObject, callback);
            } catch (Exception e) {
                e.printStackTrace();
                EventLog.e(TAG + "======>,json字符串组合异常!");
            }
        } else {
            EventLog.e(TAG + "uploadEvent openid或data为空");
        }
    }

    /**
     * 删除事件
     */
    public static void delEvent(String uuid, String vUuid, String accessToken, String data, RequestCallback callback) {
        // Validation and body layout match uploadEvent; only the path "event/delete" and the log
        // text differ. A change to the body shape must be made in all three write methods.
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(data)) {
            if (TextUtils.isEmpty(vUuid)) {
                EventLog.e(TAG + "======>v_uuid为空");
                return;
            }
            if (TextUtils.isEmpty(accessToken)) {
                EventLog.e(TAG + "======>access_token为空");
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray(data);
                jsonObject.put(KEY_ACCESS_TOKEN, accessToken);
                jsonObject.put(KEY_UUID, uuid);
                jsonObject.put(KEY_V_UUID, vUuid);
                jsonObject.put(KEY_DATA, jsonArray);
                EventLog.d(TAG + "event/delete删除事件=====请求的参数为: " + paramsForLog(jsonObject));
                EventRequest.wellatecJSONObjectRequest("event/delete", jsonObject, callback);
            } catch (Exception e) {
                e.printStackTrace();
                EventLog.e(TAG + "======>,json字符串组合异常!");
            }
        } else {
            EventLog.e(TAG + "uploadEvent openid或data为空");
        }
    }

    /**
     * 更新事件
     */
    public static void updateEvent(String uuid, String vUuid, String accessToken, String data, RequestCallback callback) {
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(data)) {
            if (TextUtils.isEmpty(vUuid)) {
                EventLog.e(TAG + "======>v_uuid为空");
                return;
            }
            if (TextUtils.isEmpty(accessToken)) {
                EventLog.e(TAG + "======>access_token为空");
                return;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                // Update sends the same four keys as upload and delete, to the path
                // "event/update".
                JSONArray jsonArray = new JSONArray(data);
                jsonObject.put(KEY_ACCESS_TOKEN, accessToken);
                jsonObject.put(KEY_UUID, uuid);
                jsonObject.put(KEY_V_UUID, vUuid);
                jsonObject.put(KEY_DATA, jsonArray);
                EventLog.d(TAG + "event/update更新事件=====请求的参数为: " + paramsForLog(jsonObject));
                EventRequest.wellatecJSONObjectRequest("event/update", jsonObject, callback);
            } catch (Exception e) {
                e.printStackTrace();
                EventLog.e(TAG + "======>,json字符串组合异常!");
            }
        } else {
            EventLog.e(TAG + "uploadEvent openid或data为空");
        }
    }

    /**
     * 下载用药事件列表
     */
    public static void downloadEvent(String uuid, String vUuid, String accessToken, int beginUpdateTime, int endUpdateTime, int count, int page, RequestCallback callback) {

        // Checks run in order: uuid, then v_uuid, then access_token, then the time range. The
        // first failure logs and returns without invoking callback.
        if (TextUtils.isEmpty(uuid)) {
            EventLog.e(TAG + "downloadEvent uuid为空");
            return;
        }
        if (TextUtils.isEmpty(vUuid)) {
            EventLog.e(TAG + "downloadEvent v_uuid为空");
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            EventLog.e(TAG + "downloadEvent access_token为空");
            return;
        }

        // Only begin > end is rejected. Begin 100 with end 50 returns here, while 100 with 100
        // passes. count and page are sent with no range check.
        if (beginUpdateTime > endUpdateTime) {
            EventLog.e(TAG + "downloadEvent开始时间大于结束时间");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put(KEY_UUID, uuid);
            jsonObject.put(KEY_V_UUID, vUuid);
            jsonObject.put(KEY_ACCESS_TOKEN, accessToken);
            jsonObject.put(KEY_BEGIN_UPDATE_TIME, beginUpdateTime);
            jsonObject.put(KEY_END_UPDATE_TIME, endUpdateTime);
            jsonObject.put(KEY_COUNT, count);
            jsonObject.put(KEY_PAGE, page);
            EventLog.d(TAG + "event/listsForIfertracker用药事件=====请求的参数为: " + paramsForLog(jsonObject));
            EventRequest.wellatecJSONObjectRequest("event/listsForIfertracker", jsonObject, callback);
        } catch (Exception e) {
            e.printStackTrace();
            EventLog.e(TAG + "======>,json字符串组合异常!");
        }
    }

    /**
     * 日志用的请求参数，access_token 被遮盖
     */
    private static String paramsForLog(JSONObject jsonObject) throws JSONException {
        // Round-tripping through toString builds an independent copy, so writing "******" below
        // leaves the object actually sent with its real token. Masking jsonObject directly would
        // send the mask.
        JSONObject copy = new JSONObject(jsonObject.toString());
        copy.put(KEY_ACCESS_TOKEN, "******");
        return copy.toString();
    }

    private static void putOpenid(JSONObject jsonObject, String openid) throws JSONException {
        jsonObject.put("openid", openid);
    }
}
