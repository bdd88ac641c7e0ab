/*
 * Runs one full synchronization of a user's locally stored events with the server. It uploads
 * pending deletions, then creations, then updates, and afterwards pages through the server's
 * events for a time window and stores them locally. startSync reads the pending events once and
 * splits them into three JSON payloads by is_new and state. It hands them to a chain of
 * asynchronous requests linked by Continuation objects, so each step starts only after the
 * previous one succeeded and its local upload flags were reset; an empty payload skips its step,
 * and a failure stops the chain with a negative code on the CompleteListener. The download phase
 * keeps its position in currentPage and totalPages, accumulates every page into one list, and
 * writes that list to the database on a new thread before reporting success.
 */
package com.wellatec.eventlibrary.sync;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meldarix.array.CollectionUtils;
import com.meldarix.array.date.DateUtils;
import com.wellatec.eventlibrary.EventConfig;
import com.wellatec.eventlibrary.EventLog;
import com.wellatec.eventlibrary.api.EventApi;
import com.wellatec.eventlibrary.api.RequestCallback;
import com.wellatec.eventlibrary.db.DbManagerRegistry;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.eventlibrary.convert.EventConverter;
import com.wellatec.eventlibrary.query.EventQueryImpl;
import com.wellatec.eventlibrary.header.EventHeader;
import com.wellatec.eventlibrary.database.LemonEventUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:  一次同步的所有工作，包括:
 * 按顺序上传删除、创建、更新的一系列事件；下载一系列事件数据；
 *
 * @see SyncType
 */
public class EventSynchronizer implements Syncable {
    /**
     * One-based number of the page the next download request asks for; restartDownload sets it
     * back to 1, and it is incremented each time a page has been merged without being the last
     * one.
     */
    private int currentPage = 1;
    /**
     * Page count for the current download, derived from total_number in the first successful
     * response; -1 means not yet known, and the count is recomputed only while it is -1.
     */
    private int totalPages = -1;
    /**
     * Credentials sent with every EventApi call. The constructor only logs empty values and still
     * stores them; startSync is where an empty userUuid or vuuid actually stops the sync.
     */
    private String userUuid;
    private String vuuid;
    private String token;
    /**
     * Database access for this vuuid, used to read pending uploads, reset upload flags, read the
     * start of the download window and insert downloaded events.
     */
    private EventQueryImpl dbManager;
    /**
     * Receives the outcome: onCompleteSuccess after the downloaded events are stored, or
     * onCompleteFailed with a negative code (-1 request error, -3 unparsable response, -4 non-zero
     * errcode or failed flag update, -5 failed save, -8 missing setup or bad time window).
     */
    private CompleteListener callback;

    private static final String TAG = "EventPSync-->>";
    /**
     * 获取事件时默认一页返回多少个事件
     */
    private static final int PAGE_SIZE = 20;

    /**
     * 初始化数据
     *
     * @param userUuid 用户的uuid
     * @param vuuid     用户的vuuid
     * @param token    用户的token
     */
    public EventSynchronizer(String userUuid, String vuuid, String token) {
        // Empty values are only logged here and construction never fails on them, so an instance
        // can exist that startSync will later reject with -8.
        if (TextUtils.isEmpty(userUuid)) {
            EventLog.error(TAG + "用户的uuid不能为空");
        }
        if (TextUtils.isEmpty(vuuid)) {
            EventLog.error(TAG + "用户的vuuid不能为空");
        }
        if (TextUtils.isEmpty(token)) {
            EventLog.error(TAG + "用户的token不能为空");
        }
        this.userUuid = userUuid;
        this.token = token;
        this.vuuid = vuuid;
        // The registry result is cast to EventQueryImpl, so any other type would throw
        // ClassCastException here; a null result is stored and makes startSync fail with -8.
        dbManager = (EventQueryImpl) DbManagerRegistry.getDataDBManager(vuuid);
    }

    @Override
    public void startSync() {
        // Checked first, and with an exception instead of a code, since without a listener no
        // failure code could be delivered.
        if (callback == null) {
            EventLog.error("回调不能为空, 请调用setSyncEventCallBak");
            throw new RuntimeException("回调不能为空, 请调用setSyncEventCallBak");
        }

        // A missing database manager or an empty userUuid ends the sync at once with -8, before
        // anything is read or sent.
        boolean isEmptyDbManager = (dbManager == null);
        if (isEmptyDbManager || TextUtils.isEmpty(userUuid)){
            EventLog.error(TAG + "启动上传事件失败-->>isEmptyDbManager-->>"+isEmptyDbManager+", mUserUUID-->>"+userUuid);
            if (callback != null) {
                callback.onCompleteFailed(-8);
            }
            return;
        }
        if (TextUtils.isEmpty(userUuid)) {
            EventLog.error(userUuid + " ===> " + TAG + " uuid为空");
            if (callback != null) {
                callback.onCompleteFailed(-8);
            }
            return;
        }
        // An empty vuuid also ends with -8; every EventApi request passes it.
        if (TextUtils.isEmpty(vuuid)) {
            EventLog.error(vuuid + " ===> " + TAG + " vuuid为空");
            if (callback != null) {
                callback.onCompleteFailed(-8);
            }
            return;
        }

        // 1.取出所有需要上传的事件
        java.util.ArrayList<UserEventEntity> allNeedUpload = dbManager.queryUserEventListByNeedUpload();
        // 2.转换数据
        String deletes = buildPayload(SyncType.DELETE, allNeedUpload);
        // All three payloads are filtered from the same pending list. CREATE, UPDATE and DELETE
        // use disjoint is_new/state conditions, so an event lands in at most one payload, and a
        // null payload makes its step skip.
        String creates = buildPayload(SyncType.CREATE, allNeedUpload);
        String updates = buildPayload(SyncType.UPDATE, allNeedUpload);

        // 3.按照顺序删-创-改上传事件，如果中间有失败的，不再进行
        uploadInOrder(deletes, creates, updates);
    }

    /**
     * Starts the chain at the delete step. A null or empty payload passes control straight to
     * creations; otherwise creations run only from the Continuation that requestDelete calls after
     * success.
     */
    private void uploadInOrder(final String deletes, final String creates, final String updates) {
        if (TextUtils.isEmpty(deletes)) {
            EventLog.debug(TAG + "=======需要上传的删除事件为空=========");
            uploadCreatesThenUpdates(creates, updates);
        } else {
            // 按顺序上传删除的事件，如果失败，不再继续创建和上传
            requestDelete(deletes, new Continuation() {
                @Override
                public void next() {
                    uploadCreatesThenUpdates(creates, updates);
                }
            });
        }
    }

    /**
     * Same pattern one step later: skip on an empty payload, otherwise continue to updates only
     * from the success path of requestCreate.
     */
    private void uploadCreatesThenUpdates(final String creates, final String updates) {
        if (TextUtils.isEmpty(creates)) {
            EventLog.debug(TAG + "=======需要上传的创建事件为空=========");
            uploadUpdates(updates);
        } else {
            // 按顺序上传创建的事件，如果失败，不再继续上传
            requestCreate(creates, new Continuation() {
                @Override
                public void next() {
                    uploadUpdates(updates);
                }
            });
        }
    }

    /**
     * Last upload link. Both branches end in restartDownload, so the download runs after every
     * non-empty upload step has succeeded, or directly when nothing was pending.
     */
    private void uploadUpdates(String updates) {
        if (TextUtils.isEmpty(updates)) {
            EventLog.debug(TAG + "=======需要上传的更新事件为空=========");
            restartDownload();
        } else {
            requestUpdate(updates, new Continuation() {
                @Override
                public void next() {
                    restartDownload();
                }
            });
        }
    }

    private void restartDownload() {
        // The download always starts from a fresh list at page 1, even if a previous sync stopped
        // partway through.
        currentPage = 1;
        // -1 makes the first response recompute the page count instead of reusing one from an
        // earlier sync.
        totalPages = -1;
        // A fresh list is passed in; downloadPage appends each page to it, and it is written to
        // the database only after the last page.
        downloadPage(new ArrayList<UserEventEntity>());
    }

    /**
     * Sends the delete payload. On errcode 0 it resets the local DELETE flags through markUploaded
     * and only then calls continuation.next(). A non-zero errcode or a failed flag update gives
     * -4, a JSON error -3 and a request error -1, and in each of those cases the chain stops.
     */
    private void requestDelete(String json, final Continuation continuation) {

        EventApi.delEvent(userUuid, vuuid, token, json, new RequestCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccessResponse(JSONObject response) {
                try {
                    // getInt throws JSONException if errcode is missing or not numeric, which
                    // lands in the catch below with -3.
                    int code = response.getInt("errcode");
                    EventLog.debug(TAG + "删除: 返回的状态码code =" + code);
                    EventLog.debug(TAG + "删除:  返回的数据" + response.toString());
                    if (code == 0) {
                        // 标记为上传成功
                        JSONObject value = response.getJSONObject("value");
                        EventLog.debug(TAG + "onSuccessResponse: 事件删除成功");
                        // value and sync_time must be present as well; if either is missing,
                        // getJSONObject or getInt throws and the step ends with -3.
                        EventLog.debug(TAG + "onSuccessResponse: syncTime =" + value.getInt("sync_time"));
                        EventLog.debug(TAG + "=======删除事件上传完毕===========");
                        boolean isUpDateSuccess = markUploaded(userUuid, SyncType.DELETE);
                        if (isUpDateSuccess) {
                            // next() is called before this log line, so the following step is
                            // started before the message is written.
                            continuation.next();
                            Log.d(TAG, "onSuccessResponse: 事件库改为已经上传成功");
                        } else {
                            EventLog.error(userUuid + " ===> " + TAG + " 更新本地数据库中的的事件上传标志失败 ");
                            if (callback != null) {
                                callback.onCompleteFailed(-4);
                            }
                        }
                    } else {
                        // trace log
                        EventLog.error(userUuid + " ===> " + TAG + " requestDeleteApi请求返回其他异常状态码: " + response.toString());
                        if (callback != null) {
                            callback.onCompleteFailed(-4);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // trace log
                    EventLog.error(userUuid + " ===> " + TAG + " 删除事件返回json解析出错" + response.toString());
                    if (callback != null) {
                        callback.onCompleteFailed(-3);
                    }
                }
            }

            @Override
            public void onErrorResponse(int type) {
                // The error type is only logged; every request-level failure maps to -1.
                Log.d(TAG, "onErrorResponse: type = " + type);
                if (callback != null) {
                    callback.onCompleteFailed(-1);
                }
            }

            @Override
            public void onStartRequest() {
                EventLog.debug(TAG + "删除的事件onStartRequest");
            }
        });
    }


    /**
     * Sends the create payload. The success path mirrors requestDelete: it resets the CREATE flags
     * before calling next(), and reports -4, -3 or -1 otherwise.
     */
    private void requestCreate(String json, final Continuation continuation) {

        EventApi.uploadEvent(userUuid, vuuid, token, json, new RequestCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccessResponse(JSONObject response) {
                try {
                    int code = response.getInt("errcode");
                    Log.d(TAG, "上传: 返回的状态码code =" + code);
                    Log.d(TAG, "上传:  返回的数据" + response.toString());
                    if (code == 0) {
                        // 标记为上传成功
                        JSONObject value = response.getJSONObject("value");
                        Log.d(TAG, "onSuccessResponse: 事件上传成功");
                        Log.d(TAG, "onSuccessResponse: syncTime =" + value.getInt("sync_time"));
                        EventLog.debug(TAG + "=======创建事件上传完毕===========");
                        boolean isUpDateSuccess = markUploaded(userUuid, SyncType.CREATE);
                        if (isUpDateSuccess) {
                            // Only after the CREATE flags were reset does the update step start.
                            continuation.next();
                            EventLog.debug(TAG + "onSuccessResponse: 事件库改为已经上传成功");
                        } else {
                            EventLog.error(userUuid + " ===> " + TAG + " 更新本地数据库中的的事件上传标志失败 ");
                            if (callback != null) {
                                callback.onCompleteFailed(-4);
                            }
                        }
                    } else {
                        // trace log
                        EventLog.error(userUuid + " ===> " + TAG + " requestCreateApi请求返回其他异常状态码: " + response.toString());
                        if (callback != null) {
                            callback.onCompleteFailed(-4);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // trace log
                    EventLog.error(userUuid + " ===> " + TAG + " 上传事件返回json解析出错" + response.toString());
                    if (callback != null) {
                        callback.onCompleteFailed(-3);
                    }
                }
            }

            @Override
            public void onStartRequest() {
                Log.d(TAG, "创建事件onStartRequest: mUserUUID" + userUuid);
            }

            @Override
            public void onErrorResponse(int type) {
                Log.d(TAG, "onErrorResponse: type = " + type);
                if (callback != null) {
                    callback.onCompleteFailed(-1);
                }
            }
        });
    }

    /**
     * Sends the update payload with the same result handling; its continuation leads into the
     * download phase.
     */
    private void requestUpdate(String json, final Continuation continuation) {

        EventApi.updateEvent(userUuid, vuuid, token, json, new RequestCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccessResponse(JSONObject response) {
                try {
                    int code = response.getInt("errcode");
                    Log.d(TAG, "更新: 返回的状态码code =" + code);
                    Log.d(TAG, "更新:  返回的数据" + response.toString());
                    if (code == 0) {
                        // 标记为上传成功
                        JSONObject value = response.getJSONObject("value");
                        Log.d(TAG, "onSuccessResponse: 事件更新成功");
                        Log.d(TAG, "onSuccessResponse: syncTime =" + value.getInt("sync_time"));
                        // If this returns false, -4 is reported and the download phase is never
                        // started.
                        boolean isUpDateSuccess = markUploaded(userUuid, SyncType.UPDATE);
                        if (isUpDateSuccess) {
                            EventLog.debug(TAG + "=======更新创建上传完毕===========");
                            continuation.next();
                        } else {
                            EventLog.error(userUuid + " ===> " + TAG + " 更新本地数据库中的的事件上传标志失败 ");
                            if (callback != null) {
                                callback.onCompleteFailed(-4);
                            }
                        }
                    } else {
                        // trace log
                        EventLog.error(userUuid + " ===> " + TAG + "requestUpdateApi 请求返回其他异常状态码: " + response.toString());
                        if (callback != null) {
                            callback.onCompleteFailed(-4);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // trace log
                    EventLog.error(userUuid + " ===> " + TAG + " 更新事件返回json解析出错" + response.toString());
                    if (callback != null) {
                        callback.onCompleteFailed(-3);
                    }
                }
            }

            @Override
            public void onErrorResponse(int type) {
                Log.d(TAG, "onErrorResponse: type = " + type);
                if (callback != null) {
                    callback.onCompleteFailed(-1);
                }
            }

            @Override
            public void onStartRequest() {
                Log.d(TAG, "更新事件onStartRequest: mUserUUID" + userUuid);
            }
        });
    }


    /**
     * Requests page currentPage of the server's events between the last sync cycle time and now,
     * and appends its events to entities. It then either asks for the next page or, after the last
     * page, saves everything and reports success; because it calls itself again for each further
     * page, one call chain covers the whole download.
     */
    private void downloadPage(final List<UserEventEntity> entities) {
        // 1.获取要下载的时间范围
        int startTime = dbManager.queryLastSyncCycleTime();
        // Seconds since the epoch, cast to int to match the integer start time read from the
        // database.
        int endTime = (int) (System.currentTimeMillis() / 1000);

        EventLog.debug("startTime-->>"+startTime+", 格式化-->>"+DateUtils.getTime(startTime)+", endTime-->>"+endTime+", 格式化-->>"+DateUtils.getTime(endTime));

        if (startTime > endTime) {
            EventLog.error(TAG + "======时间段异常-->>downloadEventPData开始时间大于结束时间");
            if (callback != null) {
                callback.onCompleteFailed(-8);
            }
        }

        // 2.下载数据
        EventApi.downloadEvent(userUuid, vuuid, token, startTime, endTime, PAGE_SIZE, currentPage, new RequestCallback() {
            @Override
            public void onStartRequest() {

            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccessResponse(JSONObject response) {

                try {
                    // Any non-zero errcode stops the download with -4; nothing from this download
                    // has been written yet, since the save happens only after the last page.
                    int code = response.getInt("errcode");
                    if (code == 0) {
                        // 获取事件
                        JSONObject value = response.getJSONObject("value");
                        value.getInt("sync_time");
                        int totalNumber = value.getInt("total_number");

                        // Computed only for the first page of a download, and later pages keep
                        // this count. Example: total_number 45 gives 45 / 20 = 2 with remainder 5,
                        // so totalPages becomes 3; 40 gives exactly 2; 0 gives 0.
                        if (totalPages == -1) {
                            totalPages = totalNumber / PAGE_SIZE;
                            if (totalNumber % PAGE_SIZE > 0) {
                                totalPages += 1;
                            }
                        }
                        EventLog.error(userUuid + " ===> " + TAG + ", 当前页数-->>" + currentPage + " 总页数： " + totalPages);

                        // data holds groups of events under arbitrary keys; parseEventGroups
                        // flattens them into one list.
                        JSONObject dataJSONObject = value.getJSONObject("data");
                        List<UserEventEntity> eventEntityList = parseEventGroups(dataJSONObject);

                        if (!CollectionUtils.isEmpty(eventEntityList)) {
                            entities.addAll(eventEntityList);
                        }

                        // With totalPages 0 the first page already satisfies this, so an empty
                        // list is handed to saveDownloadedEvents. Otherwise earlier pages take the
                        // else branch, and only the last page triggers the single save of
                        // everything collected.
                        if (currentPage >= totalPages) {
                            saveDownloadedEvents(entities, new SyncCallback() {
                                @Override
                                public void onSuccess() {
                                    // After a successful save the counters return to 1 and -1 so
                                    // the instance can sync again, then success is reported. When
                                    // events were inserted, this runs on the thread started by
                                    // saveDownloadedEvents, so the listener is called off the
                                    // caller's thread.
                                    if (currentPage >= totalPages){
                                        currentPage = 1;
                                        totalPages = -1;
                                        EventLog.debug(TAG + ",事件全部下载完成, 用户UUID-->>" + userUuid);
                                        if  (callback != null){
                                            callback.onCompleteSuccess();
                                        }
                                    } else {
                                        currentPage++;
                                        downloadPage(entities);
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    // trace log
                                    EventLog.error(userUuid + " ===> " + TAG + " 保存从服务端下载的事件数据失败");
                                    if (callback != null) {
                                        callback.onCompleteFailed(-5);
                                    }
                                }
                            });
                        } else {
                            // Not the last page yet: request the next one with the same
                            // accumulating list.
                            currentPage++;
                            downloadPage(entities);
                        }
                    } else {
                        // trace log
                        EventLog.error(userUuid + " ===> " + TAG + " 下载的事件请求返回其他异常状态码: " + response.toString());
                        if (callback != null) {
                            callback.onCompleteFailed(-4);
                        }
                    }
                } catch (JSONException e) {
                    // Also reached when a key of data holds something other than an array or an
                    // item is not an object, since parseEventGroups and parseEvents throw
                    // JSONException.
                    e.printStackTrace();
                    // trace log
                    EventLog.error(userUuid + " ===> " + TAG + " 下载事件返回json解析出错" + response.toString());
                    if (callback != null) {
                        callback.onCompleteFailed(-3);
                    }
                }
            }

            // A request-level failure on any page ends the whole download with -1, and the
            // collected pages are not saved.
            @Override
            public void onErrorResponse(int type) {
                // trace log
                EventLog.error(userUuid + " ===> " + TAG + " 下载事件失败");
                if (callback != null) {
                    callback.onCompleteFailed(-1);
                }
            }
        });
    }

    /**
     * 保存从接口下载的事件数据
     *
     * @param eventEntityList 需要保存到数据库的事件
     * @param callback        保存成功的之后执行的操作。试想，如果暴露保存到数据库的接口，外部调用者很难知道什么时间执行操作。
     */
    private void saveDownloadedEvents(final List<UserEventEntity> eventEntityList, final SyncCallback callback) {
        // Nothing to insert: succeeds synchronously on the caller's thread without touching the
        // database.
        if (CollectionUtils.isEmpty(eventEntityList)) {
            EventLog.debug("需要保存到数据的事件为null");
            callback.onSuccess();
            return;
        }

        // The insert runs on a new plain thread, so the SyncCallback, and through it the listener
        // or a further page request, runs on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The whole accumulated list is inserted in one call, and its boolean result alone
                // decides between onSuccess and onFailed (-5 in downloadPage).
                boolean result = dbManager.insertUserEventList(eventEntityList);

                if (result) {
                    callback.onSuccess();
                } else {
                    callback.onFailed();
                    EventLog.error("下载的事件保存到数据库失败");
                }
            }
        }).start();
    }

    /**
     * 构建待上传的事件组成的json，如果返回null, 表示出现错误
     *
     * @param type {@link SyncType}
     */
    private String buildPayload(@SyncType int type, List<UserEventEntity> allNeedUpload) {
        // Returns null when nothing is pending, when no event matches the type, or when conversion
        // fails, and an empty string for an unknown EventConfig.serverMode. Both make
        // TextUtils.isEmpty true in the upload chain, so that step is skipped instead of failed.
        String result = null;
        if (allNeedUpload == null || allNeedUpload.isEmpty()) {
            EventLog.error(TAG + "=======数据库中没有需要上传的事件数据=======" + getStringFromEventType(type));
            return null;
        }
        boolean isUpdate = false;
        int state;
        List<UserEventEntity> target = new ArrayList<>();
        switch (type) {
            case SyncType.ALL: {
                // 不需要筛选
                target.addAll(allNeedUpload);
                break;
            }
            // CREATE selects events with is_new == 1 and state == 1.
            case SyncType.CREATE: {
                UserEventEntity eventEntity;
                for (int i = 0; i < allNeedUpload.size(); i++) {
                    eventEntity = allNeedUpload.get(i);
                    isUpdate = (eventEntity.getIs_new() == 1);
                    state = eventEntity.getState();
                    if (isUpdate && state == 1) {
                        target.add(eventEntity);
                    }
                }
                break;
            }
            // UPDATE selects is_new == 0 with state == 1, so it never overlaps with CREATE.
            case SyncType.UPDATE: {
                UserEventEntity eventEntity;

                for (int i = 0; i < allNeedUpload.size(); i++) {
                    eventEntity = allNeedUpload.get(i);
                    Log.d(TAG, "getDataStr1: entity: " + eventEntity.toString());
                    isUpdate = (eventEntity.getIs_new() == 0);
                    state = eventEntity.getState();
                    if (isUpdate && state == 1) {
                        Log.d(TAG, "getDataStr2: entity: " + eventEntity.toString());
                        target.add(eventEntity);
                    }
                }
                break;
            }

            // DELETE selects is_new == 0 with state == 2. An event with is_new == 1 and state == 2
            // matches none of the three filters and is only included by ALL.
            case SyncType.DELETE: {
                UserEventEntity eventEntity;
                for (int i = 0; i < allNeedUpload.size(); i++) {
                    eventEntity = allNeedUpload.get(i);
                    isUpdate = (eventEntity.getIs_new() == 0);
                    state = eventEntity.getState();
                    if (isUpdate && state == 2) {
                        target.add(eventEntity);
                    }
                }
                break;
            }

            // An unknown type leaves target empty, so the method returns null below, or an empty
            // string in an unknown server mode.
            default:
                EventLog.error(TAG + "没有这种需要上传的类型数据：" + type);
        }

        // The payload format follows the global EventConfig.serverMode: mode 1 converts entities
        // to EventHeader objects and serializes them with fastjson, mode 2 builds fastjson objects
        // through LemonEventUtil.
        switch (EventConfig.serverMode) {
            case 1:
                EventConverter converter = new EventConverter();
                if (!CollectionUtils.isEmpty(target)) {
                    List<EventHeader> ueIbyEvents = converter.getUEIbyEvent(target);
                    // A non-empty selection that converts to nothing returns null, which skips the
                    // step just like an empty payload.
                    if (ueIbyEvents == null || ueIbyEvents.isEmpty()) {
                        EventLog.error(TAG + "事件的来源:发烧总监, 事件集合转换json失败--" + target);
                        return null;
                    }
                    result = com.alibaba.fastjson.JSONObject.toJSONString(ueIbyEvents);
                }

                break;
            case 2:
                // In this mode the conversion runs before the emptiness check, so it is also
                // called with an empty target.
                ArrayList<com.alibaba.fastjson.JSONObject> eventLemons = LemonEventUtil.getParamsDataFromEventLemon(target);
                if (!CollectionUtils.isEmpty(target)) {
                    if (eventLemons == null || eventLemons.isEmpty()) {
                        EventLog.error(TAG + "事件的来源:孕律, 事件集合转换json失败--" + target);
                        return null;
                    }
                    // ArrayList.toString joins the elements' own toString output inside brackets,
                    // separated by a comma and a space; for fastjson objects this yields JSON
                    // array text.
                    result = eventLemons.toString();
                }
                break;
            default:
                EventLog.error(TAG + "事件的来源:未知,请检查代码!!!");
                // An empty string instead of null, but the upload chain treats both as nothing to
                // send.
                return "";
        }
        EventLog.error(TAG + "需要发送到服务器的事件类型为-->>" + getStringFromEventType(type) + ", data-->>" + result);
        return result;

    }

    /**
     * 成功上传事件至服务器之后，更新本地事件数据的状态
     *
     * @param userUuid 用户UUID
     * @param type     {@link SyncType}
     */
    private boolean markUploaded(String userUuid, @SyncType int type) {
        // Without a userUuid no flags are reset and the caller reports -4. The parameter is only
        // checked for emptiness; the update itself is chosen by type alone.
        if (TextUtils.isEmpty(userUuid)) {
            EventLog.error(TAG + "用户的UUID为空");
            return false;
        }
        // The same database manager that the constructor looked up by vuuid is used here.
        return dbManager.updateUserEventByUnUpload2(type);
    }


    /**
     * 解析事件组，每个key对应一组事件 value:[{....}]
     *
     * @param response 服务器返回的JSONObject
     * @return List<UserEventEntity>
     * @throws JSONException
     */
    private List<UserEventEntity> parseEventGroups(JSONObject response) throws JSONException {
        // Each key of the data object maps to a JSON array of events. Every array is parsed and
        // appended in the order JSONObject.keys() yields the keys, and a null data object gives an
        // empty list.
        List<UserEventEntity> eventEntityList = new ArrayList<>();

        if (response != null) {
            Iterator<String> it = response.keys();                 // 返回迭代器
            String key;                            // 要遍历的JSONObject的key
            while (it.hasNext()) {
                key = it.next();
                // getJSONArray throws JSONException for a value that is not an array, which aborts
                // the whole page with -3.
                JSONArray value = response.getJSONArray(key);
                if (value != null) {
                    eventEntityList.addAll(parseEvents(value));
                }
            }
        }
        return eventEntityList;
    }

    /**
     * 嵌在字段名下的，一组事件数据
     *
     * @param jsonArray 事件组
     * @return UserEventEntity组成的集合
     * @throws JSONException
     */
    private List<UserEventEntity> parseEvents(JSONArray jsonArray) throws JSONException {
        List<UserEventEntity> eventEntityList = new ArrayList<>();
        JSONObject item;
        UserEventEntity eventEntity;
        // Each item is converted according to EventConfig.serverMode. Mode 1 uses
        // EventConverter.jsonToEntity on the org.json object; any mode other than 1 or 2 logs and
        // skips the item.
        EventConverter converter = new EventConverter();
        for (int j = 0; j < jsonArray.length(); j++) {
            item = jsonArray.getJSONObject(j);
            switch (EventConfig.serverMode) {
                case 1:
                    eventEntity = converter.jsonToEntity(item);

                    break;
                case 2:
                    // The item is turned into text and parsed again with fastjson, because
                    // LemonEventUtil takes a fastjson object instead of an org.json one.
                    eventEntity = LemonEventUtil.convert2EventEntityFromJSONObject(JSON.parseObject(item.toString()));
                    break;

                default:
                    EventLog.error("没有这个来源的事件：" + EventConfig.serverMode);
                    eventEntity = null;
            }

            // Items that convert to null are dropped without an error. Kept items get is_new 0, so
            // buildPayload never selects them for CREATE, and need_upload 0.
            if (eventEntity != null) {
                eventEntity.setIs_new(0); // 新下载的事件，业务状态为0
                eventEntity.setNeed_upload(0); // 新下载的事件，上传标志为0，不需要上传了
                eventEntityList.add(eventEntity);
            }
        }
        return eventEntityList;
    }

    /**
     * 设置回调监听
     *
     * @param callback {@link CompleteListener}
     */
    public void setSyncEventCallBak(CompleteListener callback) {
        // Must be called before startSync, which throws without a listener. The field is read
        // again at each callback, so replacing it during a sync changes who receives the outcome.
        this.callback = callback;
    }

    /**
     * 时间同步需要同步的类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SyncType {
        /**
         * 创建事件标志位
         */
        int CREATE = 1;
        /**
         * 更新事件标志位
         */
        int UPDATE = 2;
        /**
         * 删除事件标志位
         */
        int DELETE = 3;

        /**
         * 所有需要上传的事件标志
         */
        int ALL = 0;
    }

    /**
     * Maps a SyncType value to a log suffix used by buildPayload; an unknown value yields a
     * warning text instead of an exception.
     */
    public static String getStringFromEventType(@SyncType int type) {
        String target;
        switch (type) {
            case SyncType.ALL:
                target = ", -->>所有需要上传的事件";
                break;
            case SyncType.CREATE:
                target = ", -->>需要上传的创建事件";
                break;
            case SyncType.UPDATE:
                target = ", -->>需要上传的更新事件";
                break;
            case SyncType.DELETE:
                target = ", -->>需要上传的删除事件";
                break;
            default:
                target = ", -->>需要上传的事件类型,不被识别,请检查代码!!!";
        }
        return target;
    }

    /**
     * Single-step hook that the request methods call only on full success. When a step fails,
     * next() is not called, and that is what stops the upload chain.
     */
    interface Continuation {
        void next();
    }
}
