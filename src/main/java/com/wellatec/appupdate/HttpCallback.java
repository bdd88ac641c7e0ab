package com.wellatec.appupdate;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 功能：公共的回调接口
 * @explain 通过得到网络请求返回的错误回调接口
 * 1、VolleyError
 * 2、JSONObject
 * 3、是否已经请求。
 */
public interface HttpCallback {
    /**
     * 请求出错的回调方法
     * @param volleyError 异常的错误码
     */
    void onErrorResponse(VolleyError volleyError);

    /**
     * 请求成功的回调方法
     * @param jsonObject 请求返回的json对象
     */
    void onSuccessResponse(JSONObject jsonObject);

    /**
     * 开始请求
     */
    void onStartRequest();
}
