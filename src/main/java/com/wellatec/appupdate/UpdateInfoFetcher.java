/*
 * Fetches the update description as JSON from UpdateConfig.updateUrl through HttpUtil and reports
 * the result to an UpdateInfoListener. ResponseListener first caches the raw JSON with today's
 * date in SharedPreferences, then parses it with parseUpdateInfo1. Parsing returns null if the
 * text is not JSON or any required field is missing or empty. Listeners get
 * onUpdateInfoRequestStart, then either success with an UpdateInfo or null, or failure with code
 * 0.
 */
package com.wellatec.appupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [描述]APP升级信息请求类
 */

public class UpdateInfoFetcher {
    /**
     * The context is kept only by ResponseListener, to write the SharedPreferences cache.
     */
    public void requestNoticeInfo(Context context, UpdateInfoListener listener) {
        HttpUtil.wellatecGetJsonRequest(UpdateConfig.updateUrl,
                null, new ResponseListener(context,listener));
    }

    /**
     * Required fields are checked in order: app_version, app_id, then title and content objects
     * with at least one non-empty zh_cn, en_us or default entry, then url, then dispose_type with
     * at least one integer entry. The first missing one makes the result null.
     */
    public UpdateInfo parseUpdateInfo1(String jsonStr) {
        UpdateInfo info = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            info = new UpdateInfo();
            // version
            info.setApp_version(json.optString("app_version"));
            if(TextUtils.isEmpty(info.getApp_version())){
                //版本号不能为空
                AppUpdateLog.d(",appUpdate-->>\u670d\u52a1\u7aef\u7684JSON\u6587\u4ef6\u6ca1\u6709APP\u7684\u7248\u672c\u4fe1\u606f");
                return null;
            }
            // app id
            info.setApp_id(json.optString("app_id"));
            if(TextUtils.isEmpty(info.getApp_id())){
                AppUpdateLog.d(",appUpdate-->>\u670d\u52a1\u7aef\u7684JSON\u6587\u4ef6\u6ca1\u6709APP\u7684\u5305\u540d\u4fe1\u606f");
                return null;
            }
            // title
            JSONObject titleJson = json.optJSONObject("title");
            if(titleJson == null){
                AppUpdateLog.d(",appUpdate-->>\u670d\u52a1\u7aef\u7684JSON\u6587\u4ef6\u6ca1\u6709APP\u63cf\u8ff0\u6807\u9898\u4fe1\u606f1");
                return null;
            }
            // Only the three known language keys survive; {"zh_cn":"","en_us":"Fixes"} becomes
            // {en_us=Fixes}.
            Map<String, String> title = parseLocalizedStrings(titleJson);
            if(title.size() == 0){
                AppUpdateLog.d(",appUpdate-->>\u670d\u52a1\u7aef\u7684JSON\u6587\u4ef6\u6ca1\u6709APP\u63cf\u8ff0\u4fe1\u606f\u7684\u6807\u98982");
                return null;
            }
            info.setTitle(title);
            // content
            JSONObject contentJson = json.optJSONObject("content");
            if(contentJson == null){
                AppUpdateLog.d(",appUpdate-->>\u670d\u52a1\u7aef\u7684JSON\u6587\u4ef6\u6ca1\u6709APP\u63cf\u8ff0\u5185\u5bb9\u4fe1\u606f1");
                return null;
            }
            Map<String, String> content = parseLocalizedStrings(contentJson);
            if(content.size() == 0){
                AppUpdateLog.d(",appUpdate-->>\u670d\u52a1\u7aef\u7684JSON\u6587\u4ef6\u6ca1\u6709APP\u63cf\u8ff0\u5185\u5bb9\u4fe1\u606f2");
                return null;
            }
            info.setContent(content);
            // download url
            String url = json.optString("url");
            if(TextUtils.isEmpty(url)){
                AppUpdateLog.d(",appUpdate-->>\u670d\u52a1\u7aef\u7684JSON\u6587\u4ef6\u6ca1\u6709APP\u66f4\u65b0URL\u4fe1\u606f");
                return null;
            }
            info.setUrl(url);
            // android升级用到的版本
            JSONObject diposeTypeJson = json.optJSONObject("dispose_type");
            if(diposeTypeJson == null){
                AppUpdateLog.d(",appUpdate-->>\u670d\u52a1\u7aef\u7684JSON\u6587\u4ef6\u6ca1\u6709APP\u6307\u5b9a\u7248\u672c\u4fe1\u606f2");
                return null;
            }
            // A non-integer value stops parsing early, so only the entries read before it are
            // kept.
            Map<String, Integer> disposeType = parseDisposeTypes(diposeTypeJson);
            if(disposeType.size() == 0){
                AppUpdateLog.d(",appUpdate-->>\u670d\u52a1\u7aef\u7684JSON\u6587\u4ef6\u6ca1\u6709APP\u6307\u5b9a\u7248\u672c\u4fe1\u606f1");
                return null;
            }
            info.setDispose_type(disposeType);
        } catch (JSONException e) {
            AppUpdateLog.d(",appUpdate-->>\u89e3\u6790APP\u66f4\u65b0\u4fe1\u606f\u51fa\u9519\uff0c\u4e0d\u662f\u5408\u6cd5\u7684JSON\u5b57\u7b26\u4e32: "+jsonStr);
            e.printStackTrace();
        }
        return info;
    }



    private Map<String, Integer> parseDisposeTypes(JSONObject json){
        Map<String, Integer> m = new HashMap<String, Integer>();
        try {
            // Copies every key with its integer value; for example {"15":400,"default":200}
            // becomes {15=400, default=200}.
            Iterator<?> i = json.keys();
            while (i.hasNext()) {
                String key = (String) i.next();
                int value = json.getInt(key);
                m.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUpdateLog.d(",appUpdate-->>\u89e3\u6790APP\u66f4\u65b0\u4fe1\u606f\u5f02\u5e38,\u6ca1\u6709\u627e\u5230\u5fc5\u987b\u8981\u6c42\u7684key\u5b57\u6bb5,\u539f\u59cb\u7684JSON\u6570\u636e\u4e3a: "+json.toString());
        }
        return m;
    }


    private Map<String, String> parseLocalizedStrings(JSONObject json) {
        Map<String, String> m = new HashMap<String, String>();
        // Empty or missing entries are skipped, so an object with none of these keys yields an
        // empty map.
        String content = json.optString("zh_cn");
        if (!TextUtils.isEmpty(content)) {
            m.put("zh_cn", content);
        }
        content = json.optString("en_us");
        if (!TextUtils.isEmpty(content)) {
            m.put("en_us", content);
        }
        content = json.optString("default");
        if (!TextUtils.isEmpty(content)) {
            m.put("default", content);
        }
        return m;
    }


    private Map<String, String> parseStringMap(JSONObject json) {
        Map<String, String> m = new HashMap<String, String>();
        try {
            Iterator<?> i = json.keys();
            while (i.hasNext()) {
                String key = (String) i.next();
                String content = json.getString(key);
                m.put(key, content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUpdateLog.d(",appUpdate-->>\u89e3\u6790APP\u66f4\u65b0\u4fe1\u606f\u5f02\u5e38,\u6ca1\u6709\u627e\u5230\u5fc5\u987b\u8981\u6c42\u7684key\u5b57\u6bb5,\u539f\u59cb\u7684JSON\u6570\u636e\u4e3a: "+json.toString());
        }
        return m;
    }

    private void saveUpdateJson(Context context, String jsons){

        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.CHINA);
        // Overwrites the previous cache each time; apply writes in the background.
        SharedPreferences shared = context.getSharedPreferences("updatejson_shared", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("updatejson", jsons);
        // The date is stored as text in yyyy-MM-dd form.
        editor.putString("updatejson_saveDate", dataFormat.format(new Date()));
        editor.apply();
    }

    /**
     * Bridges HttpCallback to UpdateInfoListener and keeps the context needed for caching.
     */
    private class ResponseListener implements HttpCallback {
        private UpdateInfoListener listener;
        private Context context;
        public ResponseListener(Context c,UpdateInfoListener l) {
            listener = l;
            context = c;
        }

        @Override
        public void onStartRequest() {
            listener.onUpdateInfoRequestStart();
        }

        @Override
        public void onSuccessResponse(JSONObject response) {
            if(response!=null) {
                // Cached before parsing, so even a payload that fails validation is stored.
                saveUpdateJson(context, response.toString());
                UpdateInfo info = parseUpdateInfo1(response.toString());
                if(info!=null) {
                    listener.onUpdateInfoRequestSuccess(info);
                }else{
                    // A response that fails validation is still reported through the success
                    // callback, with null meaning "nothing usable".
                    listener.onUpdateInfoRequestSuccess(null);
                    AppUpdateLog.d("appUpdate-->>\u83b7\u53d6\u5230\u7684APP\u66f4\u65b0\u4fe1\u606f\u4e3a\u7a7a====");
                }
                AppUpdateLog.d("appUpdate-->>\u83b7\u53d6\u5230\u7684APP\u66f4\u65b0\u4fe1\u606f: " + response);
            }else{
                listener.onUpdateInfoRequestSuccess(null);
                AppUpdateLog.d("appUpdate-->>\u83b7\u53d6\u5230\u7684APP\u66f4\u65b0\u4fe1\u606f\u4e3a\u7a7a====");
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The VolleyError details are dropped; listeners always receive code 0.
            listener.onUpdateInfoRequestFailed(0);
        }

    }

    public interface UpdateInfoListener {

        /**
         * UpdateInfo信息请求开始回调.
         */
        public void onUpdateInfoRequestStart();

        /**
         * UpdateInfo信息请求失败回调.
         *
         * @param code 错误码
         */
        public void onUpdateInfoRequestFailed(int code);

        /**
         * UpdateInfo信息请求成功回调.
         *
         * @param info UpdateInfo，解析失败时为null
         */
        public void onUpdateInfoRequestSuccess(UpdateInfo info);

    }

}
