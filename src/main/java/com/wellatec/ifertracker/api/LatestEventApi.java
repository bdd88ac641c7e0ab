/*
 * Requests lists of activities. Every method first requires a non-empty uuid and token, and
 * otherwise logs and returns without calling the callback. refresh and pullUpLoad both post to
 * label/newActivityList and ask for 5 items. pullUpLoad also sends a max_id taken from the last
 * item the caller already holds, so it only sends a request once the list has something in it.
 * getLatestEventForHomeFragment asks label/hotActivity for HOME_COUNT items.
 */
package com.wellatec.ifertracker.api;

import android.text.TextUtils;
import android.util.Log;

import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.data.LatestEventItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新活动
 */

public class LatestEventApi {

    private static final String TAG = "LatestEventAPI";

    /**
     * The item count sent by getLatestEventForHomeFragment; it is public, and separate from the
     * fixed 5 used by the two list requests.
     */
    public static final int HOME_COUNT = 4;

    /**
     * 下拉刷新
     * param uuid
     * param accessToken
     * param requestCallback
     */
    public static void refresh(String uuid, String accessToken, RequestCallback requestCallback) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(accessToken)) {
            Log.e(TAG, "refresh--->下拉刷新网络请求的uuid或者access_token不能为空");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", uuid);
            jsonObject.put("access_token", accessToken);
            // Unlike pullUpLoad, refresh sends no max_id.
            jsonObject.put("count", 5);
            WellatecRequestHelper.wellatecJSONObjectRequest("label/newActivityList", jsonObject, requestCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 上拉加载
     * param uuid
     * param accessToken
     * param requestCallback
     */
    public static void pullUpLoad(String uuid, String accessToken, RequestCallback requestCallback, List<LatestEventItem> adapterList) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(accessToken)) {
            Log.e(TAG, "pullUpLoad--->上拉加载网络请求的uuid或者access_token不能为空");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", uuid);
            jsonObject.put("access_token", accessToken);
            jsonObject.put("count", 5);
            // Only the last entry of adapterList is read, so the list's order decides which id is
            // used; for example, if the last item's id is 120, max_id is 121.
            if (adapterList != null && adapterList.size() >= 1) {
                jsonObject.put("max_id", adapterList.get(adapterList.size() - 1).getId() + 1);
            } else {
                Log.e(TAG, "pullUpLoad--->上拉加载网络请求的adapterList不能为空,否者不执行请求");
                // A null or empty list means no request is sent and the callback is never called,
                // so the caller gets no signal.
                return;
            }
            WellatecRequestHelper.wellatecJSONObjectRequest("label/newActivityList", jsonObject, requestCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 主页的最新活动
     *
     * @param uuid            用户id
     * @param accessToken     登录的token
     * @param requestCallback 请求回调
     */
    public static void getLatestEventForHomeFragment(String uuid, String accessToken, RequestCallback requestCallback) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(accessToken)) {
            Log.e(TAG, "getLatestEventForHomeFragment: uuid或者access_token不能为空");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", uuid);
            jsonObject.put("access_token", accessToken);
            jsonObject.put("count", HOME_COUNT);
            WellatecRequestHelper.wellatecJSONObjectRequest("label/hotActivity", jsonObject, requestCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
