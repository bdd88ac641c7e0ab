/*
 * Asks cache/getTime for the server time through WellatecRequestHelper, after checking that uuid
 * and access_token are non-empty; if either is empty, it logs and returns without calling the
 * callback.
 */
package com.wellatec.ifertracker.api;

import android.text.TextUtils;

import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.request.RequestCallback;

import darks.log.raiing.RaiingLog;

import org.json.JSONObject;

public class TimeApi {

    /**
     * 功能:获取服务器时间
     * 接口参数：
     * uuid
     * access_token
     *
     * @param uuid         用户id
     * @param access_token 登录的token
     * @param callback     请求回调
     */
    public static void getTimeFromServer(String uuid, String access_token, RequestCallback callback) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(access_token)) {
            RaiingLog.e("uuid和access_token都不能为空");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", uuid);
            jsonObject.put("access_token", access_token);
            WellatecRequestHelper.wellatecJSONObjectRequest("cache/getTime", jsonObject, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
