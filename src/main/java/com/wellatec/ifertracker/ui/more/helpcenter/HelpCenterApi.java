/*
 * Sends the help center's two list requests through WellatecRequestHelper, one for the categories
 * and one for the problems inside a category. Each method checks that uuid and access_token are
 * non-empty, packs them with any extra argument into a JSON body, logs it, and posts it to a
 * relative endpoint path with the caller's RequestCallback.
 */
package com.wellatec.ifertracker.ui.more.helpcenter;

import android.text.TextUtils;

import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.request.RequestCallback;

import darks.log.raiing.RaiingLog;

import org.json.JSONObject;

/**
 * <p>
 * 帮助中心的请求方法
 */

public class HelpCenterApi {

    private static final  String  TAG= "HelpCenterAPI";


    /**
     * 获取常见问题和指南的分类的列表
     *
     * @param uuid         用户的唯一id
     * @param access_token 访问令牌
     */
    public static void getCommonProblemCategory(String uuid, String access_token, RequestCallback listener) {

        // An empty uuid or token only logs and returns, and the listener is never called, so the
        // caller gets neither a success nor a failure callback.
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e(TAG+"======>uuid为空");
            return;
        }
        if (TextUtils.isEmpty(access_token)) {
            RaiingLog.e(TAG+"======>access_token为空");
            return;
        }

        // 请求的数据
        JSONObject canShu = new JSONObject();
        try {
            canShu.put("uuid", uuid);
            canShu.put("access_token", access_token);

            RaiingLog.d("category/listForProblem=====请求的参数为: " + canShu.toString());

            WellatecRequestHelper.wellatecJSONObjectRequest("category/listForProblem",
                    canShu, listener);

        } catch (Exception e) {
            // A JSONException from put, or any exception thrown by the request helper, is only
            // printed, and the listener is not notified.
            e.printStackTrace();
        }

    }
    /**
     * 获取常见问题的列表
     *
     * @param uuid         用户的唯一id
     * @param access_token 访问令牌
     */
    public static void getCommonProblemList(String uuid, String access_token,int category_id, RequestCallback listener) {

        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e(TAG+"======>uuid为空");
            return;
        }
        if (TextUtils.isEmpty(access_token)) {
            RaiingLog.e(TAG+"======>access_token为空");
            return;
        }

        // 请求的数据
        JSONObject canShu = new JSONObject();
        try {
            canShu.put("uuid", uuid);
            canShu.put("access_token", access_token);
            // category_id goes into the body as a JSON number without any check, so 3 gives
            // {"uuid":…,"access_token":…,"category_id":3}.
            canShu.put("category_id", category_id);

            RaiingLog.d("article/getProblemList=====请求的参数为: " + canShu.toString());

            WellatecRequestHelper.wellatecJSONObjectRequest("article/getProblemList",
                    canShu, listener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
