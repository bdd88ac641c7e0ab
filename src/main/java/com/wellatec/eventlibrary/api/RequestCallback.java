package com.wellatec.eventlibrary.api;

import org.json.JSONObject;

/**
 * Description: WellatecRequest的回调接口
 */

public interface RequestCallback {
    /**
     * 开始请求
     */
    void onStartRequest();

    /**
     * 请求成功后的返回
     *
     * @param response 返回成功的json
     */
    void onSuccessResponse(JSONObject response);

    /**
     * 请求错误后的操作
     *
     * @param errorType 错误的类型
     *                  1: 网络连接断开
     *                  2: 其他情况
     */
    void onErrorResponse(int errorType);
}
