/*
 * Sends the app's HTTP calls to the cloud service through Volley request types and reports each
 * outcome to a RequestCallback as a start signal, a success carrying the reply JSON, or an integer
 * error code. The main POST path, wellatecJSONObjectRequest, stamps shared device, locale,
 * time-zone and signature fields into the caller's JSONObject and reads the errcode of each reply.
 * On errcode 20006 or 20007 it asks LoginAndRegisterApi for new tokens through
 * RefreshTokenListener, stores them and replays the same request. The static refreshingToken flag
 * keeps a second refresh from starting while one is running, and a failed refresh forces a logout
 * and posts a LogoutDialogEvent on EventBus. The other senders pass replies straight through
 * without errcode handling, and every request is built with TAG, which cancelAllHttpRequest hands
 * to the queue's cancel.
 */
package com.wellatec.ifertracker.request;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.wellatec.WellatecByteArrayRequest;
import com.android.volley.wellatec.WellatecJSONObjectRequest;
import com.android.volley.wellatec.WellatecRequestQueue;
import com.android.volley.wellatec.RequestMap;
import com.meldarix.common.util.RegionUtils;
import com.wellatec.eventlibrary.api.EventRequest;
import com.wellatec.ifertracker.account.LogoutManager;
import com.wellatec.ifertracker.api.LoginAndRegisterApi;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.AppPreferences;
import com.wellatec.ifertracker.ui.more.settings.event.LogoutDialogEvent;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.util.SignatureUtils;

import darks.log.raiing.RaiingLog;

import de.greenrobot.event.EventBus;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外的网络接口
 * 用来简化网络操作的接口
 */

public class WellatecRequestHelper {

    /**
     * 两种错误类型
     */
    private static final int ERROR_NO_NETWORK = 1;
    /**
     * The values 1 and 2 match what toErrorCode returns: 1 only for Volley error type 1003 and 2
     * for every other type. wellatecJSONObjectRequest also reports 2 when a reply cannot be read.
     */
    private static final int ERROR_PARSE = 2;
    /**
     * Used both as the log tag and as the request tag given to each request built here, so
     * cancelAllHttpRequest can cancel them as a group.
     */
    private static final String TAG = "WellatecRequest---->";

    /**
     * Set by refreshTokenAndRetry when it sends a token refresh, and cleared when
     * RefreshTokenListener sees errcode 0 or when onRefreshTokenFailed runs. While it is set,
     * further 20006/20007 replies start no new refresh.
     */
    private static boolean refreshingToken;

    /**
     * 请求服务器接口
     *
     * @throws JSONException
     */
    public static void wellatecJSONObjectRequest(final String url, final JSONObject params, final RequestCallback callback) throws JSONException {
        // A null params object or an empty url ends the call quietly: the callback gets neither
        // onStartRequest nor any error.
        if (params == null) {
            RaiingLog.d("请求的参数params不合规则");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            RaiingLog.d("请求的URL为空: " + url);
            return;
        }
        // Writes the common fields into the caller's own JSONObject, so the retry later re-sends
        // this same object. put replaces keys, so a replay gets a fresh nonce, timestamp and
        // signature instead of duplicate keys.
        addCommonParams(params);
        String requestBody = params.toString();

        String s = requestBody;
        if (s.contains("password") || s.contains("new_pwd") || s.contains("old_pwd")) {
            String[] split = s.split(",");
            StringBuilder sb = new StringBuilder();
            for (String item : split) {
                if (!item.contains("password")
                        || !item.contains("new_pwd")
                        || !item.contains("old_pwd")) {
                    sb.append(item);
                    sb.append(",");
                }
            }
        }
        // onStartRequest fires only after url and params have passed the checks above.
        if (callback != null) callback.onStartRequest();
        // Here url is a path relative to the cloud base URL. wellatecJSONObjectRequest1 and
        // wellatecGetJsonRequest instead take a full URL.
        final String requestUrl = ApiConfig.CLOUD_API_BASE_URL + url;
        // POST with the serialized JSON as body. The TAG passed here is what cancelAllHttpRequest
        // cancels by.
        WellatecJSONObjectRequest request = new WellatecJSONObjectRequest(Request.Method.POST,
                requestUrl, requestBody, TAG, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only logs the meaning of errcode. If errcode is missing, logResponseError
                // catches and logs that, and getInt below then throws, which ends in ERROR_PARSE.
                logResponseError(url, response);
                try {
                    // getInt also accepts a numeric string, so both "20007" and 20007 take the
                    // refresh branch.
                    int errorCode = response.getInt("errcode");
                    /**
                     * 错误码为20007(access_token过期)或20006(access_token错误)
                     */
                    if (errorCode == 20007 || errorCode == 20006) {
                        RaiingLog.d("token过期或者错误,这里刷新token");
                        // The flag is read before and after the refresh attempt to tell whether
                        // this very call started a refresh. Example: if the flag was false and
                        // callback, url and params are present, refreshTokenAndRetry sets it to
                        // true and this response is dropped in favour of the replay. If a refresh
                        // was already running, nothing new starts, and the 20006/20007 reply goes
                        // to this callback as an ordinary success.
                        boolean wasRefreshing = refreshingToken;
                        refreshTokenAndRetry(url, params, callback);
                        if (!wasRefreshing && refreshingToken) return;
                    }
                    // The callback receives this response unless this call started a refresh for
                    // 20006 or 20007, in which case the replayed request delivers the result.
                    if (callback != null) callback.onSuccessResponse(response);
                } catch (JSONException e) {
                    // Reached when errcode is absent or cannot be read as an int. The caller sees
                    // code 2, the same value toErrorCode gives for most transport failures.
                    if (callback != null) callback.onErrorResponse(ERROR_PARSE);
                    e.printStackTrace();
                    Log.d(TAG, "WellatecRequest--->wellatecJSONObjectRequest--->onResponse: catch error type ："+e.toString());
                    RaiingLog.d("没有状态码对应的字段，json解析异常");
                } catch (Exception e) {
                    // Also catches any exception thrown by refreshTokenAndRetry, which is reported
                    // as ERROR_PARSE as well.
                    if (callback != null) callback.onErrorResponse(ERROR_PARSE);
                    e.printStackTrace();
                    Log.d(TAG, "WellatecRequest--->wellatecJSONObjectRequest--->onResponse: catch error type ："+e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a transport failure the error first goes to EventRequest for its network
                // check, and ServerDomainUpdater is asked to fetch the domain again, before the
                // caller is told.
                error.printStackTrace();
                // 检测是否网络异常
                EventRequest.checkNetworkException(error, url);
                // 重新请求域名
                ServerDomainUpdater.requestDomainURL();
                if (callback != null) {
                    // This path passes Volley's own error type, for example 1003 or 1006, to the
                    // callback. The other senders map it through toErrorCode to 1 or 2, so callers
                    // of this method must expect the raw values.
                    callback.onErrorResponse(error.getErrorType());
                    Log.d(TAG, "WellatecRequest--->wellatecJSONObjectRequest--->onErrorResponse: error type: " + error.getErrorType());
                }
            }
        });

    }

    /**
     * 不做统一处理的网络请求
     */
    public static void wellatecJSONObjectRequest1(final String url, final JSONObject params, final RequestCallback callback) throws JSONException {
        // Unlike wellatecJSONObjectRequest, an empty URL here throws instead of returning quietly.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("请求的URL为空: " + url);
        }
        // addCommonParams throws IllegalArgumentException on null params, so here a null params
        // object surfaces to the caller as an exception before any request is built.
        addCommonParams(params);
        String paramsStr = "";
        if (params != null) {
            paramsStr = params.toString();
        }
        if (callback != null) callback.onStartRequest();
        // Signed POST like the main helper, but without errcode checks or token refresh. Any reply
        // delivered to this listener, including one with 20006 or 20007, goes straight to
        // onSuccessResponse.
        WellatecJSONObjectRequest request = new WellatecJSONObjectRequest(Request.Method.POST, url,
                paramsStr, TAG, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) callback.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // 检测是否网络异常
                EventRequest.checkNetworkException(error, url);
                // 重新请求域名
                ServerDomainUpdater.requestDomainURL();
                // Transport errors are collapsed to 1 for no connection and 2 for anything else.
                int errorCode = toErrorCode(error);
                if (callback != null) {
                    callback.onErrorResponse(errorCode);
                }
            }
        });

    }

    /**
     * post方式上传byte数据
     */
    public static void wellatecPostByteArrayRequest(final String url,
                                                  final RequestMap params, final RequestCallback callback) {
        // Unlike the JSON senders, this method throws on null params and does not check url. url
        // is appended to the cloud base URL.
        if (params == null) {
            throw new IllegalArgumentException("请求的参数为空");
        }
        if (callback != null) callback.onStartRequest();
        String newUrl = ApiConfig.CLOUD_API_BASE_URL + url;
        // The RequestMap goes to WellatecByteArrayRequest as it is: no common fields or signature
        // are added, and the reply is not checked for errcode.
        WellatecByteArrayRequest request = new WellatecByteArrayRequest(Request.Method.POST, newUrl, params, TAG,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (callback != null)
                            callback.onSuccessResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // 检测是否网络异常
                EventRequest.checkNetworkException(error, url);
                // 重新请求域名
                ServerDomainUpdater.requestDomainURL();
                // Same error handling as the other pass-through senders: network check, domain
                // refresh, then code 1 or 2.
                int errorCode = toErrorCode(error);
                if (callback != null)
                    callback.onErrorResponse(errorCode);
            }
        });

    }

    /**
     * 向服务器发送json get请求
     */

    public static void wellatecGetJsonRequest(final String url, String params, final RequestCallback callback) {
        // An empty url returns quietly without any callback, as in the main POST helper.
        if (TextUtils.isEmpty(url)) {
            RaiingLog.d("传入的URL参数为空");
            return;
        }
        if (callback != null) {
            callback.onStartRequest();
        }
        // params is the caller's ready-made string. Nothing from addCommonParams is added to it.
        RaiingLog.d(url + " 请求的参数为: " + params);
        // Built as a GET to the full url with the params string handed to the request. The reply
        // reaches onSuccessResponse without errcode handling.
        WellatecJSONObjectRequest request =
                new WellatecJSONObjectRequest(Request.Method.GET, url, params, TAG, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (callback != null) callback.onSuccessResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // 检测是否网络异常
                        EventRequest.checkNetworkException(error, url);
                        // 重新请求域名
                        ServerDomainUpdater.requestDomainURL();
                        int errorCode = toErrorCode(error);
                        if (callback != null) {
                            callback.onErrorResponse(errorCode);
                        }
                    }
                });

    }

    /**
     * 根据错误信息设定错误代码
     */
    private static int toErrorCode(VolleyError error) {
        // Logs which Volley error type occurred and folds all types into two codes. Example: type
        // 1003 logs no connection and returns 1 at once. Type 1006 logs the timeout, breaks, and
        // falls through to return 2, and so do unknown types through default.
        switch (error.getErrorType()) {
            case 1001:
                RaiingLog.e("认证失败");
                break;
            case 1002:
                RaiingLog.e("网络连接异常");
                break;
            case 1003:
                RaiingLog.e("没有网络连接");
                return 1;
            case 1004:
                RaiingLog.e("返回数据解析异常");
                break;
            case 1005:
                RaiingLog.e("服务器异常");
                break;
            case 1006:
                RaiingLog.e("请求超时");
                break;
            case 1007:
                RaiingLog.e("其他未知异常");
                break;
            default:
                RaiingLog.e("没有定义的类型的错误异常");
                break;
        }
        return 2;
    }

    /**
     * 添加常用的经常使用的参数
     */
    private static void addCommonParams(JSONObject params) throws JSONException {
        // Null params is rejected with IllegalArgumentException. wellatecJSONObjectRequest returns
        // earlier on null, so it never reaches this throw.
        if (params == null) {
            throw new IllegalArgumentException("请求的参数为空 ");
        }
        params.put("version", "1.00");
        params.put("language", RegionUtils.getLanguage(WellatecApplication.appContext));
        params.put("device_number", AppPreferences.getDeviceNumber());
        params.put("device_type", "android");
        params.put("app_ver", AppUtils.getAppVersion());
        params.put("random_str", CommonUtils.getUUID());
        // getOffset for the current instant includes any daylight-saving shift and is in
        // milliseconds. Dividing by 1000 sends seconds, so UTC+8 gives 28800000 / 1000 = 28800 and
        // UTC-5 gives -18000.
        long offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        params.put("time_zone", offset / 1000);
        params.put("oem", "post");

        // The nonce is a separate UUID from random_str, and it is the value fed into the
        // signature.
        String nonce = CommonUtils.getUUID();
        params.put("nonce", nonce);
        params.put("app_type", "V3");

        // The timestamp is in whole seconds, and the same value is both signed and sent as
        // current_time, so the two always agree within one call.
        long timeStamp = System.currentTimeMillis() / 1000;
        params.put("signature", SignatureUtils.signature(ApiConfig.SIGN_SECRET, nonce, timeStamp));
        params.put("current_time", timeStamp);
        params.put("app_key", ApiConfig.CLIENT_APP_KEY);

    }


    /**
     * token过期或错误，刷新token，并且重发请求
     */
    private static void refreshTokenAndRetry(String url, JSONObject params, final RequestCallback callback) throws Exception {
        // Each of these three early returns leaves refreshingToken unset. The caller in
        // wellatecJSONObjectRequest therefore sees that no refresh started and passes the reply to
        // the callback, if there is one.
        if (callback == null) {
            RaiingLog.d("传入的回调接口callback参数为空");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            RaiingLog.d("传入的URL参数为空,直接返回");
            return;
        }
        if (params == null) {
            RaiingLog.d("传入的请求参数params为空,直接返回");
            return;
        }
        // 如果正在刷新中，则不再做刷新
        if (refreshingToken) {
            // Later expired-token replies that arrive while a refresh is in flight stop here.
            // Their callers receive the error reply itself, not a replay.
            Log.d(TAG, "refreshToken: 重复的请求刷新token的操作,直接返回");
            return;
        }
        // Requests still pending are not cancelled, so each caller gets its answer.
        // 设定状态
        refreshingToken = true;
        RaiingLog.d("refreshToken-->>token过期，执行刷新token的逻辑");
        // The refresh sends the stored UUID, access token and refresh token. Its result comes back
        // to a RefreshTokenListener that holds this request's relative url, stamped params and
        // callback for the replay.
        LoginAndRegisterApi.refreshToken(AppPrefHelper.getInstance().getUUID(), AppPrefHelper.getInstance().getAccessToken(), AppPrefHelper.getInstance().getRefreshToken(), new RefreshTokenListener(url, params, callback));
    }

    /*token刷新失败*/
    private static void onRefreshTokenFailed(RequestCallback callback) {
        // Clears the flag first so later expired-token replies can try again. It then forces a
        // logout with the stored UUID and posts LogoutDialogEvent(true). The callback passed in is
        // not invoked, so the original request gets no reply of its own.
        refreshingToken = false;
        RaiingLog.d("refreshToken-->>token过期或错误，刷新失败，注销登录");
        String UUID = AppPrefHelper.getInstance().getUUID();
        String uuid = AppPrefHelper.getInstance().getUUID();
        RaiingLog.e(TAG + "token失效或者错误,且刷新token失败");

        /*此时的状态固定为强制退出，弹出提示*/
        LogoutManager.getInstance().logout(UUID, uuid, true);
        EventBus.getDefault().post(new LogoutDialogEvent(true));
    }

    /**
     * Receives the token-refresh reply and either replays the original request or hands over to
     * onRefreshTokenFailed.
     */
    private static class RefreshTokenListener implements RequestCallback {
        private String requestUrl;
        private JSONObject requestParams;
        private RequestCallback callback;

        RefreshTokenListener(String url, JSONObject params, RequestCallback callback) {
            this.requestUrl = url;
            this.requestParams = params;
            this.callback = callback;
        }

        /**
         * Nothing to do at start, because the original callback already received onStartRequest.
         */
        @Override
        public void onStartRequest() {
        }

        @Override
        public void onSuccessResponse(JSONObject response) {
            // Only a non-null reply with errcode 0 counts as success. A null reply, any other
            // code, a parse error or any other exception leads to onRefreshTokenFailed and a
            // forced logout.
            if (response != null) {
                RaiingLog.d("WellatecRequest-->>refreshToken-->>user/reToken刷新token返回" + response.toString());
                try {
                    int code = response.getInt("errcode");
                    if (code == 0) {
                        // The flag is cleared before the replay, so a 20006/20007 on the replayed
                        // request is free to start a new refresh.
                        refreshingToken = false;
                        // optJSONObject returns null when value is missing, and the getString
                        // below then throws. The catch for Exception sends that case to
                        // onRefreshTokenFailed.
                        JSONObject value = response.optJSONObject("value");
                        String accessToken = value.getString("access_token");
                        String refreshToken = value.getString("refresh_token");
                        AppPrefHelper.getInstance().setAccessToken(accessToken);
                        AppPrefHelper.getInstance().setRefreshToken(refreshToken);
                        // Writes the new access token into the original params, replacing any
                        // access_token already there, so the replayed body carries it.
                        // wellatecJSONObjectRequest then stamps the common fields again.
                        requestParams.put("access_token", accessToken);
                        // 重新回去上一个请求
                        WellatecRequestHelper.wellatecJSONObjectRequest(requestUrl, requestParams, callback);
                        RaiingLog.d("WellatecRequest-->>refreshToken Success-->>user/reToken刷新token成功");
                    } else {
                        RaiingLog.d("WellatecRequest-->>refreshTokenFail-->>user/reToken刷新token失败" + response.toString());
                        onRefreshTokenFailed(callback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    RaiingLog.d("WellatecRequest-->>refreshTokenFail-->>user/reToken 返回的结果无法正常解析," + response.toString());
                    // An unreadable refresh reply is treated exactly like a rejected one.
                    onRefreshTokenFailed(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    onRefreshTokenFailed(callback);
                }
            } else {
                RaiingLog.d("WellatecRequest-->>refreshTokenFail-->>user/reToken 返回的结果为空");
                onRefreshTokenFailed(callback);
            }
        }

        @Override
        public void onErrorResponse(int errorCode) {
            // A transport failure of the refresh call itself, whatever code the sender reports,
            // ends the session the same way a rejected refresh does.
            RaiingLog.e("WellatecRequest-->>refreshTokenFail-->>" + errorCode);
            onRefreshTokenFailed(callback);
        }
    }

    /**
     * 取消所有的请求
     */
    public static void cancelAllHttpRequest() {
        // Cancels by TAG, the tag every request in this class is built with.
        WellatecRequestQueue.cancelPendingRequests(TAG);
    }

    /**
     * Logging only: maps the reply's errcode to a readable message and returns nothing. errcode is
     * read as a string and then parsed, so a numeric value and a numeric string both match a case.
     */
    private static void logResponseError(String url, JSONObject response) {
        try {
            // A missing errcode throws JSONException, which is caught at the end of this method
            // and logged.
            int code = Integer.parseInt(response.getString("errcode"));
            switch (code) {
                // By the messages, the codes fall into ranges: -1 to 1 are general, 200xx are
                // account and profile checks, 300xx are data upload and locking, and 400xx are
                // parameter errors.
                case -1:
                    RaiingLog.d(url + ": " + code + "->系统繁忙");
                    break;
                case 0:
                    RaiingLog.d(url + ": " + code + "->操作成功");
                    break;
                case 1:
                    RaiingLog.d(url + ": " + code + "->接口版本错误");
                    break;
                case 20001:
                    RaiingLog.d(url + ": " + code + "->邮箱格式错误");
                    break;
                case 20002:
                    RaiingLog.d(url + ": " + code + "->邮箱已存在");
                    break;
                case 20003:
                    RaiingLog.d(url + ": " + code + "->密码错误");
                    break;
                case 20004:
                    RaiingLog.d(url + ": " + code + "->邮箱不存在");
                    break;
                case 20005:
                    RaiingLog.d(url + ": " + code + "->验证码错误");
                    break;
                // 20006 and 20007 are the two codes wellatecJSONObjectRequest answers with a token
                // refresh. Here they are only logged.
                case 20006:
                    RaiingLog.d(url + ": " + code + "->access_token错误");
                    break;
                case 20007:
                    RaiingLog.d(url + ": " + code + "->access_token过期");
                    break;
                case 20008:
                    RaiingLog.d(url + ": " + code + "->用户不存在");
                    break;
                case 20009:
                    RaiingLog.d(url + ": " + code + "->无权限");
                    break;
                case 20010:
                    RaiingLog.d(url + ": " + code + "->属性不存在");
                    break;
                case 20011:
                    RaiingLog.d(url + ": " + code + "->操作类型错误");
                    break;
                case 20012:
                    RaiingLog.d(url + ": " + code + "->内容类型错误");
                    break;
                case 20013:
                    RaiingLog.d(url + ": " + code + "->用户UUID错误");
                    break;
                case 20014:
                    RaiingLog.d(url + ": " + code + "->同一个帐号下,同昵称匿名用户已存在");
                    break;
                case 20015:
                    RaiingLog.d(url + ": " + code + "->用户注册类别错误");
                    break;
                case 20016:
                    RaiingLog.d(url + ": " + code + "->用户无效,已被禁止.");
                    break;
                case 20017:
                    RaiingLog.d(url + ": " + code + "->关系代码错误");
                    break;
                case 20018:
                    RaiingLog.d(url + ": " + code + "->权限代码错误");
                    break;
                case 20019:
                    RaiingLog.d(url + ": " + code + "->密码长度只能在6-16位之间");
                    break;
                case 20020:
                    RaiingLog.d(url + ": " + code + "->昵称长度只能在1-40之间");
                    break;
                case 20021:
                    RaiingLog.d(url + ": " + code + "->国籍代码错误");
                    break;
                case 20022:
                    RaiingLog.d(url + ": " + code + "->语言参数错误");
                    break;
                case 20023:
                    RaiingLog.d(url + ": " + code + "->注册类别错误");
                    break;
                case 20024:
                    RaiingLog.d(url + ": " + code + "->出生日期不合法");
                    break;
                case 20025:
                    RaiingLog.d(url + ": " + code + "->身高只能在20-300CM之间");
                    break;
                case 20026:
                    RaiingLog.d(url + ": " + code + "->体重只能在500-500000G之间");
                    break;
                case 20027:
                    RaiingLog.d(url + ": " + code + "->血型错误");
                    break;
                case 20028:
                    RaiingLog.d(url + ": " + code + "->性别错误");
                    break;
                case 20029:
                    RaiingLog.d(url + ": " + code + "->病史错误");
                    break;
                case 20030:
                    RaiingLog.d(url + ": " + code + "->疫苗接种史错误");
                    break;
                case 20031:
                    RaiingLog.d(url + ": " + code + "->月经周期长度只能在1-999天之间");
                    break;
                case 20032:
                    RaiingLog.d(url + ": " + code + "->月经持续时间只能在1-99天之间");
                    break;
                case 20033:
                    RaiingLog.d(url + ": " + code + "->上次月经时间不合法");
                    break;
                case 20034:
                    RaiingLog.d(url + ": " + code + "->排卵期开始日不合法");
                    break;
                case 20035:
                    RaiingLog.d(url + ": " + code + "->排卵期结束日不合法");
                    break;
                case 20036:
                    RaiingLog.d(url + ": " + code + "->排卵日不合法");
                    break;
                case 20037:
                    RaiingLog.d(url + ": " + code + "->睡眠开始时间不合法");
                    break;
                case 20038:
                    RaiingLog.d(url + ": " + code + "->睡眠结束时间不合法");
                    break;
                case 20039:
                    RaiingLog.d(url + ": " + code + "->月经初潮年龄只能在1-300之间");
                    break;
                case 20040:
                    RaiingLog.d(url + ": " + code + "->旧密码只能在6-16位之间");
                    break;
                case 20041:
                    RaiingLog.d(url + ": " + code + "->新密码只能在6-16位之间");
                    break;
                case 20042:
                    RaiingLog.d(url + ": " + code + "->旧密码错误");
                    break;
                case 20043:
                    RaiingLog.d(url + ": " + code + "->手机号码格式错误");
                    break;
                case 20044:
                    RaiingLog.d(url + ": " + code + "->真实姓名只能在1-40位之间");
                    break;
                case 20045:
                    RaiingLog.d(url + ": " + code + "->婚姻状况不合法");
                    break;
                case 20046:
                    RaiingLog.d(url + ": " + code + "->生育状况不合法");
                    break;
                case 20047:
                    RaiingLog.d(url + ": " + code + "->手机号码格式不正确");
                    break;
                case 20048:
                    RaiingLog.d(url + ": " + code + "->头像文件错误");
                    break;
                case 20050:
                    RaiingLog.d(url + ": " + code + "->手机号格式不正确");
                    break;
                case 20051:
                    RaiingLog.d(url + ": " + code + "->该手机号已存在");
                    break;
                case 20052:
                    RaiingLog.d(url + ": " + code + "->该手机号不存在");
                    break;
                case 20057:
                    RaiingLog.d(url + ": " + code + "->验证码错误");
                    break;
                case 20058:
                    RaiingLog.d(url + ": " + code + "->验证码发送失败");
                    break;
                case 20059:
                    RaiingLog.d(url + ": " + code + "->验证码发送过于频繁，请稍后再试");
                    break;
                case 30001:
                    RaiingLog.d(url + ": " + code + "->上传数据为空");
                    break;
                case 30002:
                    RaiingLog.d(url + ": " + code + "->数据范围已创建");
                    break;
                case 30003:
                    RaiingLog.d(url + ": " + code + "->数据范围不存在");
                    break;
                case 30004:
                    RaiingLog.d(url + ": " + code + "->用户事件已锁定");
                    break;
                case 30005:
                    RaiingLog.d(url + ": " + code + "->事件锁令牌无效");
                    break;
                case 30006:
                    RaiingLog.d(url + ": " + code + "->注销设备失败");
                    break;
                case 30007:
                    RaiingLog.d(url + ": " + code + "->发送邮件失败");
                    break;
                case 30008:
                    RaiingLog.d(url + ": " + code + "->分享数据不合法");
                    break;
                case 30009:
                    RaiingLog.d(url + ": " + code + "->json数据错误");
                    break;
                case 30010:
                    RaiingLog.d(url + ": " + code + "->openid不存在");
                    break;
                case 30011:
                    RaiingLog.d(url + ": " + code + "->openid已被关联");
                    break;
                case 30012:
                    RaiingLog.d(url + ": " + code + "->绑定关系不存在");
                    break;
                case 30013:
                    RaiingLog.d(url + ": " + code + "->上传数据重复");
                    break;
                case 30014:
                    RaiingLog.d(url + ": " + code + "->第三方平台不存在");
                    break;
                case 30015:
                    RaiingLog.d(url + ": " + code + "->缺少时间参数");
                    break;
                case 30016:
                    RaiingLog.d(url + ": " + code + "->保存上传文件异常");
                    break;
                case 30017:
                    RaiingLog.d(url + ": " + code + "->第三方app_key未通过验证");
                    break;
                case 30018:
                    RaiingLog.d(url + ": " + code + "->同用户同名数据集已存在");
                    break;
                case 30019:
                    RaiingLog.d(url + ": " + code + "->不存在有效数据集");
                    break;
                case 30020:
                    RaiingLog.d(url + ": " + code + "->锁超出有效期");
                    break;
                case 30021:
                    RaiingLog.d(url + ": " + code + "->锁类型错误");
                    break;
                case 30022:
                    RaiingLog.d(url + ": " + code + "->上传数据格式错误");
                    break;
                case 30023:
                    RaiingLog.d(url + ": " + code + "->开始时间错误");
                    break;
                case 30024:
                    RaiingLog.d(url + ": " + code + "->结束时间错误");
                    break;
                case 40001:
                    RaiingLog.d(url + ": " + code + "->参数KEY错误");
                    break;
                case 40002:
                    RaiingLog.d(url + ": " + code + "->参数VALUE错误");
                    break;
                case 40003:
                    RaiingLog.d(url + ": " + code + "->参数AUTH错误");
                    break;
                case 40004:
                    RaiingLog.d(url + ": " + code + "->VALES 不存在");
                    break;

                // Codes not listed above land here, including the gaps 20049 and 20053 to 20056.
                default:
                    RaiingLog.d(url + ": 无法解析返回的code");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            RaiingLog.d("没有状态码对应的字段，json解析异常");
        }
    }
}
