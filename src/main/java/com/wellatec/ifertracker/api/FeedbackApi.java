/*
 * Posts a feedback message to email/contact through WellatecRequestHelper, but only if the user
 * id, token, title and content are all non-empty; language is not checked and is sent as given.
 */
package com.wellatec.ifertracker.api;

import android.text.TextUtils;

import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.request.RequestCallback;

import darks.log.raiing.RaiingLog;

import org.json.JSONObject;

public class FeedbackApi {

    /**
     * 接口参数:
     * uuid     uuid
     * access_token 登录用户的token
     * language 语言
     * title    主题
     * content  描述
     *
     * @param callback 请求回调
     */
    public static void feedbackRequest(String uuid, String accessToken, String language, String title, String content, RequestCallback callback) {
        // When either check fails, the method logs and returns without calling the callback.
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(accessToken)) {
            RaiingLog.e("uuid和access_token都不能为空");
            return;
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            RaiingLog.e("title和content都不能为空");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", uuid);
            jsonObject.put("access_token", accessToken);
            jsonObject.put("language", language);
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            WellatecRequestHelper.wellatecJSONObjectRequest("email/contact", jsonObject, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
