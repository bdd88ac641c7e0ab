/*
 * Converts user event records between three shapes: the local entity, whose type-specific values
 * sit in a JSON string in remarks_str; the flat JSON object sent to the server; and the flat JSON
 * received from the server. Both conversion directions branch on the numeric event type, read that
 * type's keys and check enumerated values through checkSomeType, plus checkSleepData for sleep
 * values arriving from the server. Either direction returns null on the first failed check, and
 * types with no branch pass through with only common fields. initCommonCreateOrUpdateData builds
 * the bookkeeping fields for new or edited records. filterHealthyRecordEvent reuses the
 * non-request conversion as a validity test when selecting records, and the only state shared
 * between calls is the log tag.
 */
package com.wellatec.eventlibrary.database;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meldarix.array.CollectionUtils;
import com.meldarix.array.date.DateUtils;
import com.wellatec.eventlibrary.EventLog;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.eventlibrary.header.event.MensInfoEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 功能描述：事件记录的转换工具类
 */
public class LemonEventUtil {

    /**
     * Tag for every android Log call in this class; convertEventSetMensInfo logs through EventLog
     * instead.
     */
    private static final String TAG = "LemonEventUtil";

    /**
     * 功能描述：EventEntity->json(用于请求服务器)
     *
     * @param entity
     * @return
     */
    public static JSONObject getRequestParamsFormLemonEventData(UserEventEntity entity) {
        // Request mode lets checkSomeType accept placeholder values for unset fields (0, or -1 for
        // two types), so records with unset options can still be turned into upload parameters.
        return getJSONFormLemonEventData(entity, true);
    }

    /**
     * 功能描述：EventEntity->json(不用于请求服务器)
     *
     * @param entity
     * @return
     */
    public static JSONObject getJSONFormLemonEventData0(UserEventEntity entity) {
        // Non-request mode is stricter: a 0 placeholder for values such as length, tobacco or
        // stress_level fails. That is why filterHealthyRecordEvent uses this variant as its
        // validity test.
        return getJSONFormLemonEventData(entity, false);
    }

    /**
     * 功能描述：EventEntity->json
     *
     * @param entity
     * @return
     */
    public static JSONObject getJSONFormLemonEventData(UserEventEntity entity, boolean isRequest) {
        // A null entity gives null. That is the same result as every validation failure below, so
        // callers cannot tell the causes apart.
        if (entity == null) {
            Log.e(TAG, "参数异常");
            return null;
        }
        int type;
        Integer days, sleepQuality, sleepTime, wakeUpTime, length, tobacco, alcohol, weightKg,
                stressLevel, emotionType, set_or_del, painLevel, colorType, volume, bloodQuality, sexType, propertyType, testResult;
        String detail;
        Long symptomTypeH, symptomTypeL;
        String remarksStr = entity.getRemarks_str();
        JSONArray detailImgesArray;
        // remarks_str must parse to a JSON object holding the type-specific keys; when parsing
        // yields null, the conversion stops before any type check.
        JSONObject remarksJSON = JSON.parseObject(remarksStr);
        Log.i(TAG, "remarksStr-->>" + remarksStr);
        if (remarksJSON == null) {
            Log.e(TAG, "remarks转json异常-->>");
            return null;
        }
        JSONObject resultJSON = new JSONObject();
        type = entity.getType();
        // Each branch copies only its own type's keys from remarks into the flat result and
        // returns null when a required value is null or out of range. Types with no branch reach
        // default, and the result carries only the common fields.
        switch (type) {
            case 65537:
                // set_or_del must be 0 or 1 in both modes; a missing key reads as null, which
                // checkSomeType rejects.
                set_or_del = remarksJSON.getInteger("set_or_del");
                if (!checkSomeType(65537, set_or_del, isRequest)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                resultJSON.put("set_or_del", set_or_del);
                break;
            case 65538:
                set_or_del = remarksJSON.getInteger("set_or_del");
                if (!checkSomeType(65538, set_or_del, isRequest)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                resultJSON.put("set_or_del", set_or_del);
                break;
            case 65539:

                // days is checked only for presence, so any integer, including 0 or a negative, is
                // accepted.
                days = remarksJSON.getInteger("days");
                if (days == null) {
                    Log.e(TAG, "remarks解析异常");
                    return null;
                }
                resultJSON.put("days", days);
                break;
            case 65540:
                days = remarksJSON.getInteger("days");
                if (days == null) {
                    Log.e(TAG, "remarks解析异常");
                    return null;
                }
                resultJSON.put("days", days);
                break;
            case 65541:
                painLevel = remarksJSON.getInteger("pain_level");
                volume = remarksJSON.getInteger("quantity");
                colorType = remarksJSON.getInteger("color");
                bloodQuality = remarksJSON.getInteger("blood_quality");
                // All four values are checked together: each must be in its own allowed set or be
                // 0. Example: pain_level 2 with quantity, color and blood_quality all 0 passes in
                // both modes, but all four at 0 passes only in request mode.
                if (!checkSomeType(65541, painLevel, volume, colorType, bloodQuality, isRequest)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                resultJSON.put("blood_quality", bloodQuality);
                resultJSON.put("color", colorType);
                resultJSON.put("quantity", volume);
                resultJSON.put("pain_level", painLevel);
                break;
            case 65542:
                propertyType = remarksJSON.getInteger("property");
                volume = remarksJSON.getInteger("quantity");
                // property is passed as the first value and quantity as the second, matching the
                // type and type1 sets for 65542; both sets are 1 to 3.
                if (!checkSomeType(65542, propertyType, volume, isRequest)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                resultJSON.put("quantity", volume);
                resultJSON.put("property", propertyType);
                break;
            case 65543:
                // test_result may be 0, 1 or 2 in both modes; request mode also accepts -1.
                testResult = remarksJSON.getInteger("test_result");
                if (!checkSomeType(65543, testResult, isRequest)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                resultJSON.put("test_result", testResult);
                break;
            case 131073:
                // detail is copied here without a presence check, unlike
                // convert2EventEntityFromJSONObject, which rejects a missing detail.
                detail = remarksJSON.getString("detail");
                // A missing detail_images key makes parseArray return null, which is treated as
                // an empty image list.
                detailImgesArray = JSON.parseArray(remarksJSON.getString("detail_images"));
                if (detailImgesArray == null) {
                    detailImgesArray = new JSONArray();
                }
                /* detail_images保存的是由含id字段的对象组成的json数组(可能为空)*/

                JSONArray imagesIds = new JSONArray();
                if (detailImgesArray.size() > 0) {
                    for (int i = 0; i < detailImgesArray.size(); i++) {
                        // Each stored element must be a JSON object, and only its id string is
                        // sent. Example: [{"id":"a"},{"id":"b"}] becomes ["a","b"], while an empty
                        // stored list is sent as the empty array itself.
                        imagesIds.add(i, detailImgesArray.getJSONObject(i).getString("id"));
                    }
                }
                resultJSON.put("detail", detail);
                /**将detail_images的json数组中上传服务器，既取出其中所有id的子串，组成一个"detail_images":["","",""]
                 */
                resultJSON.put("detail_images", detailImgesArray.size() > 0 ? imagesIds : detailImgesArray);
                break;
            case 131076:
                // length must be 1, 2 or 3; request mode also accepts 0 as unset.
                length = remarksJSON.getInteger("length");
                if (!checkSomeType(131076, length, isRequest)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                resultJSON.put("length", length);
                break;
            case 131077:
                // tobacco must be 1 to 4; request mode also accepts 0.
                tobacco = remarksJSON.getInteger("tobacco");
                if (!checkSomeType(131077, tobacco, isRequest)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                resultJSON.put("tobacco", tobacco);
                break;
            case 131078:
                // alcohol must be 1 to 3; request mode also accepts 0.
                alcohol = remarksJSON.getInteger("alcohol");
                if (!checkSomeType(131078, alcohol, isRequest)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                resultJSON.put("alcohol", alcohol);
                break;
            case 131079:
                // weightKg is checked only for presence; its value is not range-checked.
                weightKg = remarksJSON.getInteger("weightKg");
                if (weightKg == null) {
                    Log.e(TAG, "remarks解析异常");
                    return null;
                }
                resultJSON.put("weightKg", weightKg);
                break;
            case 196609:
                // stress_level must be 1 to 3, and emotion_type below 1 to 5; request mode also
                // accepts 0 for each.
                stressLevel = remarksJSON.getInteger("stress_level");
                if (!checkSomeType(196609, stressLevel, isRequest)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                resultJSON.put("stress_level", stressLevel);
                break;
            case 196610:
                emotionType = remarksJSON.getInteger("emotion_type");
                if (!checkSomeType(196610, emotionType, isRequest)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                resultJSON.put("emotion_type", emotionType);
                break;
            case 196611:
                // Both values are read as Long and must both be present; neither is range-checked.
                symptomTypeH = remarksJSON.getLong("symptom_type_h");
                symptomTypeL = remarksJSON.getLong("symptom_type_l");
                if (symptomTypeH == null || symptomTypeL == null) {
                    Log.e(TAG, "remarks解析异常");
                    return null;
                }
                resultJSON.put("symptom_type_h", symptomTypeH);
                resultJSON.put("symptom_type_l", symptomTypeL);
                break;
            case 327681:
                set_or_del = remarksJSON.getInteger("set_or_del");
                if (!checkSomeType(327681, set_or_del, isRequest)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                resultJSON.put("set_or_del", set_or_del);
                break;
            case 327682:
                set_or_del = remarksJSON.getInteger("set_or_del");
                if (!checkSomeType(327682, set_or_del, isRequest)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                resultJSON.put("set_or_del", set_or_del);
                break;
            case 327683:
                // sex_type must be 1 to 4; request mode also accepts 0.
                sexType = remarksJSON.getInteger("sex_type");
                if (!checkSomeType(327683, sexType, isRequest)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                resultJSON.put("sex_type", sexType);
                break;
            case 131075:
                sleepQuality = remarksJSON.getInteger("sleep_quality");
                sleepTime = remarksJSON.getInteger("sleep_time");
                wakeUpTime = remarksJSON.getInteger("wake_up_time");
                // Both times must be present, but their values are not checked here, unlike the
                // incoming path, which also calls checkSleepData.
                if (sleepTime == null) {
                    Log.e(TAG, "remarks解析异常");
                    return null;
                }
                if (wakeUpTime == null) {
                    Log.e(TAG, "remarks解析异常");
                    return null;
                }
                // isRequest is passed as true whatever the mode, so sleep_quality 0 is accepted
                // here even for a non-request conversion; the other accepted values are 1 to 4.
                if (!checkSomeType(131075, sleepQuality, true)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                resultJSON.put("wake_up_time", wakeUpTime);
                resultJSON.put("sleep_time", sleepTime);
                resultJSON.put("sleep_quality", sleepQuality);
                break;
            case 327684:
                // Same rule as 65543: 0 to 2 in both modes, and -1 only in request mode.
                testResult = remarksJSON.getInteger("test_result");
                if (!checkSomeType(327684, testResult, isRequest)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                resultJSON.put("test_result", testResult);
                break;
            default:
                break;
        }
        // Common fields are added last, so every returned object carries event_uuid, type, source
        // and both time and time-zone pairs, whatever the type.
        fillCommonFields(resultJSON, entity);
        return resultJSON;
    }

    /**
     * convert JSONObject to UserEventEntity.
     *
     * @param jsonObject which contains event infos to be converted.(Note: server json format do not match the local db format)
     * @return the converted entity, or null if the data is invalid
     */
    public static UserEventEntity convert2EventEntityFromJSONObject(JSONObject jsonObject) {
        // Null input gives null; there is no other top-level check before the common fields are
        // read.
        if (jsonObject == null) {
            return null;
        }
        Log.d(TAG, "convert2EventEntityFromJSONObject: jsonObject: " + jsonObject.toString());
        int type;
        Integer days, sleepQuality, sleepTime, wakeUpTime, length, tobacco, alcohol, weightKg,
                stressLevel, emotionType, set_or_del, painLevel, colorType, volume, bloodQuality, sexType, propertyType, testResult;
        String detail;
        Long symptomTypeH, symptomTypeL;
        String detailImgs;
        UserEventEntity result = new UserEventEntity();
        // Common fields map mostly by the same names, but the server key status goes to state and
        // update_time goes to update_date.
        result.setEvent_uuid(jsonObject.getString("event_uuid"));
        type = jsonObject.getInteger("type");
        result.setType(type);
        result.setSource(jsonObject.getInteger("source"));
        result.setTime(jsonObject.getInteger("time"));
        result.setTime_zone(jsonObject.getInteger("time_zone"));
        result.setOperate_time(jsonObject.getInteger("operate_time"));
        result.setOperate_time_zone(jsonObject.getInteger("operate_time_zone"));
        result.setState(jsonObject.getInteger("status"));
        result.setUpdate_date(jsonObject.getInteger("update_time"));
        // Collects the type-specific values into the object that becomes remarks_str, the reverse
        // of what getJSONFormLemonEventData reads.
        JSONObject remarksJSON = new JSONObject(); //build remarks json
        switch (type) {
            case 65537:
                set_or_del = jsonObject.getInteger("set_or_del");
                // Every check on this path uses non-request mode, so server data with 0
                // placeholders for values such as length or tobacco is rejected; sleep_quality is
                // the exception, handled below.
                if (!checkSomeType(65537, set_or_del, false)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                remarksJSON.put("set_or_del", set_or_del);
                break;
            case 65538:
                set_or_del = jsonObject.getInteger("set_or_del");
                if (!checkSomeType(65538, set_or_del, false)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                remarksJSON.put("set_or_del", set_or_del);
                break;
            case 65539:
                days = jsonObject.getInteger("days");
                if (days == null) {
                    Log.e(TAG, "remarks解析异常");
                    return null;
                }
                remarksJSON.put("days", days);
                break;
            case 65540:
                days = jsonObject.getInteger("days");
                if (days == null) {
                    Log.e(TAG, "remarks解析异常");
                    return null;
                }
                remarksJSON.put("days", days);
                break;
            case 65541:
                painLevel = jsonObject.getInteger("pain_level");
                volume = jsonObject.getInteger("quantity");
                colorType = jsonObject.getInteger("color");
                bloodQuality = jsonObject.getInteger("blood_quality");
                // Under non-request rules, each value must be in its set or be 0, but a record
                // with all four at 0 is rejected.
                if (!checkSomeType(65541, painLevel, volume, colorType, bloodQuality, false)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                remarksJSON.put("pain_level", painLevel);
                remarksJSON.put("quantity", volume);
                remarksJSON.put("color", colorType);
                remarksJSON.put("blood_quality", bloodQuality);
                break;
            case 65542:
                propertyType = jsonObject.getInteger("property");
                volume = jsonObject.getInteger("quantity");
                if (!checkSomeType(65542, propertyType, volume, false)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                remarksJSON.put("property", propertyType);
                remarksJSON.put("quantity", volume);
                break;
            case 65543:
                testResult = jsonObject.getInteger("test_result");
                if (!checkSomeType(65543, testResult, false)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                remarksJSON.put("test_result", testResult);
                break;
            case 131073:
                detail = jsonObject.getString("detail");
                // detail_images is kept as the raw string received, possibly null, and is not
                // parsed; getJSONFormLemonEventData parses it back with JSON.parseArray.
                detailImgs = jsonObject.getString("detail_images");
                if (detail == null) {
                    Log.e(TAG, "remarks解析异常");
                    return null;
                }
                remarksJSON.put("detail", detail);
                // detail must be present; an entry without it is rejected. The length is
                // stored alongside for local use.
                remarksJSON.put("detail_len", detail.length());
                remarksJSON.put("detail_images", detailImgs);
                break;
            case 131076:
                length = jsonObject.getInteger("length");
                if (!checkSomeType(131076, length, false)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                remarksJSON.put("length", length);
                break;
            case 131077:
                tobacco = jsonObject.getInteger("tobacco");
                if (!checkSomeType(131077, tobacco, false)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                remarksJSON.put("tobacco", tobacco);
                break;
            case 131078:
                alcohol = jsonObject.getInteger("alcohol");
                if (!checkSomeType(131078, alcohol, false)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                remarksJSON.put("alcohol", alcohol);
                break;
            case 131079:
                weightKg = jsonObject.getInteger("weightKg");
                if (weightKg == null) {
                    Log.e(TAG, "remarks解析异常");
                    return null;
                }
                remarksJSON.put("weightKg", weightKg);
                break;
            case 196609:
                stressLevel = jsonObject.getInteger("stress_level");
                if (!checkSomeType(196609, stressLevel, false)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                remarksJSON.put("stress_level", stressLevel);
                break;
            case 196610:
                emotionType = jsonObject.getInteger("emotion_type");
                if (!checkSomeType(196610, emotionType, false)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                remarksJSON.put("emotion_type", emotionType);
                break;
            case 196611:
                symptomTypeH = jsonObject.getLong("symptom_type_h");
                symptomTypeL = jsonObject.getLong("symptom_type_l");
                if (symptomTypeH == null || symptomTypeL == null) {
                    Log.e(TAG, "remarks解析异常");
                    return null;
                }
                remarksJSON.put("symptom_type_h", symptomTypeH);
                remarksJSON.put("symptom_type_l", symptomTypeL);
                break;
            case 327681:
                set_or_del = jsonObject.getInteger("set_or_del");
                if (!checkSomeType(327681, set_or_del, false)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                remarksJSON.put("set_or_del", set_or_del);
                break;
            case 327682:
                set_or_del = jsonObject.getInteger("set_or_del");
                if (!checkSomeType(327682, set_or_del, false)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                remarksJSON.put("set_or_del", set_or_del);
                break;
            case 327683:
                sexType = jsonObject.getInteger("sex_type");
                if (!checkSomeType(327683, sexType, false)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                remarksJSON.put("sex_type", sexType);
                break;
            case 131075:
                sleepQuality = jsonObject.getInteger("sleep_quality");
                sleepTime = jsonObject.getInteger("sleep_time");
                wakeUpTime = jsonObject.getInteger("wake_up_time");
                if (sleepTime == null) {
                    Log.e(TAG, "remarks解析异常");
                    return null;
                }
                if (wakeUpTime == null) {
                    Log.e(TAG, "remarks解析异常");
                    return null;
                }
                // As on the outgoing path, true is passed, so sleep_quality 0 passes here.
                // checkSleepData then rejects the case where that 0 comes with both times unset.
                if (!checkSomeType(131075, sleepQuality, true)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                // Example: quality 0, sleep_time 0 and wake_up_time -1 make checkSleepData return
                // false, and the record is dropped; quality 0 with sleep_time 1380 is kept.
                if (!checkSleepData(sleepQuality, sleepTime, wakeUpTime)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                remarksJSON.put("sleep_quality", sleepQuality);
                remarksJSON.put("sleep_time", sleepTime);
                remarksJSON.put("wake_up_time", wakeUpTime);
                break;
            case 327684:
                testResult = jsonObject.getInteger("test_result");
                if (!checkSomeType(327684, testResult, false)) {
                    Log.e(TAG, "数据type不正确");
                    return null;
                }
                remarksJSON.put("test_result", testResult);
                break;
            default:
                break;
        }
        // The remarks object is serialized even when nothing was added, so a type with no branch
        // gets "{}" as remarks_str.
        result.setRemarks_str(remarksJSON.toString());
        return result;
    }

    /**
     * 功能描述：EventEntity->json(用于请求服务器)
     *
     * @param entity
     * @return
     */
    public static JSONObject getDeleteParmasFormLemonEventData(UserEventEntity entity) {
        // Only the common fields are sent and remarks are never parsed, so an entity with
        // unreadable remarks still yields delete parameters.
        if (entity == null) {
            Log.e(TAG, "参数异常");
            return null;
        }
        JSONObject resultJSON = new JSONObject();
        fillCommonFields(resultJSON, entity);
        return resultJSON;
    }


    /**
     * 功能描述：根据事件填充ParmasData的事件公共字段
     *
     * @param resultJSON
     * @param entity
     */
    private static void fillCommonFields(JSONObject resultJSON, UserEventEntity entity) {
        // Both null checks only log and return, leaving resultJSON unchanged; the callers in this
        // class always pass a new object and an entity they have already null-checked.
        if (resultJSON == null) {
            Log.e(TAG, "参数异常");
            return;
        }
        if (entity == null) {
            Log.e(TAG, "参数异常");
            return;
        }
        String event_uuid = entity.getEvent_uuid();
        // Values are read into ints and written as JSON numbers; state, update_date, is_new and
        // remarks are not among the fields written.
        int type = entity.getType();
        int source = entity.getSource();
        int operateTime = entity.getOperate_time();
        int operateTimeZone = entity.getOperate_time_zone();
        int time = entity.getTime();
        int timeZone = entity.getTime_zone();
        resultJSON.put("event_uuid", event_uuid);
        resultJSON.put("type", type);
        resultJSON.put("source", source);
        resultJSON.put("operate_time", operateTime);
        resultJSON.put("operate_time_zone", operateTimeZone);
        resultJSON.put("time", time);
        resultJSON.put("time_zone", timeZone);
    }

    /**
     * 功能描述：获取事件集合的请求参数
     *
     * @return
     */
    public static ArrayList<JSONObject> getParamsDataFromEventLemon(List<UserEventEntity> eventDatas) {
        // Null or empty input gives null rather than an empty list.
        if (eventDatas == null || eventDatas.isEmpty()) {
            Log.e(TAG, "事件集合为空-->>");
            return null;
        }
        ArrayList<JSONObject> paramsDatas = new ArrayList<>();
        for (UserEventEntity entity : eventDatas) {
            // Entities that fail conversion are skipped without notice, so the returned list can
            // be shorter than the input, or empty but not null.
            JSONObject paramsJSON = getRequestParamsFormLemonEventData(entity);
            if (paramsJSON != null) {
                paramsDatas.add(paramsJSON);
            }
        }
        return paramsDatas;
    }

    private static String generateUuid() {
        // Random UUID in upper case; its hex digits and hyphens map the same way under any locale.
        UUID uuid = UUID.randomUUID();
        return uuid.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * 功能描述：初始化创建上传相关字段
     *
     * @param entity
     * @param localTime
     * @return
     */
    public static UserEventEntity initCommonCreateOrUpdateData(UserEventEntity entity, long localTime) {
        // Returns a new entity holding only bookkeeping fields. type and remarks_str are not
        // copied from the given entity, so the caller has to set them on the result.
        String uuid;
        int isNew = 1, state = 1, updateDate = 0;
        int operateTime = (int) DateUtils.getCurrentTimeInSecond();
        TimeZone timeZone = TimeZone.getDefault();
        // getRawOffset leaves out daylight saving, so the stored zone is the standard offset in
        // seconds. Example: a UTC+8 zone gives 28800000 ms, stored as 28800.
        int rawOffset = timeZone.getRawOffset();
        int second = rawOffset / 1000;
        // A null entity means a new record: a fresh UUID, is_new 1, state 1 and update_date 0.
        // Otherwise the existing UUID and those three fields carry over, so an edit keeps the
        // record's identity and server state.
        if (entity == null) {//创建
            uuid = generateUuid();
        } else {//更新，初始化固有参数
            isNew = entity.getIs_new();
            state = entity.getState();
            updateDate = entity.getUpdate_date();
            uuid = entity.getEvent_uuid();
        }
        UserEventEntity goalEntity = new UserEventEntity();
        // localTime is narrowed to int with a cast, so it must already fit in an int.
        goalEntity.setTime((int) localTime);
        goalEntity.setTime_zone(second);
        goalEntity.setOperate_time(operateTime);
        goalEntity.setOperate_time_zone(second);
        goalEntity.setEvent_uuid(uuid);
        goalEntity.setIs_new(isNew);
        // need_upload 1 and source 2 are set for both create and update, and both time zones take
        // the current device offset.
        goalEntity.setNeed_upload(1);
        goalEntity.setUpdate_date(updateDate);
        goalEntity.setState(state);
        goalEntity.setSource(2);
        return goalEntity;
    }

    /* ************************type字段有效性判断*****************************/

    /**
     * @param type
     * @param isRequest 是否是用于请求服务器
     * @return
     */
    public static boolean checkSomeType(int eventType, Integer type, boolean isRequest) {
        // Unused slots are padded with 0, which passes the null check; for the multi-value types,
        // 0 counts as unset.
        return checkSomeType(eventType, type, 0, 0, 0, isRequest);
    }

    public static boolean checkSomeType(int eventType, Integer type, Integer type1, boolean isRequest) {
        // Pads the last two slots with 0, as in the single-value form.
        return checkSomeType(eventType, type, type1, 0, 0, isRequest);
    }

    /**
     * 功能描述：所有可能为0的字段，都默认没设置
     *
     * @param eventType
     * @param type
     * @param type1
     * @param type2
     * @param type3
     * @param isRequest
     * @return
     */
    public static boolean checkSomeType(int eventType, Integer type, Integer type1, Integer type2, Integer type3, boolean isRequest) {
        // A null in any of the four value slots fails at once. For single-value types only type is
        // examined, and type1 to type3 are ignored.
        boolean result = false;
        if (type == null || type1 == null || type2 == null || type3 == null) {
            Log.e(TAG, "参数异常");
            return result;
        }
        boolean isType = false;
        boolean isType1 = false;
        boolean isType2 = false;
        boolean isType3 = false;
        // An event type with no case reaches default and returns false. Types 65539, 65540,
        // 131073, 131079 and 196611 have no case here, and the callers in this class only check
        // them for presence instead.
        switch (eventType) {
            case 65537:
                // Types 65537, 65538, 327681 and 327682 accept only 0 or 1; isRequest has no
                // effect on them.
                isType = (type == 0 || type == 1);
                result = isType;
                break;
            case 65538:
                isType = (type == 0 || type == 1);
                result = isType;
                break;
            case 65541:
                // Each of the four slots has its own allowed set, and a value outside it must be
                // exactly 0. Example: a quantity of 6 fails in both modes, while a blood_quality
                // of 0 passes.
                isType = (type == 1 || type == 2 || type == 3);
                isType1 = (type1 == 4 || type1 == 3 || type1 == 5 || type1 == 1 || type1 == 2);
                isType2 = (type2 == 4 || type2 == 5 || type2 == 1 || type2 == 2 || type2 == 3);
                isType3 = (type3 == 1 || type3 == 2 || type3 == 3);
                if (isRequest) {
                    // In request mode an all-zero record passes, so an entry with nothing set can
                    // still be sent.
                    result = !isType ? type == 0 : true;
                    result = result && (!isType1 ? type1 == 0 : true);
                    result = result && (!isType2 ? type2 == 0 : true);
                    result = result && (!isType3 ? type3 == 0 : true);
                } else {
                    if (type == 0 && type1 == 0 && type2 == 0 && type3 == 0) {//表示什么都没设置也不添加
                        result = false;
                        break;
                    }
                    result = !isType ? type == 0 : true;
                    result = result && (!isType1 ? type1 == 0 : true);
                    result = result && (!isType2 ? type2 == 0 : true);
                    result = result && (!isType3 ? type3 == 0 : true);
                }
                break;
            case 65542:
                isType = (type == 3 || type == 1 || type == 2);
                isType1 = (type1 == 3 || type1 == 1 || type1 == 2);
                if (isRequest) {
                    result = !isType ? type == 0 : true;
                    result = result && (!isType1 ? type1 == 0 : true);
                } else {
                    // Non-request mode rejects both values being 0, matching the all-zero rule for
                    // 65541.
                    if (type == 0 && type1 == 0) {
                        result = false;
                        break;
                    }
                    result = !isType ? type == 0 : true;
                    result = result && (!isType1 ? type1 == 0 : true);
                }
                break;
            case 65543:
                // 0 is already a valid value for this type, so the extra value accepted in request
                // mode is -1 instead.
                isType = (type == 0 || type == 1 || type == 2);
                if (!isRequest || isType) {//不用于请求或合法
                    result = isType;
                } else {
                    //用于请求且不合法
                    result = (type == -1);
                }
                break;
            case 131076:
                // Pattern shared by the single-value types below: non-request mode accepts only
                // the listed set, and request mode also accepts 0. Example: tobacco 0 passes for a
                // request but fails when reading server data.
                isType = (type == 3 || type == 1 || type == 2);
                if (!isRequest || isType) {//不用于请求或合法
                    result = isType;
                } else {
                    //用于请求且不合法
                    result = (type == 0);
                }
                break;
            case 131077:
                isType = (type == 2 || type == 3 || type == 1 || type == 4);
                if (!isRequest || isType) {//不用于请求或合法
                    result = isType;
                } else {
                    //用于请求且不合法
                    result = (type == 0);
                }
                break;
            case 131078:
                isType = (type == 3 || type == 1 || type == 2);
                if (!isRequest || isType) {//不用于请求或合法
                    result = isType;
                } else {
                    //用于请求且不合法
                    result = (type == 0);
                }
                break;
            case 196609:
                isType = (type == 3 || type == 1 || type == 2);
                if (!isRequest || isType) {//不用于请求或合法
                    result = isType;
                } else {
                    //用于请求且不合法
                    result = (type == 0);
                }
                break;
            case 196610:
                isType = (type == 1 || type == 2 || type == 3 || type == 4 || type == 5);
                if (!isRequest || isType) {//不用于请求或合法
                    result = isType;
                } else {
                    //用于请求且不合法
                    result = (type == 0);
                }
                break;
            case 327681:
                isType = (type == 0 || type == 1);
                result = isType;
                break;
            case 327683:
                isType = (type == 4 || type == 3 || type == 2 || type == 1);
                if (!isRequest || isType) {
                    result = isType;
                } else {
                    //用于请求且不合法
                    result = (type == 0);
                }
                break;
            case 327682:
                isType = (type == 0 || type == 1);
                result = isType;
                break;
            case 327684:
                // Same rule as 65543: 0 to 2 is valid, and -1 is accepted only in request mode.
                isType = (type == 0 || type == 1 || type == 2);
                if (!isRequest || isType) {//不用于请求或合法
                    result = isType;
                } else {
                    //用于请求且不合法
                    result = (type == -1);
                }
                break;
            case 131075:
                // Sleep quality must be 1 to 4. Both callers in this class pass isRequest true for
                // this type, so 0 also passes.
                isType = (type == 2 || type == 4 || type == 3 || type == 1);
                if (!isRequest || isType) {//不用于请求或合法
                    result = isType;
                } else {
                    //用于请求且不合法
                    result = (type == 0);
                }
                break;
            default:
                Log.e(TAG, " 没有匹配的eventType-->>");
                break;
        }
        return result;
    }

    /**
     * 过滤健康记录事件，可选择先去除同类型的重复事件
     *
     * @param events
     * @return
     */

    public static ArrayList<UserEventEntity> filterHealthyRecordEvent(ArrayList<UserEventEntity> events, int bleedingFlag, boolean isNeedRemoveDuplicateEvent) {
        // A null or empty list gives null, as does a filtered result with no kept events.
        if (CollectionUtils.isEmpty(events)) {
            return null;
        }
        ArrayList<UserEventEntity> tempEvents;

        /*需要去除同类型的重复事件*/
        if (isNeedRemoveDuplicateEvent) {
            // removeDuplicateEvents sorts the passed list in place, so the caller's order changes
            // when this flag is true; only the other branch works on a copy.
            tempEvents = removeDuplicateEvents(events);
        } else {
            tempEvents = new ArrayList<>(events);
        }
        if (CollectionUtils.isEmpty(tempEvents)) {//tempEvents中没有元素了
             return null;
        }
        ArrayList<UserEventEntity> bloodEvents = new ArrayList<>();
        int eventsSize = tempEvents.size();
        UserEventEntity itemEvent;
        // Selection depends on bleedingFlag. Type 131073 is kept for flag 0 or 1 without
        // validation, 65541 only for flag 1, and 65542 and the grouped types for flag 0 or 1. Any
        // other flag keeps nothing, so the method returns null, and types without a case, such as
        // 65537 or 327681, are always dropped.
        for (int i = 0; i < eventsSize; i++) {
            itemEvent = tempEvents.get(i);
            int type = itemEvent.getType();
            int itemState = itemEvent.getState();
            switch (type) {
                case 131073:
                    if (bleedingFlag == 0 || bleedingFlag == 1) {
                        bloodEvents.add(itemEvent);
                    }
                    break;
                case 65541:
                    if (bleedingFlag == 1) {
                        // Validity is judged by the non-request conversion, so a 65541 record
                        // whose four values are all 0 is left out.
                        if (getJSONFormLemonEventData0(itemEvent) != null) {//参数检测通过
                            bloodEvents.add(itemEvent);
                        }
                    }
                    break;
                case 65542: //点滴
                    if ((bleedingFlag == 0 || bleedingFlag == 1)) {
                        if (getJSONFormLemonEventData0(itemEvent) != null) {//参数检测通过
                            bloodEvents.add(itemEvent);
                        }
                    }

                    break;
                case 65543:
                case 131075:
                case 131076:
                case 131077:
                case 131078:
                case 131079:
                case 196609:
                case 196610:
                case 196611:
                case 327683:
                case 327684:
                    if ((bleedingFlag == 0 || bleedingFlag == 1)) {
                        // Example: a 131077 record with tobacco 0 fails non-request validation and
                        // is dropped, while tobacco 2 is kept.
                        if (getJSONFormLemonEventData0(itemEvent) != null) {//参数检测通过
                            bloodEvents.add(itemEvent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return bloodEvents.size() == 0 ? null : bloodEvents;
    }

    /**
     * 删除同类型重复的事件，每种类型只保留时间最晚的
     *
     * @param events
     * @return
     */
    private static ArrayList<UserEventEntity> removeDuplicateEvents(ArrayList<UserEventEntity> events) {
        // Null input gives null, which filterHealthyRecordEvent then turns into its own null
        // result.
        if (events == null) {
            Log.e(TAG, "removeDuplicateEventOneDay: 传入的参数为空,直接返回");
            return null;
        } else {
            // 按时间排序

            Collections.sort(events, new Comparator<UserEventEntity>() {
                @Override
                public int compare(UserEventEntity o1, UserEventEntity o2) {
                    return o1.getTime() - o2.getTime();
                }
            });

        }

        // 每种类型只保留最后一个事件
        Map<Integer, UserEventEntity> map = new HashMap<>();
        int size = events.size();
        UserEventEntity item;
        for (int i = 0; i < size; i++) {
            item = events.get(i);
            // put replaces any earlier event of the same type, leaving the latest one for each
            // type. Example: type 65542 events at times 100 and 200 keep only the one at 200.
            map.put(item.getType(), item);
        }
        // The returned order follows HashMap iteration, not time order.
        return new ArrayList<>(map.values());
    }

    /**
     * 功能描述：经期备注事件->经期信息
     *
     * @param entity
     * @return
     */
    public static MensInfoEvent convertEventSetMensInfo(UserEventEntity entity) {
        // Only type 65541 converts; any other type logs through EventLog and returns null.
        int type = entity.getType();
        if (type != 65541) {
            EventLog.error("eventType不正确");
            return null;
        }
        Integer painLevel;
        Integer colorDegree;
        Integer bloodQuantity;
        Integer bloodQuality;
        String remarks = entity.getRemarks_str();
        JSONObject jsonObj = JSON.parseObject(remarks);
        if (jsonObj == null) {
            EventLog.error("json异常");
            return null;
        }
        painLevel = jsonObj.getInteger("pain_level");
        bloodQuantity = jsonObj.getInteger("quantity");
        colorDegree = jsonObj.getInteger("color");
        bloodQuality = jsonObj.getInteger("blood_quality");

        // Uses non-request validation: each value must be in range or 0, but a record with all
        // four at 0 is rejected.
        if (!checkSomeType(65541, painLevel, bloodQuantity, colorDegree, bloodQuality, false)) {
            EventLog.error("数据type不正确");
            return null;
        }

        MensInfoEvent info = new MensInfoEvent();
        // Arguments go in the order color, blood_quality, quantity, pain_level, which differs from
        // the order they were read in.
        info.setMensInfoData(colorDegree, bloodQuality, bloodQuantity, painLevel);
        return info;
    }

    /**
     * 睡眠数据的特殊判定：睡眠质量为0且入睡、起床时间都为0或-1时不合法，return true ->数据合法
     *
     * @param sleepQuality
     * @param sleepTime
     * @param wakeUpTime
     * @return
     */
    public static boolean checkSleepData(int sleepQuality, int sleepTime, int wakeUpTime) {
        // Returns false only when quality is 0 and both times are 0 or -1. Example: (0, -1, 0)
        // gives false, (0, 0, 420) gives true because wake_up_time is set, and (2, 0, 0) gives
        // true because quality is set.
        return !((wakeUpTime == 0 || wakeUpTime == -1) && (sleepTime == 0 || sleepTime == -1) && sleepQuality == 0);
    }
}
