/*
 * Loads the latest events for the stored user, showing cached JSON from LatestActivityPreferences
 * first. It requests fresh data from LatestEventApi when the cache is missing, empty or older than
 * two hours, and on each manual pull. A good response has errcode 0 and an array at value.data,
 * which fastjson turns into LatestEventItem objects. A non-empty result is saved with a timestamp
 * in seconds and copied into the adapter list shared with the activity. Failures and empty results
 * are sent to LatestView. The static requestData uses a separate endpoint for HotActivityEntity
 * items and reports only through PresenterCallback, without any instance state.
 */
package com.wellatec.ifertracker.ui.more.latestevents;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meldarix.dialoglibrary.dialog.LoadingDialogHelper;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.adapter.LatestEventsAdapter;
import com.wellatec.ifertracker.api.LatestEventApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.data.HotActivityEntity;
import com.wellatec.ifertracker.data.LatestEventItem;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.LatestActivityPreferences;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.ui.more.CommonWebViewActivity;

import darks.log.raiing.RaiingLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestEventsPresenter extends LoadingDialogHelper {


    private final LatestView view;
    private Context context;
    @SuppressWarnings("unused")
    private final static String TAG = "LatestEventsPresenter";

    @SuppressWarnings("unused")
    private final static long MILLIS_PER_SECOND  = 1000;


    /**
     * uuid
     */
    private String uuid;

    private String accessToken;

    /**
     * 适配器
     */
    private LatestEventsAdapter adapter;

    /**
     * 去绑定的列表
     */
    private List<LatestEventItem> adapterList;


    /**
     * Latest list from the cache or the server, which refreshAdapter copies into adapterList.
     */
    private List<LatestEventItem> fetchedEvents;


    /**
     * 构造
     *
     * @param context LatestActivity
     */
    public LatestEventsPresenter(Context context, LatestEventsAdapter adapter,
                                 List<LatestEventItem> adapterList, LatestView view) {
        super(context);
        this.view = view;
        // With a null context the constructor only keeps view. adapter, adapterList and the user
        // info stay null, so later calls on this instance cannot work.
        if (context == null) {
            RaiingLog.e("LatestEventsPresenter:  传入的上下文为空");
            return;
        }
        this.context = context;
        this.adapter = adapter;
        this.adapterList = adapterList;
        loadUserInfo();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {

        // uuid and token are read once when the presenter is built, so a later change in
        // preferences is not seen by this instance.
        AppPrefHelper helper = AppPrefHelper.getInstance();
        uuid = helper.getUUID();
        accessToken = helper.getAccessToken();

    }

    private void saveCache(String uuid, String json) {
        // The timestamp is stored in seconds, which is why loadCache multiplies it by 1000 before
        // comparing with the current time in milliseconds.
        LatestActivityPreferences.saveLatestEventList(uuid, System.currentTimeMillis()
                / MILLIS_PER_SECOND, json);

        Log.d(TAG, "saveCache 保存缓存json:------->"+json);


    }

    /**
     * 列表item点击打开activity逻辑
     *
     * @param position 点击的位置，第一项是0
     *
     */
    public void setItemClickListener(int position) {

        // position must be a valid index in adapterList. Items without a web URL are ignored, and
        // a missing title falls back to a default string.
        LatestEventItem item = adapterList.get(position);
        if (item != null) {
            String webUrl = item.getWeb_url();
            if (TextUtils.isEmpty(webUrl)) {
                Log.d(TAG, "setItemClickListener: webUrl为空");
                return;
            }
            String title = item.getTitle();
            if (TextUtils.isEmpty(title)) {
               title = context.getResources().getString(R.string.daily_text_activity);

            }
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("url", webUrl);
            // The cast requires that this presenter was built with a LatestActivity as its
            // context.
            ActivityNavigator.skip(((LatestActivity) context), CommonWebViewActivity.class, bundle);
        }

    }

    /**
     * 加载缓存
     */
    public void loadCache() {

        long cacheTime = LatestActivityPreferences.getLatestEventListTime(uuid);
        String cacheContent = LatestActivityPreferences.getLatestEventListContent(uuid);
        Log.d(TAG, "loadCache  获得的本地缓存jsoncacheContent:------->"+cacheContent);
        // An empty string or a time of -1 counts as having no cache, so a network refresh is made
        // and nothing is shown from cache.
        if (TextUtils.isEmpty(cacheContent) || cacheTime == -1) {
            refresh4Cache();
            return;
        }
        fetchedEvents = JSON.parseArray(cacheContent, LatestEventItem.class);
        if (fetchedEvents == null || fetchedEvents.size() == 0) {
            refresh4Cache();
            return;
        }

        refreshAdapter();


        // Cached items are shown first, then a refresh runs if the cache is more than 7,200,000 ms
        // (two hours) old. For a save at T seconds, a refresh is needed once the current time in
        // milliseconds is greater than T*1000 + 7,200,000.
        boolean isNeedRefresh = System.currentTimeMillis() > (cacheTime * 1000 + 1000 * 60 * 60 * 2);
        if (isNeedRefresh) {
            Log.d(TAG, "loadCache  获得的本地缓存超2小时执行 refresh4Cache(true)方法");
            refresh4Cache();
        }
    }


    /**
     * 处理缓存引起的刷新结果：列表为空时显示空页面，否则保存缓存并刷新列表
     */
    private void handleRefreshResponse(String uuid, JSONObject object) {

        // Handles refreshes started by loadCache. A null object or a nonzero errcode shows the
        // failure dialog, and an empty data array shows the empty page.
        try {
            if ((object == null)) {   //刷新失败的返回
                if (view != null) {
                    view.showFailView();
                }
                return;
            }

            if (Integer.parseInt(object.getString("errcode")) == 0) {
                // getJSONObject throws a JSONException when "value" is absent.
                String jsonData = object.getJSONObject("value").getJSONArray("data").toString();
                if (TextUtils.isEmpty(jsonData) ) {   //刷新失败
                    if (view != null) {
                        view.showFailView();
                    }
                    return;
                }
                // On an empty result fetchedEvents and the cache are kept as they were, so any
                // cached items already in the list stay visible.
                List<LatestEventItem> eventList = JSON.parseArray(jsonData, LatestEventItem.class);
                if (eventList == null || eventList.size() == 0) {  //显示空页面
                    if (view != null) {
                        view.showEmptyView();
                    }
                    return;
                }

                saveCache(uuid, jsonData);
                this.fetchedEvents = eventList;

                refreshAdapter();

            } else {   //刷新失败
                if (view != null) {
                    view.showFailView();
                }
            }

        } catch (JSONException e) {
            // A missing value or data key lands here and only prints the trace, so the view gets
            // no failure callback.
            e.printStackTrace();
        }

    }

    /**
     * 处理下拉刷新结果：列表为空时显示空页面，否则保存缓存并刷新列表
     */
    private void handlePullDownResponse(String uuid, JSONObject object) {

        // Same checks as handleRefreshResponse, except that fetchedEvents is replaced before the
        // empty check.
        try {
            if ((object == null)) {    //刷新失败
                if (view != null) {
                    view.showFailView();
                }
                return;
            }

            if (Integer.parseInt(object.getString("errcode")) == 0) {

                String jsonData = object.getJSONObject("value").getJSONArray("data").toString();
                if (TextUtils.isEmpty(jsonData)) {   //刷新失败
                    if (view != null) {
                        view.showFailView();
                    }
                    return;
                }

                List<LatestEventItem> eventList = JSON.parseArray(jsonData, LatestEventItem.class);
                // An empty or null result is stored in fetchedEvents here, but refreshAdapter is
                // not called, so the list keeps showing its old items under the empty page.
                this.fetchedEvents = eventList;

                if (eventList == null || eventList.size() == 0) {
                    //显示空页面
                    if (view != null) {
                        view.showEmptyView();
                    }
                    return;
                }
                saveCache(uuid, jsonData);
                refreshAdapter();


            } else {   //刷新失败
                if (view != null) {
                    view.showFailView();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 刷新listView
     */

    private void refreshAdapter() {

        // adapterList is the activity's events list, so clearing and refilling it updates the
        // screen once notified. fetchedEvents must be non-null, and every caller checks this
        // first.
        adapterList.clear();
        adapterList.addAll(fetchedEvents);
        adapter.setData(adapterList);
        Log.d(TAG, "集合adapterList:   "+adapterList.toString());
        adapter.notifyDataSetChanged();
    }

    /**
     * 读取缓存时调用
     */
    public void refresh4Cache() {
        // Used for cache-driven loads, where no pull animation is running, so refreshComplete is
        // not called on either path.
        LatestEventApi.refresh(uuid, accessToken, new RequestCallback() {
            @Override
            public void onStartRequest() {
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                Log.d(TAG, "refresh4Cache"+"----->onSuccessResponse 缓存导致的刷新获得成功返回 object:   "+object.toString());
                handleRefreshResponse(uuid, object);
            }

            @Override
            public void onErrorResponse(int type) {
                Log.d(TAG, "refresh4Cache"+"----->onErrorResponse 缓存导致的刷新获得失败返回type:  "+type);
                //刷新失败
                if (view != null) {
                    view.showFailView();
                }
            }
        });
    }

    /**
     * 手动下拉时刷新
     */

    public void pullDownRefresh() {

        LatestEventApi.refresh(uuid, accessToken, new RequestCallback() {

            @Override
            public void onStartRequest() {

            }

            @Override
            public void onSuccessResponse(JSONObject object) {

                Log.d(TAG, "pullDownRefresh"+"----->onSuccessResponse 手动下拉刷新获得成功返回:object      "+object.toString());


                //刷新完毕由于刷新事件引起的逻辑都写在handlePullDownResponse此方法中
                if (view != null) {
                    // The pull animation is ended before the response is handled, so the failure
                    // dialog or new list appears after the spinner stops.
                    view.refreshComplete();
                }
                handlePullDownResponse(uuid, object);
            }

            @Override
            public void onErrorResponse(int type) {

                Log.d(TAG, "pullDownRefresh"+"----->onErrorResponse 手动下拉刷新获得失败返回type=:   "+type);


                if (view != null) {
                    view.refreshComplete();
                    view.showFailView();
                }
            }
        });
    }

    //把刷新失败的逻辑抽出来
    public void showFailView() {
        //刷新失败
        if (view != null) {
            view.showFailView();
        }

    }



    /**
     * 请求数据
     * @param uuid              uuid
     * @param accessToken       accessToken
     * @param callback          请求结果回调
     */
    public static void requestData(String uuid, String accessToken, final PresenterCallback callback) {

        // 网络请求得到数据
        LatestEventApi.getLatestEventForHomeFragment(uuid, accessToken,
                new RequestCallback() {
                    @Override
                    public void onStartRequest() {
                        Log.d(TAG, "onStartRequest: ");
                    }

                    @Override
                    public void onSuccessResponse(JSONObject object) {
                        Log.d(TAG, "onSuccessResponse() called with: object = [" + object + "]");
                        // The response is parsed in dispatchResponse, which reports through the
                        // same callback.
                        dispatchResponse(object, callback);
                    }

                    @Override
                    public void onErrorResponse(int type) {

                        Log.d(TAG, "onErrorResponse() called with: type = [" + type + "]");

                        if (callback != null) {
                            callback.onFiled(type);
                        }
                    }
                });
    }

    /**
     * Maps a response to callback calls. errcode 0 with a value.data array gives onSuccess with
     * the parsed list, which may be empty. A nonzero errcode is passed on as the error type. A
     * null response, a missing value or list, or a JSONException all give onFiled(0), and 0 can
     * never be a server code here because errcode 0 means success.
     */
    private static void dispatchResponse(JSONObject jsonObject, PresenterCallback callback) {


        try {
            if (jsonObject == null) {
                Log.d(TAG, " jsonObject-->>为空");
                if (callback != null) {
                    callback.onFiled(0);
                }
                return;
            }

            int status = jsonObject.getInt("errcode");
            if (status == 0) {
                JSONObject valueObject = jsonObject.getJSONObject("value");
                if (valueObject == null) {
                    Log.d(TAG, " value-->>为空");
                    if (callback != null) {
                        callback.onFiled(0);
                    }
                    return;
                }
                JSONArray array = valueObject.getJSONArray("data");


                List<HotActivityEntity> entityList
                        = JSON.parseArray(array.toString(),HotActivityEntity.class);
                if (entityList == null) {
                    Log.d(TAG, " list-->>为空");
                    if (callback != null) {
                        callback.onFiled(0);
                    }
                    return;
                }

                if (callback != null) {
                    callback.onSuccess(entityList);
                }

            } else {
                Log.d(TAG, " statusCode不是200");
                if (callback != null) {
                    callback.onFiled(status);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, " JSONException-->>为空");
            if (callback != null) {
                callback.onFiled(0);
            }
        }
    }

    /**
     * Result of requestData: onSuccess gets the parsed HotActivityEntity list, and onFiled gets
     * either the request's error type or the codes set by dispatchResponse.
     */
    public interface PresenterCallback {
        void onSuccess(List<HotActivityEntity> entityList);
        void onFiled(int errorType);
    }
}
