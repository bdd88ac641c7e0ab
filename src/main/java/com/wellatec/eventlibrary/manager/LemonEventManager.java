/*
 * Coordinates one user's event storage and sync. Writes and deletions go to the per-user
 * EventDatabase and then start the EventSynchronizer, while queries only read undeleted events
 * from the database. Most queries turn a timestamp into the bounds of its day through DateUtils,
 * cast those bounds to int, and pass them to a time-range query, optionally filtered by event type
 * or by LemonEventUtil. The custom-record and symptom lookups build on the single-day typed query
 * and read fields from the first record's remarks, parsed as JSON.
 */
package com.wellatec.eventlibrary.manager;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meldarix.array.CollectionUtils;
import com.meldarix.array.StringUtils;
import com.meldarix.array.date.DateUtils;
import com.wellatec.eventlibrary.EventLog;
import com.wellatec.eventlibrary.database.EventDatabase;
import com.wellatec.eventlibrary.database.LemonEventUtil;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.eventlibrary.sync.CompleteListener;
import com.wellatec.eventlibrary.sync.EventSynchronizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <br>
 * description: 用来管理Lemon的各种事件数据库更新,删除,添加<br>
 */
public class LemonEventManager implements LemonEventApi {

    private static final String LOG_TAG = "EventLemonManager";

    // 默认的userUUID
    private String userUuid = "AAAAAAAA-AAAA-AAAA-AAAA-AAAAAAAAAAAA";

    /**
     * Obtained for the user uuid in the constructor; every read and write in this class goes
     * through it.
     */
    private EventDatabase eventDatabase;

    /**
     * Started right after each local write and after each deleted event; nothing here reads its
     * result.
     */
    private EventSynchronizer syncManager;

    public LemonEventManager(String userUuidP, String httpHeaders) {
        EventLog.debug(LOG_TAG + "-->>传入事件库的userUUID-->>" + userUuidP);
        // A null or empty uuid is logged and the default uuid is kept, so the database and
        // synchronizer are still created under the default user.
        if (TextUtils.isEmpty(userUuidP)) {
            EventLog.error(LOG_TAG + "-->>传入事件库的userUUID为空-->>" + userUuid);
        } else {
            userUuid = userUuidP;
        }
        eventDatabase = EventDatabase.getInstance(userUuid);
        syncManager = new EventSynchronizer(userUuid, userUuid, httpHeaders);
        // Both callbacks have empty bodies, so sync success or failure codes are not passed on to
        // callers of this class.
        syncManager.setSyncEventCallBak(new CompleteListener() {
            @Override
            public void onCompleteSuccess() {

            }

            @Override
            public void onCompleteFailed(int code) {

            }
        });
    }

    /**
     * 校验userUuid是否为空
     */
    private boolean isUuidEmpty() {
        // Returns true, after logging, when userUuid is null or empty; callers then return early
        // with null, 0 or no action.
        if (TextUtils.isEmpty(userUuid)) {
            EventLog.error("checkIsEmpty-->>传入事件库的userUUID-->>空");
            return true;
        }
        return false;
    }

    @Override
    public void createOrUpdateEventOffLine(UserEventEntity userEvent) {
        if (isUuidEmpty()) {
            return;
        }
        // The sync starts whether or not the insert reported success; the result is only logged.
        boolean isSuccess = eventDatabase.insertOrUpdateUserEvent(userEvent);
        Log.d(LOG_TAG, "插入数据库是否成功-->>" + isSuccess);
        syncManager.startSync();// 添加后，同步
    }

    @Override
    public ArrayList<UserEventEntity> queryEventFromEventType(long timestamp, int mEventNumber){
        // 首先根据时间戳 得到0点0时起始点的时间戳
        int createTime = (int) DateUtils.getTimeAt0000(timestamp);
        // Unlike the other queries, this one skips the uuid check. The bounds are the start and
        // end of the day holding timestamp, as computed by DateUtils, and are cast to int for the
        // database call.
        int maxCreateTime = (int) DateUtils.getTimeAt2359(timestamp);
        return eventDatabase.queryUserEventListByTimeAndTypeUnDelete(createTime, maxCreateTime, mEventNumber);
    }

    @Override
    public void deleteEventOffLine(long timestamp, int mEventNumber) {
        if (isUuidEmpty()) {
            return;
        }
        // Targets every undeleted event of this type on that day, found through the same
        // day-bounded typed query.
        ArrayList<UserEventEntity> userEventList = queryUserEventListByTime(timestamp, mEventNumber);
        if (CollectionUtils.isEmpty(userEventList)) {
            Log.e(LOG_TAG, "数据库都木有该事件,删除个毛线啊");
            return;
        }
        for (UserEventEntity userEventEntity : userEventList) {
            // Each event is deleted separately, and sync is restarted after each one, so three
            // matching events start three syncs. Failures are only logged and do not stop the
            // loop.
            boolean isSuccess = eventDatabase.deleteUserEventByEventUuid2(userEventEntity);
            Log.d(LOG_TAG, "从数据库中删除是否成功-->>" + isSuccess);
            syncManager.startSync();// 删除后，同步
        }
    }

    @Override
    public ArrayList<UserEventEntity> queryUserEventListByTime(long timestamp) {
        if (isUuidEmpty()) {
            // Returns null, not an empty list, when the uuid is empty, so callers must handle
            // null.
            return null;
        }
        // 首先根据时间戳 得到0点0时起始点的时间戳
        int createTime = (int) DateUtils.getTimeAt0000(timestamp);
        int maxCreateTime = (int) DateUtils.getTimeAt2359(timestamp);
        return eventDatabase.queryUserEventListByTimeUnDelete(createTime, maxCreateTime);
    }

    //查询某一个人一段时间内的数据 自己请做好参数校验
    public ArrayList<UserEventEntity> querySomeOneEventListByTime(long startTimeStamp, long endTimeStamp, int necessaryState) {
        if (isUuidEmpty()) {
            return null;
        }
        // 首先根据时间戳 得到0点0时起始点的时间戳
        int createTime = (int) DateUtils.getTimeAt0000(startTimeStamp);
        // The range runs from the start of the start day to the end of the end day. For example, a
        // start at noon on day 1 and an end on day 3 covers all of days 1 to 3. necessaryState is
        // used as the type filter, and a start later than the end is not checked.
        int maxCreateTime = (int) DateUtils.getTimeAt2359(endTimeStamp);
        return eventDatabase.queryUserEventListByTimeAndTypeUnDelete(createTime, maxCreateTime, necessaryState);
    }

    //查询某一个人一段时间内的数据
    public ArrayList<UserEventEntity> querySomeOneEventListByTime(long startTimeStamp, long endTimeStamp) {
        if (isUuidEmpty()) {
            return null;
        }
        // 首先根据时间戳 得到0点0时起始点的时间戳
        int createTime = (int) DateUtils.getTimeAt0000(startTimeStamp);
        int maxCreateTime = (int) DateUtils.getTimeAt2359(endTimeStamp);
        ArrayList<UserEventEntity> result = eventDatabase.queryUserEventListByTimeUnDelete(createTime, maxCreateTime);
        // Uses the same whole-day range with no type filter; the rows are narrowed instead by
        // filterHealthyRecordEvent with arguments 1 and false.
        return LemonEventUtil.filterHealthyRecordEvent(result, 1, false);
    }

    public ArrayList<UserEventEntity> queryHealthyRecordEventListByTime(long timestamp) {
        if (isUuidEmpty()) {
            return null;
        }

        // 首先根据时间戳 得到0点0时起始点的时间戳
        int createTime = (int) DateUtils.getTimeAt0000(timestamp);
        int maxCreateTime = (int) DateUtils.getTimeAt2359(timestamp);
        ArrayList<UserEventEntity> result = eventDatabase.queryUserEventListByTimeUnDelete(createTime, maxCreateTime);
        // Single-day variant. The filtered queries differ only in the two arguments passed to
        // filterHealthyRecordEvent, here 0 and true.
        return LemonEventUtil.filterHealthyRecordEvent(result, 0, true);
    }

    public ArrayList<UserEventEntity> queryHealthyRecordEventAndMensInfoListByTime(long timestamp) {
        if (isUuidEmpty()) {
            return null;
        }

        // 首先根据时间戳 得到0点0时起始点的时间戳
        int createTime = (int) DateUtils.getTimeAt0000(timestamp);
        int maxCreateTime = (int) DateUtils.getTimeAt2359(timestamp);

        ArrayList<UserEventEntity> result = eventDatabase.queryUserEventListByTimeUnDelete(createTime, maxCreateTime);

        // Same single-day range as above, with 1 and true passed to the filter.
        return LemonEventUtil.filterHealthyRecordEvent(result, 1, true);
    }

    @Override
    public ArrayList<UserEventEntity> queryUserEventListByTime(long timestamp, int mEventNumber) {
        if (isUuidEmpty()) {
            return null;
        }
        // 首先根据时间戳 得到0点0时起始点的时间戳
        int createTime = (int) DateUtils.getTimeAt0000(timestamp);
        int maxCreateTime = (int) DateUtils.getTimeAt2359(timestamp);
        return eventDatabase.queryUserEventListByTimeAndTypeUnDelete(createTime, maxCreateTime, mEventNumber);
    }

    @Override
    public String queryCustomContent(long timestamp) {
        if (isUuidEmpty()) {
            return null;
        }
        // 自定义健康记录事件
        ArrayList<UserEventEntity> userEventList = queryUserEventListByTime(timestamp, 131073);
        // Only the first record of this type on that day is read, and any others are ignored. Each
        // empty step below logs and returns null.
        if (CollectionUtils.isEmpty(userEventList)) {
            Log.d(LOG_TAG, "这一天没有自定义健康记录,时间-->>" + DateUtils.getTime(timestamp));
            return null;
        }
        String remarks = userEventList.get(0).getRemarks_str();
        if (StringUtils.isEmpty(remarks)) {
            Log.d(LOG_TAG, "这一天有自定义健康记录,但是remarks为空,时间-->>" + DateUtils.getTime(timestamp));
            return null;
        }
        // Remarks hold a JSON object; any exception thrown while parsing is not caught here and
        // reaches the caller. The text under key detail is returned, or null when it is absent.
        JSONObject jsonObject = JSON.parseObject(remarks);
        if (jsonObject == null) {
            Log.e(LOG_TAG, "这一天有自定义健康记录,但是remarks,json解析异常,时间-->>" + DateUtils.getTime(timestamp));
            return null;
        }
        return jsonObject.getString("detail");
    }

    @Override
    public Map<String, String> queryCustomPictures(long timestamp) {
        if (isUuidEmpty()) {
            return null;
        }
        // 自定义健康记录事件
        ArrayList<UserEventEntity> userEventList = queryUserEventListByTime(timestamp, 131073);
        if (CollectionUtils.isEmpty(userEventList)) {
            Log.d(LOG_TAG, "这一天没有自定义健康记录,时间-->>" + DateUtils.getTime(timestamp));
            return null;
        }
        String remarks = userEventList.get(0).getRemarks_str();
        if (StringUtils.isEmpty(remarks)) {
            Log.d(LOG_TAG, "这一天有自定义健康记录,但是remarks为空,时间-->>" + DateUtils.getTime(timestamp));
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(remarks);
        if (jsonObject == null) {
            Log.e(LOG_TAG, "这一天有自定义健康记录,但是remarks,json解析异常,时间-->>" + DateUtils.getTime(timestamp));
            return null;
        }
        // detail_images holds a JSON array stored as text; when it parses to null, the method
        // returns null instead of an empty map.
        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("detail_images"));
        Log.d(LOG_TAG, "queryCustomPictures: array: " + jsonArray);
        if (jsonArray != null) {
            Map<String, String> stringMapList = new HashMap<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Each element maps its id to its image_url; a repeated id keeps the later
                // element's url.
                stringMapList.put(object.getString("id"), object.getString("image_url"));
            }
            return stringMapList;
        }
        return null;
    }

    @Override
    public long querySymptom(long timestamp) {
        // Returns 0 rather than null on every failure path, so 0 also stands for no symptom
        // record.
        if (isUuidEmpty()) {
            return 0L;
        }
        // 不适症状事件
        ArrayList<UserEventEntity> userEventList = queryUserEventListByTime(timestamp, 196611);
        if (CollectionUtils.isEmpty(userEventList)) {
            Log.d(LOG_TAG, "这一天没有不适症状记录,时间-->>" + DateUtils.getTime(timestamp));
            return 0L;
        }
        String remarks = userEventList.get(0).getRemarks_str();
        if (StringUtils.isEmpty(remarks)) {
            Log.d(LOG_TAG, "这一天有不适症状记录,但是remarks为空,时间-->>" + DateUtils.getTime(timestamp));
            return 0L;
        }
        JSONObject jsonObject = JSON.parseObject(remarks);
        Log.e(LOG_TAG, "这一天有不适症状记录," + jsonObject);
        if (jsonObject == null) {
            Log.e(LOG_TAG, "这一天有不适症状记录,但是remarks,json解析异常,时间-->>" + DateUtils.getTime(timestamp));
            return 0L;
        }
        // getLongValue yields 0 when symptom_type_h is absent, the same value as the no-record
        // result.
        return jsonObject.getLongValue("symptom_type_h");
    }
}
