/*
 * Uploads and deletes a user's file on the cloud API. fileUpload builds a multipart POST to
 * ApiConfig.CLOUD_API_BASE_URL + "file/upload" by itself. One part is "request", holding the
 * common fields from fillCommonParams plus uuid, token and type; the other is "file", read from
 * filePath. It returns the xUtils Cancelable, or null when a check or a JSON step fails.
 * fileDelete sends uuid, token and fid to file/delete through WellatecRequestHelper.
 * fillCommonParams is called only by fileUpload and adds the signing fields only to the upload
 * body.
 */
package com.wellatec.ifertracker.api;

import android.text.TextUtils;
import android.util.Log;

import com.meldarix.common.util.RegionUtils;
import com.meldarix.pregnancymodule.util.SignUtils;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.prefs.AppPreferences;
import com.wellatec.ifertracker.util.AppUtils;
import com.wellatec.ifertracker.util.CommonUtils;

import darks.log.raiing.RaiingLog;

import java.io.File;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Upload goes straight through xUtils and returns its Cancelable; delete goes through
 * WellatecRequestHelper like the other API classes.
 */
public class FileApi {

    private static final String TAG = "FileAPI";

    /**
     * 参数说明：
     * uuid(用户uuid)
     * access_token(用户登录服务器返回的token)
     * file(上传的文件)
     *
     * @param uuid        用户id
     * @param accessToken 用户登录的token
     * @param filePath    上传的图片
     */
    public static Callback.Cancelable fileUpload(String uuid, String accessToken, String filePath, Callback.ProgressCallback<String> callback) {
        // Each of these three checks returns null before any request is made, so callers must
        // handle a null Cancelable and must not expect a callback in that case.
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e("uuid不能为空");
            return null;
        }
        if (TextUtils.isEmpty(accessToken)) {
            RaiingLog.e("access_token不能为空");
            return null;
        }
        if (TextUtils.isEmpty(filePath)) {
            RaiingLog.e("上传的file不能为null");
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            fillCommonParams(jsonObject);

            jsonObject.put("uuid", uuid);
            jsonObject.put("access_token", accessToken);
            jsonObject.put("type", "event");
            String uploadUrl = ApiConfig.CLOUD_API_BASE_URL + "file/upload";

            RequestParams requestParams = new RequestParams(uploadUrl);
            // The logged copy replaces every occurrence of the token text with "***"; the request
            // itself still carries the real token.
            Log.e(TAG, "file/upload======>上传文件参数：" + jsonObject.toString().replace(accessToken, "***"));
            requestParams.addBodyParameter("request", jsonObject.toString());
            // Multipart is needed so the JSON can travel as the form field "request" alongside the
            // file part.
            requestParams.setMultipart(true);
            // The file is wrapped from its path only; this method does not check that the file
            // exists or can be read.
            requestParams.addBodyParameter("file", new File(filePath), " image/jpg", "image.jpg");
            // 60 * 1000 = 60000 ms, a 60-second connect timeout.
            requestParams.setConnectTimeout(60 * 1000);
            return x.http().post(requestParams, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure returns null, the same as a failed check, so callers can't tell the
            // two apart.
            return null;
        }
    }


    /**
     * 参数说明：
     * uuid(用户uuid)
     * access_token(用户登录服务器返回的token)
     * fid(删除图片的ID)
     *
     * @param uuid        用户id
     * @param accessToken 用户登录的token
     * @param fid         删除的文件ID
     */
    public static void fileDelete(String uuid, String accessToken, String fid, RequestCallback callback) {
        // The same three checks as fileUpload, but here a failure just returns, and the callback
        // is not called.
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.e("uuid不能为空");
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            RaiingLog.e("access_token不能为空");
            return;
        }
        if (TextUtils.isEmpty(fid)) {
            RaiingLog.e("fid删除的文件ID不能为空");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", uuid);
            jsonObject.put("access_token", accessToken);
            jsonObject.put("fid", fid);
            Log.e(TAG, "file/delete======>删除文件：" + jsonObject.toString().replace(accessToken, "***"));
            WellatecRequestHelper.wellatecJSONObjectRequest("file/delete", jsonObject, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充请求的参数
     * 版本号 version     String  "1.00"
     * 语言   language    String
     * 设备序列号         device_number    String
     * 设备操作系统         device_type
     * App版本           app_ver
     * 时区    time_zone  long(秒)
     *
     * @param jsonObject 请求参数
     * @throws JSONException 参数写入失败
     */
    private static void fillCommonParams(JSONObject jsonObject) throws JSONException {
        // A null argument throws IllegalArgumentException, which fileUpload's JSONException catch
        // does not handle; fileUpload always passes a freshly created object.
        if (jsonObject == null) {
            throw new IllegalArgumentException("请求的参数为空 ");
        }
        jsonObject.put("version", "1.00");
        jsonObject.put("language", RegionUtils.getLanguage(WellatecApplication.appContext));
        jsonObject.put("device_number", AppPreferences.getDeviceNumber());
        jsonObject.put("device_type", "android");
        jsonObject.put("app_ver", AppUtils.getAppVersion());
        // random_str and nonce each come from their own CommonUtils.getUUID() call, so the two
        // values are generated separately.
        jsonObject.put("random_str", CommonUtils.getUUID());

        //时区偏移
        TimeZone timeZone = TimeZone.getDefault();
        // getOffset at the current instant includes any daylight saving in effect, and dividing
        // the milliseconds by 1000 gives seconds; for example, UTC+8 gives 28800000 / 1000 =
        // 28800.
        long timeZoneOffset = timeZone.getOffset(System.currentTimeMillis()) / 1000L;
        jsonObject.put("time_zone", timeZoneOffset);
        jsonObject.put("oem", "post");
        // The same nonce string goes into "nonce" and into the signature, and the signed timestamp
        // is also sent as current_time, so the body carries the exact values that were signed.
        String nonce = CommonUtils.getUUID();
        jsonObject.put("nonce", nonce);
        jsonObject.put("app_type", "V3");
        // This value is in seconds since the epoch, not milliseconds, and it is computed once so
        // the signature and current_time match.
        long currentTimeStamp = System.currentTimeMillis() / 1000;
        jsonObject.put("signature", SignUtils.signature(ApiConfig.SIGN_SECRET, nonce, currentTimeStamp));
        jsonObject.put("current_time", currentTimeStamp);
        jsonObject.put("app_key", ApiConfig.CLIENT_APP_KEY);
    }


}
