/*
 * Turns stored health events into calls on per-kind hooks that a subclass implements to refresh a
 * screen. updateEventUI walks the list, parses each event's remarks string as a JSON object with
 * fastjson, and uses the event's integer type to pick which field or fields to read. Each value is
 * checked, mostly through LemonEventUtil.checkSomeType, before the matching hook receives it as a
 * plain int, long or String. Parse and check failures are reported through the argument-less
 * exception() hook, and event types with no case are passed over.
 */
package com.wellatec.ifertracker.ui.health;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.meldarix.array.CollectionUtils;
import com.meldarix.array.date.DateUtils;
import com.wellatec.eventlibrary.database.LemonEventUtil;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.log.LogTag;

import java.util.ArrayList;

/**
 * Subclasses supply only the hooks; updateEventUI is final, so parsing and checking stay the same
 * for every subclass.
 */
public abstract class HealthEventDispatcher {

    public abstract void updateSex(int sexType);
    public abstract void updateSleep(long sleepTime, long wakeUpTime, int sleepQuality);
    public abstract void updateEarlyTest(int testResult);
    public abstract void updateOvuTest(int testResult);
    public abstract void updateStress(int stressLevel);
    public abstract void updateEmotion(int emotionType);
    public abstract void updateWeight(int weightKg);
    public abstract void updateDrinking(int alcohol);
    public abstract void updateSmoking(int tobacco);
    public abstract void updateSport(int length);
    public abstract void updateCervical(int property, int quantity);
    public abstract void updateCustom(String detail);
    public abstract void updateSymptom(long symptomTypeH);
    /**
     * Receives no details of the failing event; the cause is written to the log just before each
     * call.
     */
    public abstract void exception();

    /**
     * 根据事件类型更新对应的ui
     */
    public final void updateEventUI(ArrayList<UserEventEntity> events) {
        //判断列表是否合法
        if(CollectionUtils.isEmpty(events)) {
            // A list that CollectionUtils.isEmpty rejects logs an error and returns without
            // calling any hook, exception() included.
            LogTag.e("参数异常");
            return;
        }
        LogTag.i("更新界面的事件详情为-->>" + events);
        // Events are handled in list order, so when two events of the same type appear, the later
        // one's hook call comes last and its values are what a subclass ends up showing.
        for(UserEventEntity event : events) {
            //获取事件的type,确定是哪一类事件
            int type = event.getType();
            //获取事件的数值
            String remarks = event.getRemarks_str();
            //解析json
            JSONObject jsonObject;
            // A malformed remarks string throws JSONException; it is caught here and treated like
            // a null result, so both cases end in the check below.
            try {
                jsonObject = JSON.parseObject(remarks);
            } catch (JSONException e) {
                jsonObject = null;
            }
            //解析失败则通知异常并跳过该事件
            if(jsonObject == null) {
                LogTag.e("事件错误,解析remarks, json异常-->>" + remarks + ", " + "type-->>" + type + ", " + "unixTime-->>" + DateUtils.getTime(event.getTime()));
                // continue rather than return here: one unparsable remarks string is reported and
                // the remaining events are still processed.
                exception();
                continue;
            }
            // Each case reads the field that belongs to its type, checks it, then calls one hook;
            // the literal type codes must match the first argument passed to checkSomeType and the
            // keys the subclass uses for its view lookups.
            switch (type) {
                case 327683: {
                    Integer sexType = jsonObject.getInteger("sex_type");
                    // The Integer is unboxed when updateSex is called, so this check is the only
                    // gate in front of that unboxing.
                    if(!LemonEventUtil.checkSomeType(327683, sexType, false)) {
                        LogTag.e("数据type不正确");
                        exception();
                        return;
                    }
                    updateSex(sexType);
                    break;
                }
                case 131075: {
                    // Sleep quality is checked first, with true as the last argument unlike the
                    // single-value cases; the two times are read only after it passes.
                    Integer sleepQuality = jsonObject.getInteger("sleep_quality");
                    if(!LemonEventUtil.checkSomeType(131075, sleepQuality, true)) {
                        LogTag.e("数据type不正确");
                        exception();
                        return;
                    }
                    Integer sleepTime = jsonObject.getInteger("sleep_time");
                    Integer wakeUpTime = jsonObject.getInteger("wake_up_time");
                    if(sleepTime == null) {
                        exception();
                        LogTag.e("数据type不正确");
                    }
                    if(wakeUpTime == null) {
                        exception();
                        LogTag.e("数据type不正确");
                    }
                    // checkSleepData judges quality and both times together, and updateSleep runs
                    // only when it returns true.
                    boolean isQualified = LemonEventUtil.checkSleepData(sleepQuality, sleepTime, wakeUpTime);
                    if(!isQualified) {
                        LogTag.e("数据type不正确");
                        exception();
                        return;
                    }
                    // The Integer times are unboxed and widened to long to fit the hook's
                    // parameters.
                    updateSleep(sleepTime, wakeUpTime, sleepQuality);
                    break;
                }
                case 327684: {
                    Integer testResult = jsonObject.getInteger("test_result");
                    if(!LemonEventUtil.checkSomeType(327684, testResult, false)) {
                        LogTag.e("数据type不正确");
                        exception();
                        return;
                    }
                    updateEarlyTest(testResult);
                    break;
                }
                case 65543: {
                    Integer testResult = jsonObject.getInteger("test_result");
                    if(!LemonEventUtil.checkSomeType(65543, testResult, false)) {
                        LogTag.e("数据type不正确");
                        exception();
                        return;
                    }
                    updateOvuTest(testResult);
                    break;
                }
                case 196609: {
                    Integer stressLevel = jsonObject.getInteger("stress_level");
                    if(!LemonEventUtil.checkSomeType(196609, stressLevel, false)) {
                        LogTag.e("数据type不正确");
                        exception();
                        return;
                    }
                    updateStress(stressLevel);
                    break;
                }
                case 196610: {
                    Integer emotionType = jsonObject.getInteger("emotion_type");
                    if(!LemonEventUtil.checkSomeType(196610, emotionType, false)) {
                        LogTag.e("数据type不正确");
                        exception();
                        return;
                    }
                    updateEmotion(emotionType);
                    break;
                }
                case 131079: {
                    Integer weightKg = jsonObject.getInteger(HealthEventKeys.WEIGHT_KG);
                    // Weight gets only a presence check, with no checkSomeType call, so any
                    // integer found under HealthEventKeys.WEIGHT_KG reaches updateWeight.
                    if(weightKg == null) {
                        LogTag.e("数据type不正确");
                        exception();
                        return;
                    }
                    updateWeight(weightKg);
                    break;
                }
                case 131078: {
                    Integer alcohol = jsonObject.getInteger(HealthEventKeys.ALCOHOL);
                    if(!LemonEventUtil.checkSomeType(131078, alcohol, false)) {
                        LogTag.e("数据type不正确");
                        exception();
                        return;
                    }
                    updateDrinking(alcohol);
                    break;
                }
                case 131077: {
                    Integer tobacco = jsonObject.getInteger(HealthEventKeys.TOBACCO);
                    if(!LemonEventUtil.checkSomeType(131077, tobacco, false)) {
                        LogTag.e("数据type不正确");
                        exception();
                        return;
                    }
                    updateSmoking(tobacco);
                    break;
                }
                case 131076: {
                    Integer length = jsonObject.getInteger(HealthEventKeys.LENGTH);
                    if(!LemonEventUtil.checkSomeType(131076, length, false)) {
                        LogTag.e("数据type不正确");
                        exception();
                        return;
                    }
                    updateSport(length);
                    break;
                }
                case 65542: {
                    Integer property = jsonObject.getInteger(HealthEventKeys.PROPERTY);
                    Integer quantity = jsonObject.getInteger(HealthEventKeys.QUANTITY);
                    // The four-argument overload checks property and quantity in one call; both
                    // are forwarded unchanged when it passes.
                    if(!LemonEventUtil.checkSomeType(65542, property, quantity, false)) {
                        LogTag.e("数据type不正确");
                        exception();
                        return;
                    }
                    updateCervical(property, quantity);
                    break;
                }
                case 131073: {
                    String detail = jsonObject.getString("detail");
                    // Only a missing detail is rejected; an empty string still reaches
                    // updateCustom.
                    if(detail == null) {
                        LogTag.e("数据type不正确");
                        exception();
                        return;
                    }
                    updateCustom(detail);
                    break;
                }
                // The symptom value only has to be present before it is forwarded.
                case 196611: {
                    // Read with getLong so the full 64-bit value reaches updateSymptom.
                    Long symptomTypeH = jsonObject.getLong("symptom_type_h");
                    if(symptomTypeH == null) {
                        LogTag.e("数据type不正确");
                        exception();
                        return;
                    }
                    updateSymptom(symptomTypeH);
                    break;
                }
                // Types without a case are skipped silently: no hook runs and exception() is not
                // called.
                default:
                    break;
            }
        }
    }
}
