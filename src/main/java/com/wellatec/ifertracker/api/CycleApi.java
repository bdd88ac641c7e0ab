package com.wellatec.ifertracker.api;

import android.text.TextUtils;
import android.util.Log;

import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.request.RequestCallback;

import darks.log.raiing.RaiingLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that check their inputs, build a JSON body and send it with WellatecRequestHelper.
 * When a check fails they only log and return, so the callback never fires and the caller gets no
 * signal.
 */
public class CycleApi {

    private static final String TAG = "CycleAPI";

    /**
     * 功能:获取ACR
     * 接口参数:
     * uuid (用户id)
     * access_token (登录的token)
     * begin_time (开始时间戳)
     * end_time (结束时间戳)
     *
     * @param uuid        用户id
     * @param accessToken 登录的token
     * @param beginTime   开始时间戳
     * @param endTime     结束时间戳
     */
    public static void fetchACR(String uuid, String accessToken, long beginTime, long endTime, RequestCallback requestCallback) {
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e(TAG + " 用户UUId为空");
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            RaiingLog.e(TAG + "登录的token为空");
            return;
        }
        // A negative end time or a range that ends before it starts is dropped before any request
        // is made. beginTime equal to endTime passes, so a zero-length range is still sent.
        if (endTime < 0 || endTime < beginTime) {
            RaiingLog.e(TAG + "获取ACR的范围异常，开始时间: " + beginTime + " ,结束时间: " + endTime);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", uuid);
            jsonObject.put("access_token", accessToken);
            jsonObject.put("begin_time", beginTime);
            jsonObject.put("end_time", endTime);
            // The token is replaced with "***" in the logged copy only; the body that is sent
            // keeps the real token.
            Log.e(TAG, "data/getAcrList======>获取ACR信息的请求参数为：" + jsonObject.toString().replace(accessToken, "***"));
            WellatecRequestHelper.wellatecJSONObjectRequest("data/getAcrList", jsonObject, requestCallback);
        } catch (JSONException e) {
            e.printStackTrace();
            RaiingLog.e(TAG + "======>json字符串异常");
        }
    }

    /**
     * 功能：获取ACR的数量。
     * 接口参数:
     * uuid (用户id)
     * access_token (登录的token)
     *
     * @param uuid        用户id
     * @param accessToken 登录的token
     */
    public static void getACRNum(String uuid, String accessToken, RequestCallback requestCallback) {
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e(TAG + " 用户UUId为空");
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            RaiingLog.e(TAG + "登录的token为空");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", uuid);
            jsonObject.put("access_token", accessToken);
            Log.e(TAG, "data/getAcrNumber======>获取ACR信息的请求参数为：" + jsonObject.toString().replace(accessToken, "***"));
            WellatecRequestHelper.wellatecJSONObjectRequest("data/getAcrNumber", jsonObject, requestCallback);
        } catch (JSONException e) {
            e.printStackTrace();
            RaiingLog.e(TAG + "======>json字符串异常");
        }
    }

    /**
     * 功能：获取历月体温波曲线
     * 接口参数:
     * uuid         应用唯一用户标识
     * access_token   登陆用户的token
     * start_time    开始时间 时间戳
     * end_time      结束时间
     * page          第几页请求(分页下载，第一页为1)
     * count         当前的请求数量(上限100)
     *
     * @param uuid        用户id
     * @param accessToken 登录的token
     * @param startTime   开始时间戳
     * @param endTime     结束时间戳
     * @param page        页码
     * @param count       当页请求的数量
     */
    public static void fetchCBBT(String uuid, String accessToken, long startTime, long endTime, int page, int count, RequestCallback requestCallback) {
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e(TAG + " 用户UUId为空");
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            RaiingLog.e(TAG + "登录的token为空");
            return;
        }
        // Same range rule as fetchACR: startTime equal to endTime is allowed.
        if (endTime < 0 || endTime < startTime) {
            RaiingLog.e(TAG + "获取CBBT的范围异常，开始时间: " + startTime + " ,结束时间: " + endTime);
            return;
        }
        // Pages start at 1, so 0 and negatives are rejected.
        if (page <= 0) {
            RaiingLog.e(TAG + "分页下载，当前请求的页码异常");
            return;
        }
        // count must be in 0..100. Zero passes this check, so an empty page can be asked for.
        if (count < 0 || count > 100) {
            RaiingLog.e(TAG + "当页数据量请求异常");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", uuid);
            jsonObject.put("access_token", accessToken);
            jsonObject.put("start_time", startTime);
            jsonObject.put("end_time", endTime);
            jsonObject.put("page", page);
            jsonObject.put("count", count);
            Log.e(TAG, "data/getCbbtLists======>获取CBBT数据集合的请求参数为：" + jsonObject.toString().replace(accessToken, "***"));
            WellatecRequestHelper.wellatecJSONObjectRequest("data/getCbbtLists", jsonObject, requestCallback);
        } catch (JSONException e) {
            e.printStackTrace();
            RaiingLog.e(TAG + "======>json字符串异常");
        }
    }


}
