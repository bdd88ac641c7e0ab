/*
 * Builds and sends the pregnancy-classroom list request: uuid and access token must be non-empty
 * and count at least 1. If any check fails, the method logs and returns without sending anything
 * or calling requestBack. Otherwise the three values go into a JSONObject, which is passed with
 * the article/classroomList path to WellatecRequestHelper, and the result arrives through the
 * callback.
 */
package com.wellatec.ifertracker.api;

import android.text.TextUtils;

import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.request.RequestCallback;

import darks.log.raiing.RaiingLog;

import org.json.JSONObject;

/**
 * 孕期课堂相关接口.
 */

public class ClassroomApi {
    /**
     * 孕期课堂方法封装，用于获取孕期课堂列表.
     *
     * @param uuid        用户登录成功后获取到的uuid
     * @param accessToken 该用户的授权key
     * @param count       请求的条数
     * @param requestBack 接口回调函数
     */
    public static void PregnancyClassroomRequest(String uuid, String accessToken, int count, RequestCallback requestBack) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(accessToken)) {
            RaiingLog.e("uuid和access_token都不能为空");
            return;
        }
        if (count < 1) {
            RaiingLog.e("请求条数count不能小于1");
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("uuid", uuid);
            params.put("access_token", accessToken);
            params.put("count", count);
            WellatecRequestHelper.wellatecJSONObjectRequest("article/classroomList", params, requestBack);
        } catch (Exception e) {
            // A failure while building the JSON or handing it to the helper is only printed; this
            // method does not call requestBack here, so the caller hears nothing.
            e.printStackTrace();
        }
    }
}
