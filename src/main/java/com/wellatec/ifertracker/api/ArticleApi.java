/*
 * Builds JSON request bodies for the pregnancy-article endpoints and hands each one to
 * WellatecRequestHelper together with the caller's RequestCallback, so results reach the caller
 * only through that callback. Every method takes uuid and access_token. The two list methods share
 * article/preparePregnantList with pages of five: refresh sends min_id 0 and pullUpLoad sends the
 * id of the last loaded item. The home and detail methods each call their own endpoint. When a
 * required check fails or a JSONException is caught, the method logs and returns without calling
 * the helper, except requestData4HomeFragment, whose checks only log.
 */
package com.wellatec.ifertracker.api;

import android.text.TextUtils;
import android.util.Log;

import com.wellatec.ifertracker.data.PregnancyKnowledgeItem;
import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.request.RequestCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孕期知识模块 向服务端请求数据
 */
public class ArticleApi {

        private static final String TAG = "PregnancyKnowledgeAPI";

    /**
     * 下拉刷新,最小文章id的min_id永远为0
     * @param token accesstoken
     */
    public static void refresh(String uuid, String token, RequestCallback callback) {
        // Both values must be non-empty, or only an error is logged and the callback is never
        // handed on, so the caller gets no response.
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(token)) {
            Log.e(TAG,"refresh--->下拉刷新网络请求的uuid或者access_token不能为空");
        }else {
            try{
                JSONObject object = new JSONObject();
                object.put("uuid", uuid);
                object.put("access_token", token);
                // Five is the page size, and pullUpLoad uses the same size and endpoint, differing
                // only in min_id.
                object.put("count", 5);
                object.put("min_id", 0);
                WellatecRequestHelper.wellatecJSONObjectRequest("article/preparePregnantList", object, callback);
            } catch (JSONException e) {
                // A JSONException from put is only printed, and no request is made.
                e.printStackTrace();
            }
        }
    }

    /**
     * 上拉加载
     * @param token accesstoken
     */
    public static void pullUpLoad(String uuid, String token, RequestCallback callback, List<PregnancyKnowledgeItem> knowItemlist) {
        JSONObject object = new JSONObject();
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(token)) {
            Log.e(TAG,"pullUpLoad--->上拉加载网络请求的uuid或者access_token不能为空");
        }else{
            try {
                object.put("uuid", uuid);
                object.put("access_token", token);
                object.put("count", 5);
                //如果没有数据,则不发送请求
                if (knowItemlist == null || knowItemlist.size() < 1){
                    Log.e(TAG,"pullUpLoad--->上拉加载网络请求的uuid或者access_token不能为空");
                }else {
                    // min_id is the id of the last item in the caller's list, e.g. loaded ids 20,
                    // 19, 18 send min_id 18; the size check above keeps get from running on an
                    // empty list.
                    object.put("min_id", knowItemlist.get(knowItemlist.size() - 1).getId());
                    WellatecRequestHelper.wellatecJSONObjectRequest("article/preparePregnantList", object, callback);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 向服务器获取首页的相关数据
     * @param period 备孕时期,取值1,2,3
     */
    public static void requestData4HomeFragment(String uuid,String token,int period,RequestCallback callback){
        JSONObject object = new JSONObject();
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(token)) {
            Log.e(TAG,"requestData4HomeFragment: uuid或者access_token不能为空");
        }
        //输入的备孕时期值不是1,2,3中的一个,打印错误日志
        if (period != 1 && period != 2 && period != 3){
            Log.e(TAG,"requestData4HomeFragment: 备孕时期period输入不是1,2,3中的一个");
        }
        try {
            object.put("uuid", uuid);
            object.put("access_token", token);
            object.put("period", period);
            WellatecRequestHelper.wellatecJSONObjectRequest("article/preparePregnant", object, callback);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 根据传入文章id请求详情
     */
    public static void requestData4Detail(String uuid,String token,int articleId,RequestCallback callback){
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(token)) {
            Log.e(TAG,"requestData4Detail: uuid或者access_token不能为空");
        }else {
            // An id of 0 passes, and only a negative id stops the request.
            if (articleId < 0){
                Log.e(TAG,"requestData4Detail: 传入的文章id,articleId<0");
            }else {
                try {
                    JSONObject object = new JSONObject();
                    object.put("uuid", uuid);
                    object.put("access_token", token);
                    // The id goes out under the key aid as a JSON number.
                    object.put("aid",articleId);
                    WellatecRequestHelper.wellatecJSONObjectRequest("article/show",object,callback);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
    }

}
