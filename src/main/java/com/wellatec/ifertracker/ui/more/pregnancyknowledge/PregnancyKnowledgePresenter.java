/*
 * Shows a list of pregnancy knowledge articles that comes from a per-user JSON cache and from
 * ArticleApi requests. Parsed items go into the adapterList that is passed in, and the adapter and
 * the click handler share that list. loadCache shows cached items first. It fetches a fresh list
 * when the cache is missing, empty, or more than two hours old. pullDownRefresh replaces the list
 * and saves it as the new cache, and pullUpLoad appends the returned items without caching them.
 * knowledgeList always holds only the most recently parsed batch, and refreshAdapter copies that
 * batch into adapterList.
 */
package com.wellatec.ifertracker.ui.more.pregnancyknowledge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.wellatec.ifertracker.adapter.PregnancyKnowledgeAdapter;
import com.wellatec.ifertracker.api.ArticleApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.data.PregnancyKnowledgeItem;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.PregnancyKnowledgePrefs;
import com.wellatec.ifertracker.util.ActivityNavigator;

import darks.log.raiing.RaiingLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> 描述：P层  孕期知识列表<p>
 */
public class PregnancyKnowledgePresenter {

    private static final String TAG = "PregnancyKnowledgePrese";
    private Context context;
    private String uuid;

    private String accessToken;

    /**
     * Holds only the batch from the latest parse, not every item shown; adapterList is the full
     * displayed list.
     */
    private List<PregnancyKnowledgeItem> knowledgeList;

    private PregnancyKnowledgeAdapter adapter;
    private final PregnancyKnowledgeListView view;
    private List<PregnancyKnowledgeItem> adapterList;

    private static final long MILLIS_PER_SECOND = 1000;


    /**
     * When context is null, only view is assigned and the constructor returns early, so adapter,
     * adapterList, uuid and accessToken stay unset.
     */
    public PregnancyKnowledgePresenter(Context context, PregnancyKnowledgeAdapter adapter, List<PregnancyKnowledgeItem> adapterList, PregnancyKnowledgeListView view) {
        this.view = view;
        if (context == null) {
            RaiingLog.e(TAG + ": " + " 传入的上下文为空");
            return;
        }
        this.context = context;
        this.adapter = adapter;
        this.adapterList = adapterList;
        loadUserInfo();
    }

    /**
     * The user id and token are read once here, so this presenter does not see later changes in
     * the preferences.
     */
    private void loadUserInfo() {
        this.uuid = AppPrefHelper.getInstance().getUUID();
        this.accessToken = AppPrefHelper.getInstance().getAccessToken();
    }

    /**
     * 保存缓存
     */
    private void saveCache(String uuid, String json) {
        // The time is stored in whole seconds and loadCache multiplies it back; 12,345 ms is
        // stored as 12.
        PregnancyKnowledgePrefs.savePregnancyKnowledgeList(uuid, System.currentTimeMillis() / MILLIS_PER_SECOND, json);
        Log.d(TAG, "saveCache 保存缓存json:------->" + json);
    }

    /**
     * 获取缓存
     */

    public void loadCache() {
        long cacheTime = PregnancyKnowledgePrefs.getPregnancyKnowledgeListTime(uuid);
        String jsoncacheContent = PregnancyKnowledgePrefs.getPregnancyKnowledgeListContent(uuid);
        Log.d(TAG, "loadCache  获得的本地缓存jsoncacheContent:------->" + jsoncacheContent);
        // A blank cached string or a stored time of -1 both count as having no cache, and a
        // network fetch is started in their place.
        if (TextUtils.isEmpty(jsoncacheContent) || cacheTime == -1) {
            Log.d(TAG, "loadCache: 获得的本地缓存为空");
            refreshCache(false);
            return;
        }
        knowledgeList = JSON.parseArray(jsoncacheContent, PregnancyKnowledgeItem.class);
        // A cached empty array is treated like a missing cache, so the list is never shown empty
        // from the cache.
        if (knowledgeList == null || knowledgeList.size() < 1) {
            refreshCache(false);
            return;
        }
        if (view != null) {
            view.loadMoreComplete();
        }
        // Cached items replace whatever the adapter list held before any network result arrives.
        refreshAdapter(true);
        // The stored seconds are turned back into milliseconds and 7,200,000 ms (two hours) is
        // added. A cache saved at 1,000 s is stale once the clock passes 7,201,000 ms, and it then
        // refreshes while the stale items stay visible.
        if (System.currentTimeMillis() > cacheTime * MILLIS_PER_SECOND + 2 * 60 * 60 * MILLIS_PER_SECOND) {
            Log.d(TAG, "loadCache  获得的本地缓存超2小时执行 refresh4Cache(true)方法 cacheTime=  " + cacheTime);
            refreshCache(true);
        }

    }

    /**
     * 上拉加载更多
     */
    public void pullUpLoad() {
        if (!ActivityNavigator.isNetWorkConnected(this.context)) {
            if (view != null) {
                view.showNetErrorDialog();
            }
            return;
        }
        // The current adapterList is handed to the request together with the user id and token.
        ArticleApi.pullUpLoad(uuid, accessToken, new RequestCallback() {
            @Override
            public void onStartRequest() {
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                if (view != null) {
                    view.loadMoreComplete();
                }
                Log.d(TAG, "上拉加载更多pullUpLoad---onSuccessResponse, object:------->" + object);
                // isRefresh is false here, so returned items are appended and not cached, and an
                // empty page does not show the empty view.
                handleListResponse(uuid, false, object);
            }

            @Override
            public void onErrorResponse(int type) {
                Log.d(TAG, "上拉加载更多pullUpLoad---onErrorResponse, type:----->" + type);
                if (view != null) {
                    view.loadMoreComplete();
                    view.showFailView();
                }
            }
        }, adapterList);

    }


    /**
     * Any non-empty data array replaces the shown list and the saved cache, and an empty array
     * shows the empty view. A null object or a nonzero errcode shows the fail view, and a
     * JSONException is only printed, leaving the view as it was.
     */
    private void handleRefreshResponse(String uuid, boolean isRefresh, JSONObject object) {
        try {
            if (object == null) {
                if (view != null) {
                    view.showFailView();
                }
                return;
            }
            int errcode = object.getInt("errcode");
            if (errcode == 0) {
                JSONObject object1 = object.optJSONObject("value");
                String resultData = object1.getJSONArray("data").toString();
                if (TextUtils.isEmpty(resultData)) {
                    if (view != null) {
                        view.showFailView();
                    }
                    return;
                }
                List<PregnancyKnowledgeItem> list = JSON.parseArray(resultData, PregnancyKnowledgeItem.class);
                if (list == null || list.size() == 0) {
                    if (view != null) {
                        view.showEmptyView();
                    }
                    return;
                }
                // knowledgeList is assigned only once the parsed list is known to be non-empty, so
                // an empty reply keeps the previous batch.
                this.knowledgeList = list;
                saveCache(uuid, resultData);
                refreshAdapter(true);
            } else {
                if (view != null) {
                    view.showFailView();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 请求成功的处理方法
     */
    private void handleListResponse(String uuid, boolean isRefresh, JSONObject object) {
        try {
            if (object == null) {
                if (view != null) {
                    view.showFailView();
                }
                return;
            }
            int errcode = object.getInt("errcode");
            Log.d(TAG, "errcode是   :" + errcode);
            if (errcode == 0) {
                JSONObject object1 = object.optJSONObject("value");
                String resultData = object1.getJSONArray("data").toString();
                Log.d(TAG, "handleSuccessData:  请求的备孕知识列表的json" + resultData);
                // Unlike handleRefreshResponse, this overwrites knowledgeList before the empty
                // check, so an empty page still replaces the stored batch.
                knowledgeList = JSON.parseArray(resultData, PregnancyKnowledgeItem.class);
                if (knowledgeList == null || knowledgeList.size() == 0) {
                    // The empty view is shown only on refresh; on load-more an empty page just
                    // appends nothing.
                    if (view != null && isRefresh) {
                        view.showEmptyView();
                    }
                    Log.d(TAG, "list集合为空:");
                    return;
                }
                // Only a pull-down result becomes the new cache, because appended pages would not
                // match the first page that loadCache expects.
                if (isRefresh) {
                    saveCache(uuid, resultData);
                    refreshAdapter(true);
                } else {
                    refreshAdapter(false);
                }
            } else {
                if (view != null) {
                    view.showFailView();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 刷新adapter
     *
     * @param refresh true 下拉刷新时旧数据先清除 否则 加载更多不清除旧数据
     */
    private void refreshAdapter(boolean refresh) {
        // With 10 items shown and a batch of 5, refresh leaves 5 items and load-more leaves 15.
        if (refresh) {
            adapterList.clear();
        }
        adapterList.addAll(knowledgeList);
        adapter.setData(adapterList);
        Log.d(TAG, "showSuccessView 是否是刷新:   " + refresh + "集合adapterList:   " + adapterList.toString());
        adapter.notifyDataSetChanged();
    }

    /**
     * 缓存导致的刷新
     */
    private void refreshCache(final boolean refresh) {
        //判断网络
        if (!ActivityNavigator.isNetWorkConnected(this.context)) {
            if (view != null) {
                view.showNetErrorDialog();
            }
            return;
        }

        // Uses the same request as pullDownRefresh, but the reply goes through
        // handleRefreshResponse and never calls refreshComplete.
        ArticleApi.refresh(uuid, accessToken, new RequestCallback() {
            @Override
            public void onStartRequest() {
                Log.d(TAG, "onStartRequest: ");
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                Log.d(TAG, "refresh4Cache----->onSuccessResponse 缓存导致的刷新获得成功返回 object:   " + object.toString());
                if (view != null) {
                    view.loadMoreComplete();
                }
                handleRefreshResponse(uuid, refresh, object);
            }

            @Override
            public void onErrorResponse(int type) {
                Log.d(TAG, "refresh4Cache----->onErrorResponse 缓存导致的刷新获得失败返回type:  " + type);
                if (view != null) {
                    view.showFailView();
                }
            }
        });
    }

    /**
     * 下拉刷新服务器
     */
    public void pullDownRefresh() {
        if (!ActivityNavigator.isNetWorkConnected(this.context)) {
            if (view != null) {
                view.showNetErrorDialog();
            }
            return;
        }
        Log.d(TAG, "pullDownRefresh--->进入方法");
        ArticleApi.refresh(uuid, accessToken, new RequestCallback() {
            @Override
            public void onStartRequest() {
                Log.d(TAG, "pullDownRefresh--->onStartRequest");
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                Log.d(TAG, "pullDownRefresh----->onSuccessResponse 手动下拉刷新获得成功返回:object      " + object.toString());
                // Both indicators are stopped on success; on error only refreshComplete is called
                // before the fail view.
                if (view != null) {
                    view.refreshComplete();
                }
                if (view != null) {
                    view.loadMoreComplete();
                }
                // isRefresh true makes the reply clear the list and overwrite the cache.
                handleListResponse(uuid, true, object);
            }

            @Override
            public void onErrorResponse(int type) {
                Log.d(TAG, "pullDownRefresh----->onErrorResponse 手动下拉刷新获得失败返回type=:   " + type);
                if (view != null) {
                    view.refreshComplete();
                    view.showFailView();
                }
            }
        });
    }


    /**
     * 跳转到文章详情页
     */
    public void setItemClickListener(int position) {
        Intent intent = new Intent();
        // position indexes adapterList, so it must lie within the shown items; a null item still
        // opens the detail page, but without an articleId extra.
        PregnancyKnowledgeItem item = adapterList.get(position);
        if (item != null) {
            intent.putExtra("articleId", item.getId());
        }
        intent.setClass(context, PregnancyKnowledgeDetailActivity.class);
        context.startActivity(intent);
    }
}
