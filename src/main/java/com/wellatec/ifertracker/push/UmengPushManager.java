/*
 * Links the device's push token with the logged-in account on the server, removes that link, and
 * forwards push message content to the server. bindingDeviceWithAccountUUID checks the login data,
 * then sends a bind request only if the last successful bind was more than a day ago, or if the
 * stored token is missing or different. A successful bind saves the token and its time in
 * LocationPrefs, and the next call compares against these. Unbinding sends the stored token and
 * resets the saved time to 0, so the next bind always goes out. Results come back through
 * BindCallback or UnbindCallback.
 */
package com.wellatec.ifertracker.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.wellatec.ifertracker.api.PushApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.LocationPreferences;
import com.wellatec.ifertracker.prefs.LocationPrefs;
import com.umeng.message.PushAgent;

import darks.log.raiing.RaiingLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送管理类
 */

public class UmengPushManager {

    private static final String TAG = "UmengPushManager";

    /**
     * 调用PushAgent的onAppStart,统计应用启动
     */
    public static void UmengAppStart() {
        // If the application context is not ready yet, the start is only logged and the push agent
        // is not told.
        Context ctx = WellatecApplication.appContext;
        if (ctx == null) {
            RaiingLog.e("UmengPushManagerUmeng中onAppStart，context还未初始化");
            return;
        }
        PushAgent.getInstance(ctx).onAppStart();
    }

    /**
     * 绑定当前设备ID
     *
     * @param deviceToken
     */
    public static void bindDeviceToken(String deviceToken) {
        // The callback here only logs the result; callers that need the outcome should call
        // bindingDeviceWithAccountUUID directly.
        bindingDeviceWithAccountUUID(deviceToken, new BindCallback() {
            @Override
            public void bindResult(boolean result) {
                Log.e(TAG, "bindResult() called with: result = [" + result + "]");
            }
        });
    }

    /**
     * 绑定HTTP接口 上传设备的token
     *
     * @param deviceToken deviceToken
     * @param bindCallback 绑定的回调接口 为null时不做任何处理
     */
    public static void bindingDeviceWithAccountUUID(String deviceToken,
                                                    BindCallback bindCallback) {
        // getInstance may throw before the app is ready; the exception is caught and treated like
        // a missing instance.
        AppPrefHelper instance = null;
        try {
            instance = AppPrefHelper.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (instance == null) {
            Log.d(TAG, "bindingDeviceWithAccountUUID: instance初始化失败,不执行绑定请求");
            return;
        }
        //获取账户的UUID
        String uuid = instance.getUUID();
        //获取accessToken
        String accessToken = instance.getAccessToken();
        String country = LocationPreferences.getAccountCountry();
        String region = LocationPreferences.getAccountRegion();
        String city = LocationPreferences.getAccountCity();
        // With no callback the method returns quietly, so no request is sent and no result is
        // reported.
        if (bindCallback == null) {
            RaiingLog.e("UmengPushManagerumenglog绑定的回调接口为空");
            return;
        }

        // Each missing value reports false at once, without a network call.
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e("UmengPushManageruuid为空 请先登录");
            bindCallback.bindResult(false);
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            RaiingLog.e("UmengPushManageraccessToken为空 请先登录");
            bindCallback.bindResult(false);
            return;
        }
        if (TextUtils.isEmpty(deviceToken)) {
            RaiingLog.e("UmengPushManagerumenglog部分参数为空");
            bindCallback.bindResult(false);
            return;
        }
        //表示上次更新token的时间
        int accountDeviceTokenTime = LocationPrefs.getAccountDeviceTokenTime();
        // Seconds since the epoch, the same unit as the saved bind time.
        int now = (int) (System.currentTimeMillis() / 1000);
        // 86400 seconds is one day. For example, a last bind at 1000 and now at 87401 gives 86401,
        // which is more than 86400, so the request is sent. After an unbind the time is 0, so this
        // branch is always taken.
        if (now - accountDeviceTokenTime > 60 * 60 * 24) {
            sendBindRequest(uuid, accessToken, deviceToken, now, country, region, city, bindCallback);
        } else {
            //判断上次上传的token是否与当前的token一致，不一致就执行绑定
            String accountDeviceToken = LocationPrefs.getAccountDeviceToken();
            // A null stored token means no bind has succeeded yet, so a request is sent.
            if (accountDeviceToken!=null) {
                if (!accountDeviceToken.equals(deviceToken)) {
                    //不相同才更新
                    sendBindRequest(uuid, accessToken, deviceToken, now,
                            country, region, city, bindCallback);
                } else {
                    // The same token within a day counts as already bound, and success is reported
                    // without a request.
                    bindCallback.bindResult(true);
                }
            }else{
                sendBindRequest(uuid, accessToken, deviceToken, now,
                        country, region, city, bindCallback);
            }
        }

    }

    private static void sendBindRequest(String uuid,
                                        String accessToken,
                                        final String deviceToken,
                                        final int now,
                                        String country,
                                        String region,
                                        String city,
                                        final BindCallback bindCallback) {
        // The location strings are passed exactly as read from LocationPreferences, even if they
        // are empty.
        PushApi.bindToHttp(uuid, accessToken, deviceToken, country, region, city, new RequestCallback() {
            @Override
            public void onStartRequest() {

            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                Log.d(TAG, "onSuccessResponse() called with: object = [" + object + "]");
                // A null response body counts as a failed bind.
                if (object == null) {
                    bindCallback.bindResult(false);
                    return;
                }
                try {
                    int errcode = object.getInt("errcode");
                    String errmsg = object.getString("errmsg");
                    // Success needs both errcode 0 and errmsg exactly "ok"; any other reply
                    // reports false.
                    if (errcode == 0 && TextUtils.equals(errmsg, "ok")) {
                        //绑定成功了
                        LocationPrefs.setAccountDeviceToken(deviceToken);
                        LocationPrefs.setAccountDeviceTokenTime(now);
                        bindCallback.bindResult(true);
                    } else {
                        bindCallback.bindResult(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    bindCallback.bindResult(false);
                }
            }

            @Override
            public void onErrorResponse(int type) {
                RaiingLog.d("UmengPushManager绑定umeng失败： type = [" + type + "]");
                bindCallback.bindResult(false);
            }

        });
    }

    /**
     * 解绑HTTP接口 解除本地存储的设备token
     */
    public static void unbindingDeviceWithAccountUUID(final UnbindCallback unbindCallback) {
        // Unlike the bind path, an exception from getInstance is not caught here.
        String uuid = AppPrefHelper.getInstance().getUUID();
        String accessToken = AppPrefHelper.getInstance().getAccessToken();
        if (unbindCallback == null) {
            RaiingLog.e("UmengPushManager解绑回调的接口为空");
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e("UmengPushManager解绑的UUID为空");
            unbindCallback.unbindResult(false);
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            RaiingLog.e("UmengPushManager解绑的accessToken为空");
            unbindCallback.unbindResult(false);
            return;
        }
        String accountDeviceToken = LocationPrefs.getAccountDeviceToken();
        // Only null counts as missing here; the stored token is what the server is asked to
        // unbind.
        if (accountDeviceToken == null) {
            RaiingLog.e("UmengPushManager解绑失败 找不到本地存储的推送号");
            unbindCallback.unbindResult(false);
            return;
        }
        PushApi.unbindToHttp(uuid, accessToken, accountDeviceToken, new RequestCallback() {
            @Override
            public void onStartRequest() {

            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                RaiingLog.d("UmengPushManager解绑成功" + object);
                if (object == null) {
                    unbindCallback.unbindResult(false);
                    return;
                }
                try {
                    int errcode = object.getInt("errcode");
                    String errmsg = object.getString("errmsg");
                    // Local token is kept after unbinding; the bind time is reset so the next bind is sent.
                    if (errcode == 0 && TextUtils.equals(errmsg, "ok")) {
                        LocationPrefs.setAccountDeviceTokenTime(0);
                        unbindCallback.unbindResult(true);
                    } else {
                        unbindCallback.unbindResult(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    unbindCallback.unbindResult(false);
                }
            }

            @Override
            public void onErrorResponse(int type) {
                RaiingLog.e("UmengPushManager解绑失败");
                unbindCallback.unbindResult(false);
            }
        });
    }

    /**
     * Gets one boolean with the unbind outcome, called on every path after the callback null
     * check.
     */
    public interface UnbindCallback {
        void unbindResult(boolean isSuccessful);
    }

    /**
     * Gets one boolean with the bind outcome; every path after the callback null check calls it
     * exactly once.
     */
    public interface BindCallback {
        void bindResult(boolean isSuccessful);
    }

    /**
     * 接受远程推送的事件处理
     * @param messageEntity 封装的bean对象
     * @param remoteCallback 回调
     */
    public static void receiveRemoteNotifications(MessageEntity messageEntity,
                                                  RequestCallback remoteCallback) {
        // All three fields must be non-empty; otherwise the message is only logged and
        // remoteCallback is never called. A null messageEntity would throw here.
        if(!TextUtils.isEmpty(messageEntity.getTicker())
                &&!TextUtils.isEmpty(messageEntity.getTitle())
                &&!TextUtils.isEmpty(messageEntity.getText())){

            // The token is read as stored and may be null if no bind has succeeded yet.
            String token = LocationPrefs.getAccountDeviceToken();
            String uuid = AppPrefHelper.getInstance().getUUID();

            // Arguments go in the order access token, uuid, device token, ticker, title, text, and
            // they differ from the order of the MessageEntity fields.
            PushApi.sendMessageToHttp(AppPrefHelper.getInstance().getAccessToken(),
                    uuid,
                    token,
                    messageEntity.getTicker(),
                    messageEntity.getTitle(),
                    messageEntity.getText(),remoteCallback);
        }else{
            RaiingLog.e("UmengPushManager推送内容为空");
        }
    }
}
