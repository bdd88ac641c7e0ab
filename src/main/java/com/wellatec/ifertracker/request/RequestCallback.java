/*
 * Callback contract for network requests: start, success with JSON, or failure with a code.
 */
package com.wellatec.ifertracker.request;

import org.json.JSONObject;

/**
 * des : 网络请求回调
 */
public interface RequestCallback {

    void onSuccessResponse(JSONObject response);//请求数据成功

    void onErrorResponse(int errorCode);//请求数据失败


    void onStartRequest();

}
