/*
 * Fetches a single knowledge article summary for the home screen and returns it through a
 * PregnancyKnowledgeCallback. The network call goes through the article API. The response is
 * checked for errcode 0, and the value object's title, description, date, id and image URL are
 * copied into a PregnancyKnowledgeItem. Network errors pass their type to onFailed, while every
 * parse failure reports 0. With a null callback, no result is delivered.
 */
package com.wellatec.ifertracker.ui.more.pregnancyknowledge;

import android.util.Log;

import com.wellatec.ifertracker.api.ArticleApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.data.PregnancyKnowledgeItem;

import org.json.JSONException;
import org.json.JSONObject;

public class PregnancyKnowledgeHomeLoader {
    private static final String LOG_TAG = "PreParePregnantPresent";

    /**
     * 请求首页显示的备孕知识
     * @param uuid   手机唯一码
     * @param token  请求令牌access_token
     */
    public static void requestData4HomeFragment(String uuid,String token, final int index, final PregnancyKnowledgeCallback callback){
        // index is passed unchanged to the API; nothing here interprets it.
        ArticleApi.requestData4HomeFragment(uuid, token, index, new RequestCallback() {

            @Override
            public void onStartRequest() {
                Log.d(LOG_TAG, "onStartRequest: ");
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                Log.d(LOG_TAG, "onSuccessResponse() called with: object = [" + object + "]");
                parseResponse(object, callback);
            }

            @Override
            public void onErrorResponse(int type) {
                Log.d(LOG_TAG, "onErrorResponse() called with: type = [" + type + "]");
                if(callback != null){
                    callback.onFailed(type);
                }
            }
        });
    }

    /**
     * Calls onFailed(0) for a null response, a non-zero or missing errcode, a missing value
     * object, or any of the five fields absent or unreadable, which getString and getInt report as
     * JSONException. Only a complete value reaches onSuccess.
     */
    private static void parseResponse(JSONObject jsonObject, PregnancyKnowledgeCallback callback) {
        try {
            if(jsonObject == null){
                if(callback != null){
                    Log.d(LOG_TAG, "PreParePregnantPresent-->>jsonObject == null");
                    callback.onFailed(0);
                }
                return;
            }

            int code = jsonObject.getInt("errcode");
            if(code == 0){
                // optJSONObject returns null instead of throwing when value is absent or not an
                // object, so that case is checked explicitly here.
                JSONObject valueJson = jsonObject.optJSONObject("value");
                if(valueJson == null){
                    if(callback != null){
                        Log.d(LOG_TAG, "PreParePregnantPresent-->>valueJson==null");
                        callback.onFailed(0);
                    }
                    return;
                }
                String title = valueJson.getString("title");
                String description = valueJson.getString("description");
                int date = valueJson.getInt("date");
                int id = valueJson.getInt("id");
                String img_url = valueJson.getString("img_url");

                PregnancyKnowledgeItem item = new PregnancyKnowledgeItem();
                item.setDescription(description);
                item.setTitle(title);
                item.setDate(date);
                item.setId(id);
                item.setImg_url(img_url);

              // 成功取得数据回调
                if(callback != null){
                    callback.onSuccess(item);
                }
            }else{
                if(callback != null){
                    Log.d(LOG_TAG, "PreParePregnantPresent-->>code!=0");
                    // code不等于0，获取数据异常
                    callback.onFailed(0);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if(callback != null){
                Log.d(LOG_TAG, "PreParePregnantPresent-->>JSONException");
                callback.onFailed(0);
            }
        }
    }

}
