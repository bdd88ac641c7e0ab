/*
 * Builds the token refresh body from a uuid and tokens and posts it to user/reToken through
 * WellatecRequestHelper, logging through RaiingLog.
 */
package com.wellatec.bbtlib.network.api;

import android.text.TextUtils;

import darks.log.raiing.RaiingLog;

import com.wellatec.bbtlib.network.WellatecRequestHelper;
import com.wellatec.bbtlib.network.RequestCallback;

import org.json.JSONObject;

/**
 * 处理令牌刷新的接口
 */
public class LoginTokenApi {

    private static final String TAG = "LoginAndRegisterAPI";

    /**
     * 刷新令牌
     * @param uuid 用户的uuid
     * @param accessToken 刷新用的accessToken
     * @param refToken 刷新用的refToken,为空时用accessToken代替
     * @param requestCallback 请求的回调函数
     */
    public static void refreshToken(String uuid,String accessToken,String refToken, RequestCallback requestCallback) {
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e(TAG+"======>uuid为空");
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            RaiingLog.e(TAG+"======>access_token为空");
            return;
        }
        // An empty refresh token is only logged here; unlike uuid and accessToken, it does not
        // stop the request.
        if (TextUtils.isEmpty(refToken)) {
            RaiingLog.e(TAG+"======>refresh_token为空");
        }

        JSONObject data= new JSONObject();
        try {
            data.put(ApiFieldNames.UUID,uuid);
            data.put(ApiFieldNames.ACCESS_TOKEN,accessToken);
            // The fallback puts accessToken under re_token, so re_token is never empty when the
            // request is sent.
            if (TextUtils.isEmpty(refToken)) {
                data.put(ApiFieldNames.RE_TOKEN,accessToken);
                RaiingLog.e(TAG+"======>refresh_token为空,用access_token来代替");
            }else{
                data.put(ApiFieldNames.RE_TOKEN,refToken);
            }
            WellatecRequestHelper.wellatecJSONObjectRequest(REFRESH_TOKEN_PATH, data, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            RaiingLog.e(TAG+"======>,json字符串组合异常!");
        }
    }

    /**
     * Referenced in refreshToken above; as a compile-time constant, its position after the method
     * does not matter.
     */
    private static final String REFRESH_TOKEN_PATH = "user/reToken";
}
