/*
 * Sends the lock and user requests lock/add, lock/del, user/query and user/update, each as a JSON
 * object built in the method and passed with the caller's callback to WellatecRequestHelper.
 * String arguments are checked with TextUtils.isEmpty first; an empty one is logged and the method
 * returns without sending, so the callback is not invoked. Exceptions while building the body or
 * making the call are logged in the same way.
 */
package com.wellatec.bbtlib.network.api;

import android.text.TextUtils;
import android.util.Log;

import com.wellatec.bbtlib.network.WellatecRequestHelper;
import com.wellatec.bbtlib.network.RequestCallback;

import org.json.JSONObject;

public class UserLockApi {

    private static final String TAG = "BBTUserApi";

    /**
     * 请求服务器上锁
     * @param lock_lib 锁所属的库
     * @param lock_type 锁的类型
     * @param requestCallback 网络请求回调函数
     */
    public static void requestServerLock(String lock_lib, String lock_type, RequestCallback requestCallback) {
        // Both lock_lib and lock_type must be non-empty; they are sent under keys of the same
        // names.
        if (TextUtils.isEmpty(lock_lib)) {
            Log.e(TAG,"======>lock_lib为空");
            return;
        }
        if (TextUtils.isEmpty(lock_type)) {
            Log.e(TAG,"======>lock_type为空");
            return;
        }
        JSONObject data= new JSONObject();
        try {
            data.put("lock_lib",lock_lib);
            data.put("lock_type",lock_type);

            Log.d(TAG, "lock/add=====请求的参数为: " + data.toString());
            WellatecRequestHelper.wellatecJSONObjectRequest("lock/add", data, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "======>,json字符串组合异常!");
        }
    }

    /**
     * 请求服务器上查询用户相关数据
     * @param requestCallback 网络请求回调函数
     */
    public static void queryUser(RequestCallback requestCallback) {
        // The body is an empty object; the try block guards only the logging and the request call,
        // and anything thrown there is caught and logged.
        JSONObject data= new JSONObject();
        try {
            Log.d(TAG, "user/query=====请求的参数为: " + data.toString());
            WellatecRequestHelper.wellatecJSONObjectRequest("user/query", data, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "======>,json字符串组合异常!");
        }
    }

    /**
     * 请求服务器更新用户的经期天数和周期天数
     * @param mense_days 经期天数
     * @param cycle_days 周期天数
     * @param requestCallback 网络请求回调函数
     */
    public static void updateUser(int mense_days, int cycle_days, RequestCallback requestCallback) {

        // Neither count is range-checked; for example 5 and 28 are sent as
        // {"data":{"mense_days":5,"cycle_days":28}}, one level deeper than the flat lock bodies.
        JSONObject data= new JSONObject();
        JSONObject param= new JSONObject();
        try {
            data.put("mense_days",mense_days);
            data.put("cycle_days",cycle_days);
            param.put(ApiFieldNames.DATA,data);

            Log.d(TAG, "user/update=====请求的参数为: " + param.toString());
            WellatecRequestHelper.wellatecJSONObjectRequest("user/update", param, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "======>,json字符串组合异常!");
        }
    }

    /**
     * 解锁
     * @param lock_lib 锁所属的库
     * @param lock_type 锁的类型
     * @param lock_token 锁的令牌
     * @param requestCallback 网络请求回调函数
     */
    public static void releaseServerLock(String lock_lib, String lock_type, String lock_token, RequestCallback requestCallback) {
        if (TextUtils.isEmpty(lock_lib)) {
            Log.e(TAG,"======>lock_lib为空");
            return;
        }
        if (TextUtils.isEmpty(lock_type)) {
            Log.e(TAG,"======>lock_type为空");
            return;
        }

        // lock_token is required in addition to the two fields that requestServerLock sends, and
        // an empty value stops the call like the other two.
        if (TextUtils.isEmpty(lock_token)) {
            Log.e(TAG,"======>lock_token为空");
            return;
        }
        JSONObject data= new JSONObject();
        try {
            data.put("lock_lib",lock_lib);
            data.put("lock_type",lock_type);
            data.put("lock_token",lock_token);

            Log.d(TAG, "lock/del=====请求的参数为: " + data.toString());
            WellatecRequestHelper.wellatecJSONObjectRequest("lock/del", data, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "======>,json字符串组合异常!");
        }

    }
}
