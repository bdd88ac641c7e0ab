package com.wellatec.bbtlib.network;

import org.json.JSONObject;

/**
 * <p/>
 * 请求方法的结果回调
 */
public abstract class RequestCallback {
    /**
     * Not used in this class.
     */
    private static final String LOG_TAG = "ApiRequestCallBack";

    /**
     * 请求开始时的调用
     */
    public void onStartRequest() {
    }

    /**
     * 请求成功的回调
     *
     * @param response 请求成功后返回的结果
     */
    public abstract void onSuccessResponse(JSONObject response);

    /**
     * 请求errCode的回调
     *
     * @param errorType 服务器返回的状态码或客户端的错误码
     */
    public abstract void onErrorResponse(int errorType);

}
