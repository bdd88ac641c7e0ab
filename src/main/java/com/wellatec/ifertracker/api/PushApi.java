/*
 * Sends push-service requests for the umeng push type: binding a device token, unbinding it, and
 * asking the server to send a notification. Each method fills a JSON body with the user's uuid,
 * access_token and device_token plus push_type "umeng". It then posts the body through
 * WellatecRequestHelper.wellatecJSONObjectRequest1 to a path under PushConstants.BASE_URL, and the
 * reply goes to the caller's RequestCallback. None of the three methods checks its inputs, and a
 * JSONException is printed while the request is skipped.
 */
package com.wellatec.ifertracker.api;

import com.wellatec.ifertracker.push.PushConstants;
import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.request.RequestCallback;

import darks.log.raiing.RaiingLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送绑定/解绑定网络请求
 */
public class PushApi {


    /**
     * 向服务端请求绑定
     */
    public static void bindToHttp(String uuid,String access_token,String device_token,String nation, String province,String city, RequestCallback callback) {
        RaiingLog.d("umenglog向服务端发送绑定请求");
        JSONObject object = new JSONObject();
        try {
            object.put("access_token", access_token);
            object.put("uuid", uuid);
            object.put("device_token",device_token);
            // The SDK version is a fixed string here and is not read from the library at run time.
            object.put("push_sdk_version","v2.6.0");
            object.put("nation", nation);
            // system_version, device_model and device_brand come from android.os.Build on the
            // running phone, so callers don't pass them.
            object.put("system_version", android.os.Build.VERSION.RELEASE);
            object.put("device_model", android.os.Build.MODEL);
            object.put("device_brand", android.os.Build.BRAND);
            object.put("province", province);
            object.put("city", city);
            object.put("push_type", "umeng");
            // This uses wellatecJSONObjectRequest1 with a full URL built from
            // PushConstants.BASE_URL, not the relative paths the other APIs pass.
            WellatecRequestHelper.wellatecJSONObjectRequest1(PushConstants.BASE_URL + "push/bind", object, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 向服务端请求解绑定
     */
    public static void unbindToHttp(String uuid,String access_token,String device_token,RequestCallback callback) {
        // Only the fields needed to identify the token are sent; the location and device details
        // given at bind time are not repeated.
        JSONObject object = new JSONObject();
        try {
            object.put("uuid", uuid);
            object.put("access_token", access_token);
            object.put("device_token",device_token);
            object.put("push_type","umeng");
            WellatecRequestHelper.wellatecJSONObjectRequest1(PushConstants.BASE_URL + "push/unbind", object, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     *
     * 发送推送消息的接口
     * @param uuid    用户的唯一标示
     * @param device_token   推送消息的device token
     * @param ticker    推送消息的通知栏显示内容
     * @param title     推送消息的通知栏title字段
     * @param text      推送消息体的text字段
     * @param callback  回调
     */
    public static  void sendMessageToHttp(String access_token, String uuid,  String device_token,
                                          String ticker,  String title,
                                          String text, RequestCallback callback){
        RaiingLog.d("umenglog向服务端发送推送消息请求");
        JSONObject object = new JSONObject();
        try {
            object.put("access_token", access_token);
            object.put("uuid", uuid);
            object.put("device_token", device_token);
            object.put("ticker", ticker);
            object.put("title", title);
            object.put("push_type", "umeng");
            object.put("text", text);
            // production_mode is sent as the string "0" rather than a number, and the message
            // fields are sent exactly as the caller gave them.
            object.put("production_mode", "0");
            WellatecRequestHelper.wellatecJSONObjectRequest1(PushConstants.BASE_URL + "push/send", object, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
