/*
 * Chooses and shows one pregnancy article per visit for the current user, keeping the article
 * list, a fetch time in seconds and a position index in PregnancyClassroomPrefs under the user's
 * uuid. The constructor reads those prefs. With nothing saved or no usable cache it requests the
 * list from ClassroomApi. With a cache older than seven days it requests again but keeps the cache
 * as a fallback. Otherwise it shows the next cached article. When a request starts, the bundled
 * asset list is cached and shown first, and a successful response replaces it; onNextClick then
 * steps through the list in memory and wraps to the start.
 */
package com.wellatec.ifertracker.ui.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.wellatec.ifertracker.api.ClassroomApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.PregnancyClassroomPrefs;
import com.wellatec.ifertracker.ui.device.bean.PregnancyClassroomBean;
import com.wellatec.log.LogTag;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPresenter {

    private static final String TAG = "UploadingData";
    private static final long MILLIS_PER_SECOND = 1000;
    private static final int INITIAL_INDEX = 1;

    private final Context context;
    private final DescriptionView articleView;

    // 上次服务器请求  缓存的 内容, 本地保存的科普文章列表
    private String cachedContent;
    private List<PregnancyClassroomBean> articles;
    /**
     * Position saved in prefs for the article last shown; showCachedArticle shows the one after
     * it.
     */
    private int itemIndex;
    private String userUuid;
    private String accessToken;

    public UploadPresenter(Context context, DescriptionView view) {
        this.context = context;
        articleView = view;

        loadLocalArticles();
    }

    private void loadLocalArticles() {
        AppPrefHelper appPrefHelper = AppPrefHelper.getInstance();
        userUuid = appPrefHelper.getUUID();
        accessToken = appPrefHelper.getAccessToken();

        itemIndex = PregnancyClassroomPrefs.getInstance().getPregnancyClassroomItemIndex(userUuid);
        Log.d(TAG, "读取上次保存的文章索引index:   " + itemIndex);
        long classRoomTime = PregnancyClassroomPrefs.getInstance().getPregnancyClassroomTime(userUuid);
        cachedContent= PregnancyClassroomPrefs.getInstance().getPregnancyClassroomTimeContent(userUuid);
        boolean isNeverSaved = PregnancyClassroomPrefs.getInstance().isDefault(userUuid);

        if (isNeverSaved) {
            requestArticles(false);
            return;
        }
        Log.d(TAG, "读取本地数据lastContent:   " + cachedContent);
        // The cache counts only when a time was stored (-1 means none) and the saved list text is
        // not empty.
        final boolean isTimeValid = (classRoomTime != -1 && !TextUtils.isEmpty(cachedContent)) ;  //访问时间戳有效
        if (isTimeValid) {
            long currentTime = System.currentTimeMillis();

            // Seven days in milliseconds is 604,800,000, which still fits in an int before it is
            // widened to long.
            long oneWeekMills = 60 * 60 * 1000 * 24 * 7;
            // The stored time is in seconds, so it is scaled to milliseconds; e.g. a save at
            // 1,000,000 s expires once the clock passes 1,000,000,000 + 604,800,000 ms.
            final boolean isCurrentTimeValid = currentTime > classRoomTime * MILLIS_PER_SECOND + oneWeekMills;

            if (isCurrentTimeValid) {  // 本地数据超过7天则重新请求
                Log.d(TAG, "本地数据超过7天,请求网络");
                // Passing true lets a failed refresh fall back to the stale cache.
                requestArticles(true);
                return;
            }


            showCachedArticle(this.itemIndex, cachedContent);
        } else {
            requestArticles(false);
        }
    }

    /**
     * Parses the saved list, shows the entry after index and saves that new position; the last
     * entry wraps to 0, so with 3 articles index 2 shows article 0 and index 0 shows article 1. An
     * empty list or a null parse result triggers a fresh request with no fallback.
     */
    private void showCachedArticle(int index, String json) {
        articles = JSON.parseArray(json, PregnancyClassroomBean.class);
        if (articles != null && articles.size() != 0) {
            // 显示下一个保存的文章
            if (index >= articles.size() - 1) {
                PregnancyClassroomPrefs.getInstance().savePregnancyClassroomItemIndex(userUuid, 0);
                articleView.showView(articles.get(0));
            } else {
                PregnancyClassroomPrefs.getInstance().savePregnancyClassroomItemIndex(userUuid, index + 1);
                articleView.showView(articles.get((index + 1)));
            }
        } else {
            requestArticles(false);
        }
    }

    //使用用户的uuid和accessToken获取孕期（备孕）数据
    private void requestArticles(boolean haveCache) {
        // The callback carries whether a cache may be shown if the request fails.
        ClassroomApi.PregnancyClassroomRequest(userUuid, accessToken, 100, new UploadingDataCallback(haveCache));
    }

    //访问PregnancyClassroom接口的时候的回调方法
    private class UploadingDataCallback implements RequestCallback {
        private boolean mHasLocalCache;
        public UploadingDataCallback(boolean hasLocalCache){
             mHasLocalCache = hasLocalCache;
        }

        @Override
        public void onStartRequest() {
            // The bundled asset list is stored and shown before any response arrives, so an
            // article appears even if the request fails and no cache exists; this also resets the
            // saved index to 0, while the cachedContent field keeps the earlier list for
            // fallbackToCache.
            String dataFromAssets = readPregnancySourceJson();
            cacheArticles(dataFromAssets, true);
        }

        @Override
        public void onSuccessResponse(JSONObject response) {
            handleResponse(response, mHasLocalCache);
            Log.d(TAG, "requestDataForPregnancyClassroom-->onSuccessResponse 是否有缓存haveCache:   " + mHasLocalCache);
        }

        @Override
        public void onErrorResponse(int i) {
            fallbackToCache(mHasLocalCache);
        }
    }

    // 有本地缓存时显示缓存的文章
    private void fallbackToCache(boolean haveCache) {
        // Without a cache nothing is shown here, leaving whatever onStartRequest displayed.
        if (haveCache) {
            showCachedArticle(itemIndex, cachedContent);
        }
    }

    private void handleResponse(JSONObject result, boolean hasLocalCache) {
        try {
            if (result == null) {
                fallbackToCache(hasLocalCache);
                return;
            }

            // An errcode of 0 means success; a missing errcode throws JSONException and lands in
            // the fallback below.
            boolean successful = result.getInt("errcode") == 0;
            if (successful) {
                // 成功

                JSONObject value = result.optJSONObject("value");
                if (value == null) {
                    fallbackToCache(hasLocalCache);
                    return;
                }

                // A missing data array throws JSONException and is handled by the catch.
                org.json.JSONArray jsonArray = value.getJSONArray("data");
                String jsonResponse = jsonArray.toString();
                Log.d(TAG, "网络请求成功获得的json为:   " + jsonResponse);
                if (TextUtils.isEmpty(jsonResponse)) {
                    fallbackToCache(hasLocalCache);
                    return;
                }
                // Success replaces the stored list with the response list, passing false as the
                // last prefs flag.
                cacheArticles(jsonResponse, false);
            } else {
                fallbackToCache(hasLocalCache);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fallbackToCache(hasLocalCache);
        }
    }

    /**
     * Drops entries with an empty description and rewrites the rest with only id, title,
     * description and date. It saves that text with the current time in seconds and resets the
     * saved index to 0, then shows the first article. The in-memory list is reparsed from the
     * saved text, so onNextClick walks the same entries that were stored.
     */
    private void cacheArticles(String json, boolean hasLocalCache) {
        Log.d(TAG, "handleSuccessJson: json: " + json);
        List<PregnancyClassroomBean> list = JSON.parseArray(json, PregnancyClassroomBean.class);
        Iterator<PregnancyClassroomBean> localIterator = list.iterator();
        //过滤没有描述的文章
        while (localIterator.hasNext()) {
            PregnancyClassroomBean bean = localIterator.next();

            if (TextUtils.isEmpty(bean.getDescription())) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping.
                localIterator.remove();
                Log.d(TAG, "handleSuccessJson: while list: " + list);
            }

        }

        Log.d(TAG, "handleSuccessJson: list:" + list.toString());
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            object.put("id", list.get(i).getId());
            object.put("title", list.get(i).getTitle());
            object.put("description", list.get(i).getDescription());
            object.put("date", list.get(i).getDate());
            Log.d(TAG, "handleSuccessJson: JSONObject object: " + object);
            array.add(object);
            Log.d(TAG, "handleSuccessJson: JSONArray array: " + array.toString());
        }
        String handledContent = array.toString();
        Log.d(TAG, "handleSuccessJson: finaJson: " + handledContent);

        long currentTime = System.currentTimeMillis() / MILLIS_PER_SECOND;

        PregnancyClassroomPrefs.getInstance().savePregnancyClassroom(userUuid, currentTime, handledContent, hasLocalCache);
        PregnancyClassroomPrefs.getInstance().savePregnancyClassroomItemIndex(userUuid, 0);
        Log.d(TAG, "保存至本地的json:   " + handledContent);
        articles = JSON.parseArray(handledContent, PregnancyClassroomBean.class);
        if (articleView != null && articles != null && !articles.isEmpty()) {
            articleView.showView(articles.get(0));
        }
    }

    public void onNextClick() {
        // Position comes from prefs rather than itemIndex, because showCachedArticle and
        // cacheArticles update only the saved value.
        int index = PregnancyClassroomPrefs.getInstance().getPregnancyClassroomItemIndex(userUuid);
        Log.d(TAG, "onNextClick-->index:   " + index);
        if (articles == null || articles.size() == 0) {

            // With no list in memory a new request is made, and its start step shows the asset
            // list.
            requestArticles(false);
        } else {
            // 显示下一个保存的文章
            if (index >= articles.size() - 1) {
                PregnancyClassroomPrefs.getInstance().savePregnancyClassroomItemIndex(userUuid, 0);
                articleView.showView(articles.get(0));
            } else {
                PregnancyClassroomPrefs.getInstance().savePregnancyClassroomItemIndex(userUuid, index + 1);
                articleView.showView(articles.get((index + 1)));
            }
        }
    }

    /**
     * Reads the bundled PregnancySource.json asset as UTF-8 text, returning an empty string if it
     * cannot be opened or read.
     */
    private String readPregnancySourceJson() {

        String result = "";

        try {
            InputStream is = WellatecApplication.appContext.getAssets().open("PregnancySource.json");
            // available() is taken as the whole file size, and a single read fills the buffer.
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Convert the buffer into a string.
            result = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            LogTag.debug("UploadingDataTipsSource.json文件出错");
            ex.printStackTrace();

        }
        return result;
    }

}
