/*
 * Sends POST requests with JSON bodies to the backend and turns the replies into RequestCallback
 * calls. wellatecJSONObjectRequest fills in shared and signed fields via addCommonParams and posts
 * to the base URL plus a relative path. It passes errcode 0 replies to onSuccessResponse, and
 * other codes or transport errors to onErrorResponse. Errcode 20006 or 20007 makes
 * refreshTokenAndRetry start a single token refresh, whose TokenRefreshCallback stores the new
 * tokens and resends the original request. The static fields set by initialize and the
 * refreshingToken flag are shared by all requests, and addCommonParams reads those fields on each
 * send.
 */
package com.wellatec.bbtlib.network;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.wellatec.WellatecJSONObjectRequest;
import com.android.volley.wellatec.WellatecRequestQueue;
import com.wellatec.bbtlib.manager.BBTLibManager;
import com.wellatec.bbtlib.network.api.LoginTokenApi;
import com.wellatec.bbtlib.prefs.SharedPrefHelper;
import com.wellatec.bbtlib.util.DeviceInfoUtil;
import com.wellatec.eventlibrary.api.SignatureUtil;
import com.wellatec.bbtlib.util.UuidUtil;
import com.wellatec.eventlibrary.api.EventRequest;
import com.wellatec.log.LogTag;

import de.greenrobot.event.EventBus;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 统一处理网络请求
 * 所有向后台服务器发起的数据请求都通过这个类来调用
 */
public class WellatecRequestHelper {
    /**
     * Log tag for this class; the same value is passed to every WellatecJSONObjectRequest built
     * here and is the tag cancelRequests cancels by.
     */
    private static final String LOG_TAG = "ApiRequest";
    /** 没有网络连接时返回的客户端错误码 */
    private static final int ERROR_TYPE_NO_NETWORK = 1;
    /** 其它网络错误时返回的客户端错误码 */
    private static final int ERROR_TYPE_NULL = 2;
    private static final boolean ENABLE_LOG = true;
    /**
     * 用户授权后后台服务器返回的UUID
     */
    private static String uuid;
    /**
     * 用户授权后后台服务器返回的access_token
     */
    private static String accessToken;

    public static String deviceNumber;
    /**
     * 设备上安装的App的APP_KEY
     */
    private static String appKey;
    /**
     * 向云平台申请安装的App的APP_SECRET
     */
    private static String appSecret;
    /**
     * 设备的OpenID
     */
    private static String openid;
    /**
     * 当前是否在刷新Token
     */
    private static boolean refreshingToken = false;

    /**
     * App初始化调用时传入
     * vuuid在当前版本没使用(默认传null)
     *
     * @param uuid        后台返回的uuid
     * @param accessToken 后台返回的accessToken
     * @param openid      设备的openid
     * @param appKey      安装App时获取的appKey
     * @param appSecret   安装App时获取的appSecret
     */
    public static void initialize(String uuid, String accessToken, String deviceNumber, String appKey, String appSecret, String openid) {
        // Overwrites all six static fields; the accessToken set here is later replaced when a
        // token refresh succeeds, while uuid, appKey, appSecret and openid keep these values.
        WellatecRequestHelper.uuid = uuid;
        WellatecRequestHelper.accessToken = accessToken;
        WellatecRequestHelper.deviceNumber = deviceNumber;
        WellatecRequestHelper.appKey = appKey;
        WellatecRequestHelper.appSecret = appSecret;
        WellatecRequestHelper.openid = openid;
    }

    /**
     * 自定义的发送JsonObjectRequest的网络请求,以及参数添加请求头的字段
     * 若服务器返回token错误或者无效,这里刷新token后重新请求
     *
     * @param params   请求的参数
     * @param callback 请求的回调
     * @param url      请求的url,拼接在BaseURL之后
     */
    public static void wellatecJSONObjectRequest(final String url, final JSONObject params, final RequestCallback callback) throws JSONException {
        // A null params or an empty url returns before any callback, so the caller gets neither
        // onStartRequest nor a result.
        if (params == null) {
            if (ENABLE_LOG) {
                Log.d(LOG_TAG, "请求的参数params不合规则");
            }
            return;
        }

        if (TextUtils.isEmpty(url)) {
            if (ENABLE_LOG) {
                Log.d(LOG_TAG, "请求的URL为空: " + url);
            }
            return;
        }
        //添加必要请求公共参数
        addCommonParams(params);
        // Serialized after the common fields are added, so the body carries the fresh nonce,
        // timestamp and signature; params itself is kept so a retry can re-sign it.
        final String param = params.toString();

        // The base URL is read from BBTLibManager.sdkVersion; when it is empty, the method returns
        // after params has already been changed, again without any callback.
        String baseUrlSdk = BBTLibManager.sdkVersion;

        if (TextUtils.isEmpty(baseUrlSdk)) {
            Log.e(LOG_TAG, "wellatecJSONObjectRequest: 请求的BaseURL为空");
            return;
        }

        //请求的开始回调
        if (callback != null) {
            callback.onStartRequest();
        }

        // RequestKey paths have no leading slash, so the base must end in one: a base of "X/" with
        // "bbt/upload" gives "X/bbt/upload".
        final String fullUrl = baseUrlSdk + url;

        if (ENABLE_LOG) {
            Log.d(LOG_TAG, "请求url=====>" + fullUrl);
        }
        new WellatecJSONObjectRequest(
                Request.Method.POST,
                fullUrl,
                param,
                LOG_TAG,
                new Response.Listener<JSONObject>() {
                    /**
                     * 请求返回的结果处理
                     * @param response 请求返回的消息体
                     */
                    @Override
                    public void onResponse(JSONObject response) {
                        if (ENABLE_LOG) {
                            Log.d(LOG_TAG, fullUrl + " 请求返回的结果为: " + response.toString());
                        }
                        try {
                            // A missing or non-integer errcode throws JSONException, which the
                            // catch below only logs, leaving the callback with no success or error
                            // call.
                            int statusCode = response.getInt(RequestKey.ERRCODE);

                            if (statusCode != ResultCode.CODE_0) {
                                //这里对token错误导致的请求失败进行处理
                                if (statusCode == ResultCode.CODE_20007 ||statusCode == ResultCode.CODE_20006_ALT ) {
                                    LogTag.debug("token过期或者错误,这里刷新token");
                                    // If this reply is the one that flips refreshingToken from
                                    // false to true, a refresh is now in flight that will resend
                                    // the request, so the error is held back. If a refresh was
                                    // already running, or refreshTokenAndRetry returned early, the
                                    // flag is unchanged and the caller gets the errcode below.
                                    boolean wasRefreshing = refreshingToken;
                                    refreshTokenAndRetry(url, params, callback);
                                    if (!wasRefreshing && refreshingToken) {
                                        return;
                                    }
                                }
                                if (callback != null) {
                                    callback.onErrorResponse(statusCode);
                                }
                                return;
                            }

                            //请求成功后的回调
                            if (callback != null) {
                                callback.onSuccessResponse(response);
                            }
                        } catch (JSONException e) {
                            // Exceptions from refreshTokenAndRetry or from the callback's own
                            // handlers also land in these catches and are only printed.
                            e.printStackTrace();
                            if (ENABLE_LOG) {
                                Log.d(LOG_TAG, "没有状态码对应的字段，json解析异常");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    /**
                     * 请求异常回调
                     * @param error 请求的错误信息
                     */
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        EventRequest.checkNetworkException(error, url);
                        // Transport failures are reported as client codes 1 or 2, which differ
                        // from the server errcodes listed in ResultCode.
                        int errorType = handleVolleyError(error);
                        if (callback != null) {
                            callback.onErrorResponse(errorType);
                        }
                    }

                }
        );
    }

    /**
     * 当token失效或者不生效时进行刷新Token的操作,并且刷新Token后进行之前失败的网络请求重试
     *
     * @param params   传入的请求参数 - 本方法真正处理时会通过重新构造请求带进去这次网络请求
     * @param callback 传入的回调接口 - 本方法真正处理时会通过重新构造请求带进去这次网络请求
     * @param url      本次请求的URL
     * @throws Exception
     */
    private static void refreshTokenAndRetry(final String url, final JSONObject params, final RequestCallback callback) throws Exception {
        // Each guard returns without setting refreshingToken, which tells onResponse to report the
        // error to the caller itself.
        if (callback == null) {
            LogTag.debug("传入的回调接口callback参数为空");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogTag.debug("传入的URL参数为空,直接返回");
            return;
        }
        if (params == null) {
            LogTag.debug("传入的请求参数params为空,直接返回");
            return;
        }
        // Only one refresh runs at a time. Token failures that arrive during a refresh are not
        // retried; their callers get the error. Pending requests are left to answer their callers.
        if (refreshingToken) {
            //如果正在刷新token,则不执行此次刷新
            Log.d(LOG_TAG, "refreshToken: 重复的请求刷新token的操作,直接返回");
            return;

        }

        // The flag is set before the refresh call, so any token failure arriving meanwhile falls
        // into the early return above; it is cleared only in TokenRefreshCallback on success or in
        // onRefreshFailed.
        refreshingToken = true;
        LogTag.debug("refreshToken-->>token过期，执行刷新token的逻辑");
        // The refresh uses the uuid and tokens stored in SharedPrefHelper, not the static fields;
        // the callback carries the original url, params and caller so the request can be resent.
        LoginTokenApi.refreshToken(SharedPrefHelper.getInstance().getUUID(), SharedPrefHelper.getInstance().getAccessToken(), SharedPrefHelper.getInstance().getRefreshToken(), new TokenRefreshCallback(url, params, callback));
    }

    /**
     * 取消当前TAG对应的网络请求
     */
    private static void cancelRequests() {
        WellatecRequestQueue.cancelPendingRequests(LOG_TAG);
    }


    private static void onRefreshFailed() {
        // Clearing the flag lets a later token failure start a new refresh. The request that
        // started this refresh gets no callback; only the TokenRefreshEvent(false) posted on the
        // default EventBus reports the failure.
        refreshingToken = false;
        LogTag.debug("refreshToken-->>token过期或错误，刷新失败，注销登录");
        //刷新Token失败请求结束后的处理
        if (ENABLE_LOG) {
            LogTag.error(LOG_TAG + "token失效或者错误,且刷新token失败");
        }
        EventBus.getDefault().post(new TokenRefreshEvent(false));
    }

    /**
     * 处理时适用于volley请求的错误回调
     *
     * @param error 请求返回的错误信息
     * @return 处理后的客户端的错误码，没有网络连接时为{@link #ERROR_TYPE_NO_NETWORK}，其余为{@link #ERROR_TYPE_NULL}
     */
    private static int handleVolleyError(VolleyError error) {
        // Only error type 1003 maps to ERROR_TYPE_NO_NETWORK; every other value is logged and
        // falls through to ERROR_TYPE_NULL, e.g. 1006 returns 2.
        switch (error.getErrorType()) {
            case 1001:
                //认证失败
                Log.e(LOG_TAG, "认证失败");
                break;
            case 1002:
                //网络连接异常
                Log.e(LOG_TAG, "网络连接异常");
                break;
            case 1003:
                //没有网络连接
                Log.e(LOG_TAG, "没有网络连接");
                return ERROR_TYPE_NO_NETWORK;
            case 1004:
                //返回数据解析异常
                Log.e(LOG_TAG, "返回数据解析异常");
                break;
            case 1005:
                //服务器异常
                Log.e(LOG_TAG, "服务器异常");
                break;
            case 1006:
                //请求超时
                Log.e(LOG_TAG, "请求超时");
                break;
            case 1007:
                //其他未知异常
                Log.e(LOG_TAG, "其他未知异常");
                break;
            default:
                Log.e(LOG_TAG, "没有定义的类型的错误异常");
                break;
        }
        return ERROR_TYPE_NULL;
    }

    /**
     * 使用当前调用参数进行添加必要的请求的参数
     *
     * @param params 请求参数,会将调用时需要的字段加入到这个JSONObject中
     * @throws JSONException 加入Json时出现异常,一般不会
     */
    private static void addCommonParams(final JSONObject params) throws JSONException {
        // Unreachable from wellatecJSONObjectRequest, which already returns early on null params.
        if (params == null) {
            throw new IllegalArgumentException("请求的参数为空 ");
        }
        // JSONObject.put replaces existing keys, so on a retry these fields, including nonce,
        // timestamp, signature and access token, are overwritten with current values rather than
        // duplicated.
        params.put(RequestKey.VERSION, RequestKey.VERSION_1_00);
        params.put(RequestKey.LANGUAGE, DeviceInfoUtil.getLanguage(BBTLibManager.application));
        params.put(RequestKey.DEVICE_NUMBER, DeviceInfoUtil.getDeviceNumber(BBTLibManager.application));
        params.put(RequestKey.DEVICE_TYPE, RequestKey.DEVICE_TYPE_ANDROID_ALT);
        params.put(RequestKey.APP_VER, DeviceInfoUtil.getAppVersion(BBTLibManager.application));
        params.put(RequestKey.RANDOM_STR, UuidUtil.getUUID());
        // Offset of the default zone at this moment, in seconds, including daylight saving when in
        // effect: for UTC+8, getOffset gives 28800000 ms, which is sent as 28800.
        params.put(RequestKey.TIME_ZONE, TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L);
        params.put(RequestKey.OEM, "post");
        // The same nonce goes into NONCE and into the signature; RANDOM_STR above comes from a
        // separate UuidUtil call.
        String uuid = UuidUtil.getUUID();
        params.put(RequestKey.NONCE, uuid);
        params.put(RequestKey.APP_TYPE, RequestKey.APP_TYPE_V3);

        // Seconds since the epoch, sent as CURRENT_TIME next to the signature computed from
        // appSecret, the nonce and this value; appSecret itself is not added to the body.
        long timestamp = System.currentTimeMillis() / 1000L;
        //  计算出签名值
        params.put(RequestKey.SIGNATURE, SignatureUtil.signature(appSecret, uuid, timestamp));
        params.put(RequestKey.CURRENT_TIME, timestamp);
        params.put(RequestKey.APP_KEY, appKey);
        params.put(RequestKey.OPENID, openid);
        params.put(RequestKey.UUID, WellatecRequestHelper.uuid);
        // With Android's org.json, put with a null value removes the key, so V_UUID is left out,
        // as are APP_KEY, OPENID, UUID and ACCESS_TOKEN whenever their static fields are null.
        params.put(RequestKey.V_UUID, null);
        params.put(RequestKey.ACCESS_TOKEN, accessToken);
    }


    /**
     * Token刷新回调
     */
    private static class TokenRefreshCallback extends RequestCallback {

        private JSONObject params;
        private RequestCallback callback;
        private String url;

        TokenRefreshCallback(String url, JSONObject params, RequestCallback callback) {
            this.url = url;
            this.params = params;
            this.callback = callback;
        }


        /**
         * 成功回调
         *
         * @param response 返回的结果
         */
        @Override
        public void onSuccessResponse(JSONObject response) {
            try {
                // A null response, an errcode other than 0, or any exception while reading the
                // tokens all end in onRefreshFailed.
                if (response == null) {
                    onRefreshFailed();
                    return;
                }
                int statusCode = response.getInt(RequestKey.ERRCODE);
                if (statusCode == ResultCode.CODE_0) {
                    // The flag is cleared before parsing; if value is missing, optJSONObject
                    // returns null and the next line throws, which the catch turns into
                    // onRefreshFailed.
                    refreshingToken = false;

                    JSONObject value = response.optJSONObject(RequestKey.VALUE);
                    String sToken = value.getString(RequestKey.ACCESS_TOKEN);
                    String rToken = value.getString("refresh_token");
                    //保存新的
                    SharedPrefHelper.getInstance().setAccessToken(sToken);
                    SharedPrefHelper.getInstance().setRefreshToken(rToken);
                    EventBus.getDefault().post(new TokenRefreshEvent(true));
                    // The static accessToken must change before the retry below, because
                    // addCommonParams reads this field rather than SharedPrefHelper.
                    accessToken = sToken;
                    if (ENABLE_LOG) {
                        Log.d(LOG_TAG, "onSuccessResponse: 刷新token成功,这里再次请求之前接口");
                    }
                    // The retry is a fresh request; if it again gets errcode 20006 or 20007, a new
                    // refresh starts because the flag is already cleared.
                    wellatecJSONObjectRequest(url, params, callback);
                } else {
                    onRefreshFailed();
                }
            } catch (Exception e) {
                e.printStackTrace();
                onRefreshFailed();
            }
        }

        /**
         * 失败回调
         *
         * @param errorType 收到的失败码
         */
        @Override
        public void onErrorResponse(int errorType) {
            LogTag.error(LOG_TAG + "-->>refreshTokenFail-->>" + errorType);
            // Also reached when the refresh request itself returns a non-zero errcode through
            // wellatecJSONObjectRequest.
            onRefreshFailed();
        }
    }
}
