/*
 * Two static helpers that send a JSON request through WellatecJSONObjectRequest, one with POST and
 * one with GET. Each passes the url, the param string and a log tag made of HTTP_LOG_TAG plus the
 * url. Both call the callback's onStartRequest synchronously before the request is created. They
 * then route a JSON response to onSuccessResponse and a VolleyError to onErrorResponse. A null
 * callback is allowed and only skips these notifications.
 */
package com.wellatec.appupdate;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.wellatec.WellatecJSONObjectRequest;
import com.wellatec.eventlibrary.api.EventRequest;

import org.json.JSONObject;

/**
 * 功能描述：网络请求工具类。主要用于请求json数据的获取
 *
 * @explain 1、下面提供两种方式对json的获取。一种是通过post方式。一种是通过get方式
 * 2、两者都给定url连接地址，请求的参数。网络请求进度条以及网络log日志打印
 * 3、都是通过自己实现的RaiingJSONObjectRequest 这个请求类
 */
public class HttpUtil {

    /**
     * 功能描述：发送一个POST类型的HTTP请求
     * @param url 地址
     * @param param 请求提交的数据
     * @param callback 接收HTTP数据的回调
     *
     * @explain 网路请求的数据会通过中间的onResponse回调显示。
     *          如果网络请求出现异常。将会调用的VolleyError 这个接口。
     */
    public static void wellatecJSONObjectRequest(final String url, final String param, final HttpCallback callback) {
        // Runs on the caller's thread before the request object exists, so start handling always
        // precedes any response.
        if (callback != null) {
            callback.onStartRequest();
        }
        //自己定义的post请求
        new WellatecJSONObjectRequest(Request.Method.POST, url, param,
                UpdateConstants.HTTP_LOG_TAG + url,
                //回调的接口
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Passes the parsed JSONObject through without inspecting it.
                        if (callback != null) {
                            callback.onSuccessResponse(response);
                        }
                    }
                },
                //回调方法
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Before the callback, the error is printed, given to
                        // EventRequest.checkNetworkException with the url, and logged through
                        // AppUpdateLog.e. That call throws NullPointerException if no LogPrinter
                        // was set, in which case the callback is not reached.
                        volleyError.printStackTrace();
                        EventRequest.checkNetworkException(volleyError, url);
                        AppUpdateLog.e(volleyError);
                        if (callback != null) {
                            callback.onErrorResponse(volleyError);
                        }
                    }
                });
    }

    /**
     * 功能描述：发送一个GET类型的HTTP请求
     * @param url 地址
     * @param param 请求提交的数据
     * @param callback
     *
     * @explain 网路请求的数据会通过中间的onResponse回调显示。
     *          如果网络请求出现异常。将会调用的VolleyError 这个接口。
     */
    public static void wellatecGetJsonRequest(final String url,final String param, final HttpCallback callback) {
        // Same flow as the POST helper; param goes into the same constructor position even though
        // the method is GET.
        if (callback != null) {
            callback.onStartRequest();
        }
        //自己定义的get请求
        new WellatecJSONObjectRequest(Request.Method.GET, url, param,
                UpdateConstants.HTTP_LOG_TAG + url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (callback != null) {
                            callback.onSuccessResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        EventRequest.checkNetworkException(volleyError, url);
                        AppUpdateLog.e(volleyError);
                        if (callback != null) {
                            callback.onErrorResponse(volleyError);
                        }
                    }
                });
    }
}
