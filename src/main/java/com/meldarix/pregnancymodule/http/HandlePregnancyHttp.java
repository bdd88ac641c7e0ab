/*
 * Drives the wall's network requests through PregnancyHttp and keeps their results in
 * PregnancySharedPreferences as JSON holding an updateTime in seconds and a value. The count, tips
 * and list fetches compare now minus updateTime with the one-day intervals in
 * PregnancyModuleConstants before going to the network. Counts reach the UI as EventBusPregCount
 * events, lists go through CallbackRefresh, and tips are only cached. Pull-to-refresh, load-more
 * and the cache-aware fetch all go through performGetLatestPregIfNecessary and differ only in
 * refresh mode and in the type passed to getWallList.
 */
package com.meldarix.pregnancymodule.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldarix.array.CollectionUtils;
import com.meldarix.array.date.DateUtils;
import com.meldarix.pregnancymodule.PregnancyConfig;
import com.meldarix.pregnancymodule.constant.PregnancyModuleConstants;
import com.meldarix.pregnancymodule.data.PersonEntity;
import com.meldarix.pregnancymodule.data.PregDataEntity;
import com.meldarix.pregnancymodule.data.ThinkLabelsEntity;
import com.meldarix.pregnancymodule.event_bus.EventBusPregCount;
import com.meldarix.pregnancymodule.shared_preferences.PregnancySharedPreferences;
import com.meldarix.pregnancymodule.util.WellatecUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HandlePregnancyHttp {

    private static final String TAG = "HandlePregnancyHttp";
    /**
     * REFRESH_TYPE0 to 2 select how performGetLatestPregIfNecessary treats the cache: 0 fetches
     * and caches, 1 fetches without caching, and 2 fetches only when the cache is stale and then
     * caches. 3 to 5 are passed to getWallList as its type argument. None of them is final.
     */
    private static int REFRESH_TYPE0 = 0;
    private static int REFRESH_TYPE1 = 1;
    private static int REFRESH_TYPE2 = 2;
    public static int REFRESH_TYPE3 = 3;
    public static int REFRESH_TYPE4 = 4;
    public static int REFRESH_TYPE5 = 5;

    /**
     * Sends one deletePicture request per id, in list order, with no listener, so results and
     * failures are not reported back; a list that CollectionUtils.isEmpty rejects sends nothing.
     */
    public static void deleteImage(ArrayList<Integer> imgIdList) {
        if (CollectionUtils.isEmpty(imgIdList)) return;

        for (int i = 0; i < imgIdList.size(); i++) {
            PregnancyHttp.deletePicture(imgIdList.get(i), null);
        }

    }

    /**
     * Serves the cached count first and refreshes it at most about once per interval. Example: a
     * cached updateTime of 1000 and a current time of 88000 give an interval of 87000, which is
     * above 86400, so a request follows; at exactly 86400 no request is made. With no cache entry
     * the request always runs.
     */
    public static void getPregCount(final String params, final boolean isPeriod) {

        JSONObject getPregCount = JSON.parseObject(PregnancySharedPreferences.getInstance().getPregCount());
        if (getPregCount != null) {
            int pregCount = getPregCount.getInteger("value");
            long lastUpdateTime = getPregCount.getLong("updateTime");
            long nowSeconds = DateUtils.getCurrentTimeInSecond();
            long interval = nowSeconds - lastUpdateTime;

            int requestInterval = PregnancyModuleConstants.PEOPLE_COUNT_DATA_REREQUEST_INTERVAL;
            boolean isNeedRequest = (interval > requestInterval);

            PregnancyConfig.logCallback.logPreg(TAG, "周期请求,获取好孕人数-->>" + pregCount
                    + ", isPeriod-->>" + isPeriod + ", isNeedRequest-->>" + isNeedRequest);

            // Non-periodic callers get the cached count at once, and if a request follows they get
            // a second event with the fresh count.
            if (!isPeriod) {
                // 发送事件
                EventBusPregCount eventBusPregCount = new EventBusPregCount(pregCount);
                EventBus.getDefault().post(eventBusPregCount);


            }
            if (!isNeedRequest) return;


        } else {
            PregnancyConfig.logCallback.logPreg(TAG, "shared中没有好孕人数数据,执行数据请求");
        }

        PregnancyHttp.getPregCount(params, new HttpListener() {
            @Override
            public void onStart() {
                // do nothing
            }

            @Override
            public void onSuccess(Object obj) {
                int pregCount = (Integer) obj;

                JSONObject setPregCount = new JSONObject();
                // The stored updateTime comes from getTodayTimeAt0000, not from the current
                // second, so the next interval is measured from that value.
                setPregCount.put("updateTime", DateUtils.getTodayTimeAt0000());
                setPregCount.put("value", pregCount);

                PregnancySharedPreferences.getInstance().setOrUpadtePregCount(setPregCount.toString());

                PregnancyConfig.logCallback.logPreg(TAG, "周期请求,获取好孕人数-->>" + pregCount
                        + ", isPeriod-->>" + isPeriod);

                // Periodic calls only update the cache; no event is posted for them.
                if (!isPeriod) {
                    EventBusPregCount eventBusPregCount = new EventBusPregCount(pregCount);
                    EventBus.getDefault().post(eventBusPregCount);
                }


            }

            @Override
            public void onFailed(int errorCode) {
                // do nothing
            }
        });

    }


    /**
     * Fetches the posted state only when the cache holds -1 for the current v_uuid; any other
     * stored value skips the request. The context argument is not used.
     */
    public static void schedulePostedStateBg2(Context context) {
        JSONObject someParams = WellatecUtils.getSomeParams();
        final String vUUID = someParams.getString(PregnancyModuleConstants.HTTP_PARAM_KEY_V_UUID);
        int postedState = PregnancySharedPreferences.getInstance().getPostedState(vUUID);
        if (postedState == -1) {
            getPostedStateBg(null);
        }
    }

    /**
     * Wraps getPostedStatus and forwards every callback to listener when it is non-null; a
     * successful status is stored before it is forwarded.
     */
    public static void getPostedStateBg(final HttpListener listener) {

        String someParams = WellatecUtils.getSomeParams().toString();
        PregnancyHttp.getPostedStatus(someParams, new HttpListener() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                int postedStatus = (Integer) obj;
                JSONObject someParams = WellatecUtils.getSomeParams();
                // v_uuid is read again inside the callback, so the status is stored under the
                // params that are current when the response arrives.
                final String vUUID = someParams.getString(PregnancyModuleConstants.HTTP_PARAM_KEY_V_UUID);

                PregnancySharedPreferences.getInstance().setPostedState(vUUID, postedStatus);

                if (listener != null) {
                    listener.onSuccess(obj);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });

    }

    /**
     * 专门供下拉刷新使用
     */
    public static void pullToRefresh(final String params, final Context context, final CallbackRefresh
            callbackRefresh) {
        if (callbackRefresh == null) {
            PregnancyConfig.logCallback.logPreg(TAG, "参数异常");
            return;
        }

        // Mode 0 always fetches, overwrites the list cache and delivers the posts; type 3 goes to
        // getWallList.
        performGetLatestPregIfNecessary(params, context, callbackRefresh, REFRESH_TYPE0, REFRESH_TYPE3);

    }

    /**
     * 专门使用在加载更多上
     */
    public static void loadMore0(final String params, final Context context, final CallbackRefresh callbackRefresh) {
        if (callbackRefresh == null) {
            PregnancyConfig.logCallback.logPreg(TAG, "参数异常");
            return;
        }

        // Mode 1 always fetches and delivers the posts without touching the cache, so a loaded
        // page never replaces the cached list; type 4 goes to getWallList.
        performGetLatestPregIfNecessary(params, context, callbackRefresh, REFRESH_TYPE1, REFRESH_TYPE4);

    }

    /**
     * 专门使用在加载更多上
     */
    @Deprecated
    public static void loadMore1(final String params, final Context context, final CallbackRefresh callbackRefresh) {
        if (callbackRefresh == null) {
            PregnancyConfig.logCallback.logPreg(TAG, "参数异常");
            return;
        }

        // Same as loadMore0 except that type 5 is passed to getWallList.
        performGetLatestPregIfNecessary(params, context, callbackRefresh, REFRESH_TYPE1, REFRESH_TYPE5);

    }

    /**
     * @param refreshType 如果是0对缓存进行更新,1不更新; 2没有更新始终对缓存进行更新,并且回调
     */
    private static void performGetLatestPregIfNecessary(final String params, final Context context, final
    CallbackRefresh callbackRefresh, final int refreshType, final int paramsType) {

        // 首先判断是否需要获取怀孕数据
        boolean isNecessarygetPregData;
        // Only mode 2 checks the cache age, while modes 0 and 1 always fetch. When mode 2 finds a
        // fresh cache, nothing is requested and callbackRefresh gets no call at all.
        if (refreshType == REFRESH_TYPE2) {
            isNecessarygetPregData = isNecessarygetPregData(context);
        } else {
            isNecessarygetPregData = true;
        }
        PregnancyConfig.logCallback.logPreg(TAG, "需要重新获取怀孕数据么?-->>" + isNecessarygetPregData);

        if (isNecessarygetPregData) {
            // 再调用获取最新数据
            PregnancyHttp.getWallList(paramsType, params, new HttpListener() {
                @Override
                public void onStart() {
                    // do nothing
                }

                @Override
                public void onSuccess(Object obj) {
                    PregnancyConfig.logCallback.logPreg(TAG, "获取最新数据成功");
                    JSONObject jsonObject = (JSONObject) obj;

                    // The cache is written before the response is converted for the callback, and
                    // it is refreshed even when the callback is null.
                    if (refreshType == REFRESH_TYPE0 || refreshType == REFRESH_TYPE2) {
                        updateCachePregData(jsonObject);
                        if ((refreshType == REFRESH_TYPE0 || refreshType == REFRESH_TYPE2) && callbackRefresh != null) {
                            // 当立即拉取数据的时候
                            CopyOnWriteArrayList<PersonEntity> list = HttpTestResult.generatePregData3(jsonObject, context);
                            callbackRefresh.onSuccess(list);
                        }

                    } else if (refreshType == REFRESH_TYPE1 && callbackRefresh != null) {
                        CopyOnWriteArrayList<PersonEntity> list = HttpTestResult.generatePregData3(jsonObject, context);
                        callbackRefresh.onSuccess(list);
                    }

                }

                @Override
                public void onFailed(int errorCode) {
                    PregnancyConfig.logCallback.logPreg(TAG, "获取最新数据失败-->>" + errorCode);
                    // Failures reach the callback in every mode, and the cache is left unchanged.
                    if (callbackRefresh != null) {
                        callbackRefresh.onFailed(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Returns true when there is no cached list or when its age is at least
     * PREG_DATA_REREQUEST_INTERVAL. Example: an updateTime of 1000 with a current time of 50000
     * gives 49000, which is below 86400, so the result is false; at 87400 the age is exactly 86400
     * and the result is true. The context argument is not used.
     */
    public static boolean isNecessarygetPregData(Context context) {

        boolean isNecessarygetPregData = true;

        String pregData = PregnancySharedPreferences.getInstance().getPregData();
        if (pregData != null) {
            JSONObject pregDataJSO = JSON.parseObject(pregData);
            long lastUpdateTime = pregDataJSO.getLong("updateTime");
            long nowSeconds = DateUtils.getCurrentTimeInSecond();
            long requestInterval = PregnancyModuleConstants.PREG_DATA_REREQUEST_INTERVAL;
            long interval = nowSeconds - lastUpdateTime;

            if (interval < requestInterval) {
                isNecessarygetPregData = false;
            }
        }

        return isNecessarygetPregData;
    }

    /**
     * Runs mode 2 with type 3. Unlike the other entry points, this one accepts a null
     * callbackRefresh, in which case a fetch only refreshes the cache.
     */
    public static void getLatestPregIfNecessary(String params, Context context,
                                                CallbackRefresh callbackRefresh) {

        performGetLatestPregIfNecessary(params, context, callbackRefresh, REFRESH_TYPE2, REFRESH_TYPE3);

    }

    /**
     * Refreshes the cached label list when it is missing or when its age reaches
     * TIPS_REREQUEST_INTERVAL. Results are only written to preferences and failures are dropped,
     * so callers read the tips from the cache.
     */
    public static void getTipsIfNecessary(final Context context) {

        final String params = WellatecUtils.getSomeParams().toString();
        // 首先判断是否需要获取Tips
        // 再调用getTips方法
        String pregTips = PregnancySharedPreferences.getInstance().getPregTips();

        boolean isNeedRequestDataFromNet = true;//决定丛网络中拉取数据
        if (pregTips != null) {
            JSONObject pregTipsJSO = JSON.parseObject(pregTips);
            long lastUpdateTime = pregTipsJSO.getLong("updateTime");
            long nowSeconds = DateUtils.getCurrentTimeInSecond();
            long interval = nowSeconds - lastUpdateTime;

            int requestInterval = PregnancyModuleConstants.TIPS_REREQUEST_INTERVAL;
            if (interval < requestInterval) {
                isNeedRequestDataFromNet = false;
            }

        }

        PregnancyConfig.logCallback.logPreg(TAG, "需要重新获取Tips么?-->>" + isNeedRequestDataFromNet);

        if (isNeedRequestDataFromNet) {

            PregnancyHttp.getTips(params, new HttpListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object obj) {

                    JSONObject jsonObject = (JSONObject) obj;
                    updateCacheLabels(jsonObject, context);
                }

                @Override
                public void onFailed(int errorCode) {
                }

            });
        }

    }

    /**
     * Binds each element of the "value" array to PregDataEntity by serialising the array and
     * parsing it again; fastjson fills shareImg through the overridden setter, which builds
     * listShareImage. jsonObject2PregDataEntity2 does exactly the same.
     */
    public static List<PregDataEntity> jsonObject2PregDataEntity(JSONObject jsonObject) {

        return JSON.parseArray(jsonObject.getJSONArray("value").toString(), PregDataEntity.class);

    }

    public static List<PregDataEntity> jsonObject2PregDataEntity2(JSONObject jsonObject) {

        return JSON.parseArray(jsonObject.getJSONArray("value").toString(), PregDataEntity.class);

    }

    /**
     * Stores the parsed posts with the current time in seconds as updateTime, which is the
     * timestamp isNecessarygetPregData compares against on the next mode 2 call.
     */
    private static void updateCachePregData(JSONObject jsonObject) {

        List<PregDataEntity> list = jsonObject2PregDataEntity(jsonObject);

        JSONObject updateCachePregData = new JSONObject();
        updateCachePregData.put("updateTime", DateUtils.getCurrentTimeInSecond());
        updateCachePregData.put("value", list);
        // 更新缓存
        PregnancySharedPreferences.getInstance().setOrUpdatePregData(updateCachePregData.toString());
        PregnancyConfig.logCallback.logPreg(TAG, "updateCachePregData,缓存后数据为-->>" + updateCachePregData.toString());

    }

    /**
     * Uses the same cache shape as the list cache, holding ThinkLabelsEntity elements;
     * getTipsIfNecessary reads its updateTime on the next call. The context argument is not used.
     */
    private static void updateCacheLabels(JSONObject jsonObject, Context context) {

        List list = JSON.parseArray(jsonObject.getJSONArray("value").toString(), ThinkLabelsEntity.class);

        JSONObject updateCachePregTips = new JSONObject();
        updateCachePregTips.put("updateTime", DateUtils.getCurrentTimeInSecond());
        updateCachePregTips.put("value", list);
        // 更新缓存
        PregnancySharedPreferences.getInstance().setOrUpdatePregTips(updateCachePregTips.toString());

    }

    /**
     * Result callback for the wall list entry points: onSuccess receives the converted posts and
     * onFailed the error code from PregnancyHttp.
     */
    public interface CallbackRefresh {
        void onSuccess(CopyOnWriteArrayList<PersonEntity> list);

        void onFailed(int errorCode);
    }

}
