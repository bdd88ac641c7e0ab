/*
 * Sends JSON POST requests to the event API through Volley and reports start, success or a
 * two-valued error type to a RequestCallback. On failure, checkNetworkException runs first: it
 * logs the error body and, at most once per 60-second window kept in SharedPrefHelper, sends GET
 * probes to a domestic and an overseas test URL whose outcome is only logged. handleErrorType then
 * reduces the Volley error type to 1 or 2 for the callback.
 */
package com.wellatec.eventlibrary.api;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.wellatec.WellatecJSONObjectRequest;
import com.android.volley.wellatec.WellatecStringRequest1;
import com.wellatec.eventlibrary.EventConfig;
import com.wellatec.eventlibrary.EventLog;
import com.wellatec.eventlibrary.SharedPrefHelper;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 用户事件接口的请求类
 */

public class EventRequest {
    private static final int methodPost = Request.Method.POST;

    /**
     * Minimum gap in seconds between two probe runs, compared against seconds since the epoch.
     */
    private static final int errorIntervalSeconds = 60;

    /**
     * 对于出错的类型
     */
    private static final int resultFailed = 2;

    /**
     * 统一的请求标签
     */
    private static final String requestTag = "EventWellatecRequest";

    /**
     * 以POST方式发送JSON请求
     *
     * @param apiString request URL
     * @param params    request params
     * @param callback  RequestCallback
     */
    public static void wellatecJSONObjectRequest(final String apiString, final JSONObject params, final RequestCallback callback) throws JSONException {
        // An empty or null URL throws, but null params only log and return without calling any
        // callback method, not even onStartRequest.
        if (TextUtils.isEmpty(apiString)) {
            throw new IllegalArgumentException("请求的URL为空: " + apiString);
        }
        if (params == null) {
            EventLog.debug("请求的参数params不合规则");
            return;
        }

        // Called before toString, so whatever it adds to params is part of the logged and sent
        // body.
        RequestParams2.addCommonRequestParams(params);
        final String requestParamString = params.toString();
        EventLog.debug(apiString + " 请求的参数为: " + requestParamString);
        if (callback != null) {
            // 开始请求
            callback.onStartRequest();
        }

        // The URL is EventConfig.apiKey with apiString appended, and the shared tag is used for
        // every request this class builds.
        new WellatecJSONObjectRequest(methodPost, EventConfig.apiKey + apiString, requestParamString, requestTag,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        EventLog.debug(apiString + " 请求返回的结果为: " + response.toString());
                        if (callback != null) {
                            // 请求成功
                            callback.onSuccessResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // 检查请求异常原因
                checkNetworkException(error, apiString);
                // Runs after the probe check, so the callback gets 1 for Volley error type 1003
                // and 2 for any other type.
                int errorType = handleErrorType(error);
                if (callback != null) {
                    // 请求失败
                    callback.onErrorResponse(errorType);
                }
            }
        });
    }

    /**
     * 访问固定的URL来检测网络异常的情况
     *
     * @param error     请求异常对象
     * @param apiString 请求的接口
     */
    public static void checkNetworkException(VolleyError error, final String apiString) {
        // Kept in whole seconds. With a stored 1000, a failure at 1050 is inside the window and
        // returns at once, while one at 1061 stores 1061 and goes on to log and probe.
        long errorTime = SharedPrefHelper.getInstance().getErrorResponeTime();
        Calendar calendar = Calendar.getInstance();
        long timeMills = calendar.getTimeInMillis() / 1000;
        // Math.abs also treats a stored time up to 60 seconds ahead of now as recent, as happens
        // if the clock moves back.
        if (Math.abs(timeMills - errorTime) <= errorIntervalSeconds) {
            return;
        } else {
            // Stored before probing, so failures in the next 60 seconds skip both the log and the
            // probes.
            SharedPrefHelper.getInstance().setErrorResponeTime(timeMills);
        }
        if (error != null) {
            EventLog.debug(apiString + " 请求返回错误: " + error);
            byte[] byteArray = error.getData();
            if (byteArray != null) {
                try {
                    String errStr = new String(byteArray, "UTF-8");
                    EventLog.debug("请求异常后返回的内容为: " + errStr);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // 发送测试国内网络连接是否畅通
        probeUrl(ServerUrls.domesticTestUrl, true);
        // 发送测试海外网络连接是否畅通
        probeUrl(ServerUrls.overseasTestUrl, false);
    }

    /**
     * 探测URL连接是否可以访问
     *
     * @param url              请求的URL
     * @param isDomesticServer 是否是国内的服务器地址
     *                         国内: true
     *                         国外: false
     */
    private static void probeUrl(final String url, final boolean isDomesticServer) {
        // isDomesticServer only chooses the log label, and nothing is returned to the caller.
        EventLog.debug("请求的URL为: " + url);
        new WellatecStringRequest1(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                EventLog.debug(url + (isDomesticServer ? " 国内网址" : "国际网址") + "访问成功!" + "返回结果为: " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventLog.debug(url + (isDomesticServer ? " 国内网址" : "国际网址") + "访问失败!" + error);
            }
        });
    }

    /**
     * 对请求错误的处理
     *
     * @param error 请求异常对象
     * @return 1: 没有网络连接, 2: 其他错误
     */
    private static int handleErrorType(VolleyError error) {
        // Codes 1001 to 1007 and any other value are each logged, but only 1003, logged as no
        // network connection, returns 1.
        switch (error.getErrorType()) {
            case 1001:
                EventLog.error("认证失败");
                break;
            case 1002:
                EventLog.error("网络连接异常");
                break;
            case 1003:
                EventLog.error("没有网络连接");
                return 1;
            case 1004:
                EventLog.error("返回数据解析异常");
                break;
            case 1005:
                EventLog.error("服务器异常");
                break;
            case 1006:
                EventLog.error("请求超时");
                break;

            case 1007:
                EventLog.error("其他未知异常");
                break;
            default:
                EventLog.error("没有定义的类型的错误异常");
                break;
        }
        return resultFailed;
    }
}
