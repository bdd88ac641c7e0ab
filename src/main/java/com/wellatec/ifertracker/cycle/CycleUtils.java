/*
 * Converts between the app's stored records and the algorithm library's structs in both
 * directions: BBT readings (UserBbtEntity and CBBT_T), cycles (UserCycleEntity and ACR_T) and user
 * events (UserEventEntity and the UEI_HEADER_T family). Every conversion is a static method that
 * copies field by field, so the methods share no state beyond the log tag and can be called in any
 * order. Event conversion goes through a JSON remarks string: eventToUeiEntity reads per-type keys
 * out of it and ueiToEventEntity writes the same keys back. The list methods drop any item that
 * fails or has an unknown type, and each of them returns null, not an empty list, when its input
 * is null or empty.
 */
package com.wellatec.ifertracker.cycle;

import android.util.Log;

import com.wellatec.bbtalg.entity.ACR_T;
import com.wellatec.bbtalg.entity.CBBT_T;
import com.wellatec.bbtalg.entity.uei.UEI_ALCOHOL_T;
import com.wellatec.bbtalg.entity.uei.UEI_CERVICAL_MUCUS_T;
import com.wellatec.bbtalg.entity.uei.UEI_CUSTOM_T;
import com.wellatec.bbtalg.entity.uei.UEI_CYCLE_DAYS_T;
import com.wellatec.bbtalg.entity.uei.UEI_CYCLE_START_T;
import com.wellatec.bbtalg.entity.uei.UEI_EMOTION_T;
import com.wellatec.bbtalg.entity.uei.UEI_EXERCISE_T;
import com.wellatec.bbtalg.entity.uei.UEI_HEADER_T;
import com.wellatec.bbtalg.entity.uei.UEI_MENSES_DAYS_T;
import com.wellatec.bbtalg.entity.uei.UEI_MENSES_END_T;
import com.wellatec.bbtalg.entity.uei.UEI_MENSES_INFO_T;
import com.wellatec.bbtalg.entity.uei.UEI_OVU_TEST_T;
import com.wellatec.bbtalg.entity.uei.UEI_PREG_DATE_T;
import com.wellatec.bbtalg.entity.uei.UEI_PREG_STOP_T;
import com.wellatec.bbtalg.entity.uei.UEI_PREG_TEST_T;
import com.wellatec.bbtalg.entity.uei.UEI_SEX_T;
import com.wellatec.bbtalg.entity.uei.UEI_SLEEP_QUALITY_T;
import com.wellatec.bbtalg.entity.uei.UEI_SMOKE_T;
import com.wellatec.bbtalg.entity.uei.UEI_STRESS_T;
import com.wellatec.bbtalg.entity.uei.UEI_SYMPTOM_T;
import com.wellatec.bbtalg.entity.uei.UEI_WEIGHT_T;
import com.wellatec.bbtlib.util.UuidUtil;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.ifertracker.model.UserBbtEntity;
import com.wellatec.ifertracker.model.UserCycleEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CycleUtils {

    private static final String TAG = "CycleUtils";

    /**
     * 把userBbtEntity信息集合转换成CBBT信息集合
     * @param userBbtEntityList
     * @return
     */
    public static ArrayList<CBBT_T> convertToCbbt(ArrayList<UserBbtEntity> userBbtEntityList){

        // Callers must null-check the result, because an empty BBT history is reported as null
        // just like a missing one, and the loop below is never reached.
        if(userBbtEntityList == null||userBbtEntityList.isEmpty()){
            Log.e(TAG, "convertToCbbt: 传入的参数为null");
            return null;
        }
        CBBT_T cbbt_t ;
        ArrayList<CBBT_T> cbbt_ts = new ArrayList<>();
        for(UserBbtEntity bbtEntity:userBbtEntityList){

            // Each getter feeds exactly one CBBT_T constructor argument; time and zone are held as
            // long here because that is how they are passed on, while the reverse method narrows
            // them back to int.
            int v1 = bbtEntity.getV1();
            long startTime = bbtEntity.getTime();
            long timeZone = bbtEntity.getTime_zone();
            int dayType = bbtEntity.getDay_type();
            int dayInCycle = bbtEntity.getDay_in_cycle();
            int dayInFollicular = bbtEntity.getDay_in_follicular();
            int dayInLuteal = bbtEntity.getDay_in_luteal();
            int pregSign = bbtEntity.getPreg_sign();
            int ovuRate = bbtEntity.getOvu_rate();
            String algVersion = bbtEntity.getAlg_ver();
            int lutealPhase = bbtEntity.getLuteal_phase();
            int follicularPhase = bbtEntity.getFollicular_Phase();
            int baltAverage = bbtEntity.getBbt_average();
            int extraLen = bbtEntity.getExtra_len();
            byte[] extraData = bbtEntity.getExtra_data();


            // The arguments are positional and most are int, so swapping two of them still
            // compiles and silently puts a value in the wrong field; the order must follow the
            // CBBT_T constructor, which places algVersion after the BBT average rather than where
            // the getters read it.
            cbbt_t = new CBBT_T(v1, startTime, timeZone, dayType,
                    dayInCycle, dayInFollicular, dayInLuteal, pregSign, ovuRate,
                    lutealPhase, follicularPhase, baltAverage, algVersion,
                    extraLen, extraData);
            cbbt_ts.add(cbbt_t);
        }
        return cbbt_ts;
    }

    /**
     * 把CBBT信息集合转换成userBbtEntity信息集合
     * @param cbbt_ts
     * @return
     */
    public static ArrayList<UserBbtEntity> convertToUserBbtEntity(List<CBBT_T> cbbt_ts,int userId){

        // As in convertToCbbt, an empty input list gives null rather than an empty result, so
        // callers must treat the two cases the same way.
        if(cbbt_ts == null||cbbt_ts.isEmpty()){
            Log.e(TAG, "convertToUserBbtEntity: 传入的参数为null");
            return null;
        }

        UserBbtEntity bbtEntity;
        ArrayList<UserBbtEntity> bbtEntities = new ArrayList<>();
        for(CBBT_T cbbtT:cbbt_ts){

            // time and timeZone are long in CBBT_T and the int cast keeps only their low 32 bits,
            // so they survive the round trip through UserBbtEntity only if they fit in an int.
            int startTime = (int)cbbtT.time;
            int v1 = cbbtT.value;
            int timeZone = (int)cbbtT.timeZone;
            String algVersion = cbbtT.algVersion;
            int dayType = cbbtT.dayType;
            int dayInCycle = cbbtT.dayInCycle;
            int dayInFollicular = cbbtT.dayInFollicular;
            int dayInLuteal = cbbtT.dayInLuteal;
            int pregSign = cbbtT.pregSign;
            int ovuRate = cbbtT.ovuRate;
            int lutealPhase = cbbtT.lutealPhase;
            int follicularPhase = cbbtT.follicularPhase;
            int bbtAverage = cbbtT.BBTAverage;
            int extraLen = cbbtT.extraLen;
            byte[] extraData = cbbtT.extraData;

            // The same userId is stamped on every entity built in this call, since it is the only
            // argument the UserBbtEntity constructor gets that does not come from the CBBT_T.
            bbtEntity = new UserBbtEntity(startTime, v1, timeZone, algVersion,
                    dayType, dayInCycle, dayInFollicular, dayInLuteal, pregSign,
                    ovuRate, lutealPhase, follicularPhase, bbtAverage, extraLen, extraData, userId);
            bbtEntities.add(bbtEntity);
        }
        return bbtEntities;
    }

    /**
     * 把userCycleEntity信息集合转换成ACR_T信息集合
     * @param userCycleEntityList
     * @return
     */
    public static ArrayList<ACR_T> convertToAcrs(ArrayList<UserCycleEntity> userCycleEntityList){

        // Null or empty input returns null before the sort, so the caller's list is left untouched
        // in that case.
        if(userCycleEntityList == null||userCycleEntityList.isEmpty()){
            Log.e(TAG, "convertToAcrs: 传入的参数为null");
            return null;
        }

        ACR_T acr_t;
        ArrayList<ACR_T> acr_ts = new ArrayList<>();

        /*************************************************排序***********************************************************/
        Collections.sort(userCycleEntityList, new Comparator<UserCycleEntity>() {
            @Override
            public int compare(UserCycleEntity o1, UserCycleEntity o2) {
                // Sorts the caller's own list in place, ascending by start time, so the ACR_T list
                // comes out in chronological order and the input stays reordered afterwards.
                // Example: starts 300, 100, 200; compare(300, 100) gives 200, a positive result
                // that moves 300 after 100, ending as 100, 200, 300.
                return o1.getStart_time()-o2.getStart_time();
            }
        });


        // Runs over the list after sorting, so the index of each ACR_T matches the sorted order
        // and not the order the caller passed in.
        for(UserCycleEntity userCycle:userCycleEntityList){
            String algVersion = userCycle.getAlg_ver();
            long timeZone = userCycle.getTime_zone();
            long startTime = userCycle.getStart_time();
            int mensesDays = userCycle.getMenses_days();
            int cycleDays = userCycle.getCycle_days();
            int easyPregStartOffset = userCycle.getEasy_preg_start_offset();
            int ovulationDayOffset = userCycle.getOvulation_day_offset();
            int easyPregEndOffset = userCycle.getEasy_preg_end_offset();
            long pregTime = userCycle.getPreg_time();
            int  flag = userCycle.getFlag();
            int origin = userCycle.getOrigin();

            // flag and origin pass through unchanged; the other int arguments are positional and
            // must follow the ACR_T constructor order.
            acr_t = new ACR_T(algVersion, timeZone, startTime,
                    mensesDays, cycleDays, easyPregStartOffset,
                    ovulationDayOffset, easyPregEndOffset, pregTime, flag,origin);

            acr_ts.add(acr_t);
        }

        return acr_ts;
    }

    /**
     * 把ACR_T信息集合转换成userCycleEntity信息集合
     * @param acr_ts
     * @return
     */
    public static ArrayList<UserCycleEntity> convertToUserCycleEntity(List<ACR_T> acr_ts){

        // size()<=0 is the same empty check as isEmpty() in the other converters, and it likewise
        // returns null rather than an empty list.
        if(acr_ts == null||acr_ts.size()<=0){
            Log.e(TAG, "convertToUserCycleEntity: 传入的参数为null");
            return null;
        }

        Log.d(TAG, "convertToUserCycleEntity: acrs: "+acr_ts);

        UserCycleEntity cycle_t;
        ArrayList<UserCycleEntity> cycles = new ArrayList<>();
        for(ACR_T acrT:acr_ts){
            // startTime, timeZone and pregTime are narrowed from long with an int cast, which
            // keeps only the low 32 bits, so values must fit in an int to come back unchanged.
            int startTime = (int)acrT.startTime;
            int timeZone = (int)acrT.timeZone;
            String alg_ver = acrT.algVersion;
            int cycleDays = acrT.cycleDays;
            int mensesDays = acrT.mensesDays;
            int easyPregStartOffset = acrT.easyPregStartOffset;
            int ovulationDayOffset = acrT.ovulationDayOffset;
            int easyPregEndOffset = acrT.easyPregEndOffset;
            int pregTime = (int)acrT.pregTime;
            int flag = acrT.flag;
            int origin = acrT.origin;

            // The last constructor argument is always 0 here; unlike convertToUserBbtEntity, which
            // receives a userId for its final argument, nothing from the ACR_T or the caller feeds
            // it.
            cycle_t = new UserCycleEntity(startTime, timeZone, alg_ver,
                    cycleDays, mensesDays, easyPregStartOffset, ovulationDayOffset,
                    easyPregEndOffset, pregTime, flag, origin, 0);

            cycles.add(cycle_t);
        }

        Log.d(TAG, "convertToUserCycleEntity: cycles: "+cycles);

        return cycles;
    }

    /**
     * 把userEventEntity信息集合转换成UEI_HEADER_T信息集合
     * @param userEventEntities
     * @return
     */
    public static ArrayList<UEI_HEADER_T> convertToUEIs(ArrayList<UserEventEntity>userEventEntities){

        // Only a null or empty input gives null; if every event fails to convert, the method still
        // returns a list, just an empty one.
        if(userEventEntities == null||userEventEntities.isEmpty()){
            Log.e(TAG, "convertToUEIs: 传入的参数为null");
            return null;
        }
        Log.d(TAG, "convertToUEIs: events: "+userEventEntities);
        ArrayList<UEI_HEADER_T> ueis = new ArrayList<>();
        UEI_HEADER_T uei_header_t = null;
        // Conversion is per event, so one bad event drops only itself. Example: three events where
        // the second's remarks lack the key its type requires; getInt throws JSONException for
        // that one, and the result holds the first and third.
        for(int i =0;i<userEventEntities.size();i++){
            UserEventEntity event = userEventEntities.get(i);
            try {
                // A null return, from a null event or an unknown type, is skipped by the check
                // below just like a failed parse.
                uei_header_t = eventToUeiEntity(event);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "convertToUEIs: json转换失败,失败的事件为: "+event );
                // uei_header_t is declared outside the loop, so without this reset a failed event
                // would leave the previous event's UEI in the variable and it would be added a
                // second time.
                uei_header_t = null;
            }
            if(uei_header_t!=null){
                ueis.add(uei_header_t);
            }

        }

        Log.d(TAG, "convertToUEIs: ueis: "+ueis);

        return ueis;
    }

    /**
     * 把userEventEntity信息转换成UEI信息
     * @param userEventEntity
     * @return
     */
    private static UEI_HEADER_T eventToUeiEntity(UserEventEntity userEventEntity) throws JSONException {

        // A null event yields null, which convertToUEIs skips instead of adding.
        if(userEventEntity == null){
            Log.e(TAG, "eventToUEIEntity: 传入的参数为null");
            return null;
        }
        UEI_HEADER_T uei = null;

        // The numeric type alone selects both the UEI subclass and the JSON keys that must be
        // present; it is also copied onto the UEI after the switch so that ueiToEventEntity keeps
        // it.
        int type = userEventEntity.getType();//事件类型
        // The remarks string must parse as a JSON object; anything else throws JSONException here,
        // before the switch, and the caller drops the event.
        JSONObject remark = new JSONObject(userEventEntity.getRemarks_str());
        switch (type){
            // getInt throws JSONException when a key is missing or cannot be converted to a
            // number, so an event lacking any required key is dropped rather than built with
            // default values.
            case 65537:
                int cycleStateSetOrDel = remark.getInt("set_or_del");
                uei = new UEI_CYCLE_START_T();
                ((UEI_CYCLE_START_T) uei).setOrDel = cycleStateSetOrDel;
                break;
            case 65540:
                int cycleDays = remark.getInt("days");
                uei = new UEI_CYCLE_DAYS_T();
                ((UEI_CYCLE_DAYS_T) uei).days = cycleDays;
                break;
            case 65539:
                int mensesDays = remark.getInt("days");
                uei = new UEI_MENSES_DAYS_T();
                ((UEI_MENSES_DAYS_T) uei).days = mensesDays;
                break;
            // The set_or_del value of this type is stored in endOrNot; ueiToEventEntity writes
            // endOrNot back under the same key, so the pairing must be kept on both sides.
            case 65538:

                int mensesEndSetOrDel = remark.getInt("set_or_del");
                uei = new UEI_MENSES_END_T();
                ((UEI_MENSES_END_T) uei).endOrNot = mensesEndSetOrDel;
                break;
            case 65541:
                int menseInfoPainLevel = remark.getInt("pain_level");
                int menseInfoQuantity = remark.getInt("quantity");
                int menseInfoColor = remark.getInt("color");
                int menseInfoBloodQuality = remark.getInt("blood_quality");
                uei = new UEI_MENSES_INFO_T();
                ((UEI_MENSES_INFO_T) uei).painLevel = menseInfoPainLevel;
                ((UEI_MENSES_INFO_T) uei).quantity = menseInfoQuantity;
                ((UEI_MENSES_INFO_T) uei).color = menseInfoColor;
                ((UEI_MENSES_INFO_T) uei).bloodQuality = menseInfoBloodQuality;

                break;

            case 65542:
                int cmProperty = remark.getInt("property");
                int cmQuantity = remark.getInt("quantity");
                uei = new UEI_CERVICAL_MUCUS_T();
                ((UEI_CERVICAL_MUCUS_T) uei).property = cmProperty;
                ((UEI_CERVICAL_MUCUS_T) uei).quantity = cmQuantity;
                break;

            // detail and detail_len are read as two separate keys and are not checked against each
            // other; the length is taken from the JSON as given.
            case 131073:
                String detail = remark.getString("detail");
                int detailLen = remark.getInt("detail_len");

                uei = new UEI_CUSTOM_T();
                ((UEI_CUSTOM_T)uei).eventDetails = detail;
                ((UEI_CUSTOM_T)uei).detalLen = detailLen;
                break;
            case 65543:
                int resultOvu = remark.getInt("test_result");
                uei = new UEI_OVU_TEST_T();
                ((UEI_OVU_TEST_T) uei).testResult = resultOvu;
                break;
            case 131075:
                int sleepQuality = remark.getInt("sleep_quality");
                int sleepTime = remark.getInt("sleep_time");
                int wakeUpTime = remark.getInt("wake_up_time");

                uei = new UEI_SLEEP_QUALITY_T();
                ((UEI_SLEEP_QUALITY_T) uei).sleepQuality = sleepQuality;
                ((UEI_SLEEP_QUALITY_T) uei).sleepTime = sleepTime;
                ((UEI_SLEEP_QUALITY_T) uei).wakeUpTime = wakeUpTime;
                break;
            case 131077:
                int smoke = remark.getInt("tobacco");
                uei = new UEI_SMOKE_T();
                ((UEI_SMOKE_T) uei).tobacco = smoke;
                break;

            case 131078:
                int alcohol = remark.getInt("alcohol");
                uei = new UEI_ALCOHOL_T();
                ((UEI_ALCOHOL_T) uei).alcohol = alcohol;
                break;
            case 131076:
                int length = remark.getInt("length");
                uei = new UEI_EXERCISE_T();
                ((UEI_EXERCISE_T) uei).length = length;
                break;

            // getInt converts a numeric value to int, so a weight stored as 58.7 under weightKg
            // arrives in weigh as 58.
            case 131079:
                int weigh = remark.getInt("weightKg");
                uei = new UEI_WEIGHT_T();
                ((UEI_WEIGHT_T) uei).weigh = weigh;
                break;
            case 196609:
                int stressLevel = remark.getInt("stress_level");
                uei = new UEI_STRESS_T();
                ((UEI_STRESS_T) uei).stress = stressLevel;
                break;
            case 196610:
                int emotion_type = remark.getInt("emotion_type");
                uei = new UEI_EMOTION_T();
                ((UEI_EMOTION_T) uei).emotionType = emotion_type;
                break;

            // The symptom is kept as two ints read from two keys, and ueiToEventEntity writes both
            // back under the same names.
            case 196611:
                int symptomTypeH = remark.getInt("symptom_type_h");
                int symptomTypeL = remark.getInt("symptom_type_l");
                uei = new UEI_SYMPTOM_T();
                ((UEI_SYMPTOM_T) uei).symptomTypeH = symptomTypeH;
                ((UEI_SYMPTOM_T) uei).symptomTypeL = symptomTypeL;
                break;
            case 327684:
                int pregResult = remark.getInt("test_result");
                uei = new UEI_PREG_TEST_T();
                ((UEI_PREG_TEST_T) uei).testResult = pregResult;
                break;

            case 327682:
                int pregStateSetOrDel = remark.getInt("set_or_del");
                uei = new UEI_PREG_STOP_T();
                ((UEI_PREG_STOP_T) uei).setOrDel = pregStateSetOrDel;
                break;
            case 327681:
                int pregDaySetOrDel = remark.getInt("set_or_del");
                uei = new UEI_PREG_DATE_T();
                ((UEI_PREG_DATE_T) uei).setOrDel = pregDaySetOrDel;

                break;
            case 327683:
                int sexType = remark.getInt("sex_type");
                uei = new UEI_SEX_T();
                ((UEI_SEX_T) uei).sexType = sexType;
                break;

            // Unknown types return here, before the header setters below, so uei is never null by
            // the time those setters run.
            default:
                Log.e(TAG, "没有这个事件类型");
                return null;
        }

        // The header fields are common to every subclass, so they are set once after the switch
        // and each case only fills its own payload.
        uei.setType(type);
        uei.setSource(userEventEntity.getSource());
        uei.setTime(userEventEntity.getTime());
        uei.setTimeZone(userEventEntity.getTime_zone());
        uei.setOperateTime(userEventEntity.getOperate_time());
        uei.setOperateTimeZone(userEventEntity.getOperate_time_zone());
        return uei;
    }

    /**
     * 把UEI_HEADER_T信息集合转换成eventEntity信息集合
     * @param event
     * @return
     */
    public static ArrayList<UserEventEntity> convertToEventEntities(ArrayList<UEI_HEADER_T>event){

        // Null or empty input returns null; events that fail are only skipped, so a non-null
        // result can still be empty.
        if(event == null||event.isEmpty()){
            Log.e(TAG, "convertToEventEntities: 传入的参数为null");
            return null;
        }
        Log.d(TAG, "convertToEventEntities: newUEIs: "+event);
        ArrayList<UserEventEntity> eventEntities = new ArrayList<>();
        // Each UEI is converted on its own, so a JSONException or an unknown subclass drops only
        // that item and the rest are still returned.
        for(int i=0; i<event.size(); i++){
            UEI_HEADER_T uei = event.get(i);
            UserEventEntity userEvent = null;
            try {
                // userEvent is declared inside the loop and starts as null, so after a failed
                // conversion it stays null and the item is skipped.
                userEvent = ueiToEventEntity(uei);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "convertToEventEntities: 事件转换失败，转换的事件为: "+uei);
            }
            if(userEvent != null){
                eventEntities.add(userEvent);
            }
        }

        Log.d(TAG, "convertToEventEntities: eventList: "+eventEntities);

        return eventEntities;
    }

    /**
     * uei转换成eventEntity
     */
    private static UserEventEntity ueiToEventEntity(UEI_HEADER_T uei) throws JSONException {
        if(uei == null){
            Log.e(TAG, "ueiToEventEntity: 传入的参数为null");
            return null;
        }
        // The header is copied before the payload, so the type, source and times are set even
        // though the method may still return null further down for an unknown subclass.
        UserEventEntity eventEntity = new UserEventEntity();
        eventEntity.setType(uei.getType());
        eventEntity.setSource(uei.getSource());
        // The four time values are narrowed from long with an int cast, which keeps only the low
        // 32 bits.
        eventEntity.setTime((int)uei.getTime());
        eventEntity.setTime_zone((int)uei.getTimeZone());
        eventEntity.setOperate_time((int)uei.getOperateTime());
        eventEntity.setOperate_time_zone((int)uei.getOperateTimeZone());
        // The event id comes from UuidUtil.getUUID(), not from any field of the UEI.
        eventEntity.setEvent_uuid(UuidUtil.getUUID());

        // The subclass is chosen by instanceof, not by the type value copied above, and each
        // branch writes the same key names that eventToUeiEntity reads for that subclass, so an
        // event converted here can be read back by it.
        JSONObject remark = new JSONObject();
        if(uei instanceof UEI_CUSTOM_T){//自定义事件
            UEI_CUSTOM_T custom = (UEI_CUSTOM_T)uei;
            remark.put("detail",custom.eventDetails);
            remark.put("detail_len",custom.detalLen);

        }else if(uei instanceof UEI_CYCLE_START_T){
            UEI_CYCLE_START_T cycleStart = (UEI_CYCLE_START_T)uei;
            remark.put("set_or_del",cycleStart.setOrDel);

        }else if(uei instanceof UEI_CYCLE_DAYS_T){
            UEI_CYCLE_DAYS_T cycleStart = (UEI_CYCLE_DAYS_T)uei;
            remark.put("days",cycleStart.days);

        }else if(uei instanceof UEI_ALCOHOL_T){
            UEI_ALCOHOL_T alcohol = (UEI_ALCOHOL_T)uei;
            remark.put("alcohol",alcohol.alcohol);

        }else if(uei instanceof UEI_EMOTION_T){
            UEI_EMOTION_T emotion = (UEI_EMOTION_T)uei;
            remark.put("emotion_type",emotion.emotionType);

        }else if(uei instanceof UEI_MENSES_DAYS_T){
            UEI_MENSES_DAYS_T mensesDays = (UEI_MENSES_DAYS_T)uei;
            remark.put("days",mensesDays.days);
        }else if(uei instanceof UEI_MENSES_END_T){
            UEI_MENSES_END_T mensesEnd = (UEI_MENSES_END_T)uei;
            remark.put("set_or_del",mensesEnd.endOrNot);

        }else if(uei instanceof UEI_MENSES_INFO_T){
            UEI_MENSES_INFO_T mensesInfo = (UEI_MENSES_INFO_T)uei;
            remark.put("pain_level",mensesInfo.painLevel);
            remark.put("quantity",mensesInfo.quantity);
            remark.put("color",mensesInfo.color);
            remark.put("blood_quality",mensesInfo.bloodQuality);

        }else if(uei instanceof UEI_CERVICAL_MUCUS_T){
            UEI_CERVICAL_MUCUS_T cmInfo = (UEI_CERVICAL_MUCUS_T)uei;
            remark.put("property",cmInfo.property);
            remark.put("quantity",cmInfo.quantity);

        }else if(uei instanceof UEI_PREG_STOP_T){
            UEI_PREG_STOP_T pregStop = (UEI_PREG_STOP_T)uei;
            remark.put("set_or_del",pregStop.setOrDel);

        }else if(uei instanceof UEI_PREG_DATE_T){
            UEI_PREG_DATE_T pregDate = (UEI_PREG_DATE_T)uei;
            remark.put("set_or_del",pregDate.setOrDel);

        }else if(uei instanceof UEI_OVU_TEST_T){
            UEI_OVU_TEST_T ovuTestResult = (UEI_OVU_TEST_T)uei;
            remark.put("test_result",ovuTestResult.testResult);

        }else if(uei instanceof UEI_PREG_TEST_T){
            UEI_PREG_TEST_T pregTestResult = (UEI_PREG_TEST_T)uei;
            remark.put("test_result",pregTestResult.testResult);
        }else if(uei instanceof UEI_SEX_T){
            UEI_SEX_T sexInfo = (UEI_SEX_T)uei;
            remark.put("sex_type",sexInfo.sexType);

        }else if(uei instanceof UEI_SLEEP_QUALITY_T){
            UEI_SLEEP_QUALITY_T sleep = (UEI_SLEEP_QUALITY_T)uei;
            remark.put("sleep_quality",sleep.sleepQuality);
            remark.put("sleep_time",sleep.sleepTime);
            remark.put("wake_up_time",sleep.wakeUpTime);

        }else if(uei instanceof UEI_SMOKE_T){
            UEI_SMOKE_T smoke = (UEI_SMOKE_T)uei;
            remark.put("tobacco",smoke.tobacco);

        }else if(uei instanceof UEI_EXERCISE_T){
            UEI_EXERCISE_T exercise = (UEI_EXERCISE_T)uei;
            remark.put("length",exercise.length);

        }else if(uei instanceof UEI_STRESS_T){
            UEI_STRESS_T stress = (UEI_STRESS_T)uei;
            remark.put("stress_level",stress.stress);

        }else if(uei instanceof UEI_SYMPTOM_T){
            UEI_SYMPTOM_T symptom = (UEI_SYMPTOM_T)uei;
            remark.put("symptom_type_h",symptom.symptomTypeH);
            remark.put("symptom_type_l",symptom.symptomTypeL);

        }else if(uei instanceof UEI_WEIGHT_T){
            UEI_WEIGHT_T weight = (UEI_WEIGHT_T)uei;
            remark.put("weightKg",weight.weigh);

        }else {
            Log.e(TAG, "ueiToEventEntity暂时没有这种事件");
            return null;
        }
        // The remarks are serialised only after the branch has added all of its keys, so the
        // string holds the whole payload.
        eventEntity.setRemarks_str(remark.toString());

        return eventEntity;
    }
}
