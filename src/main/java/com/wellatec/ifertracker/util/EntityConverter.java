/*
 * Converts between the app's EventHeader events and the bbt algorithm's UEI_HEADER_T structures,
 * in both directions. Each method picks a target class through an instanceof chain. It then copies
 * data by writing the source to a JSON string with fastjson and parsing that string into the
 * target class, so only fields with matching JSON names carry over. For four set-or-delete date
 * events, the boolean delete flag is also mapped to the algorithm's integer flag and back. No
 * state is kept, and null input or an unhandled type gives a null result.
 */
package com.wellatec.ifertracker.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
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
import com.wellatec.eventlibrary.header.EventHeader;
import com.wellatec.eventlibrary.header.event.CervicalMucusEvent;
import com.wellatec.eventlibrary.header.event.CustomEvent;
import com.wellatec.eventlibrary.header.event.CycleLengthEvent;
import com.wellatec.eventlibrary.header.event.DrinkingEvent;
import com.wellatec.eventlibrary.header.event.EmotionEvent;
import com.wellatec.eventlibrary.header.event.MensInfoEvent;
import com.wellatec.eventlibrary.header.event.MensLengthEvent;
import com.wellatec.eventlibrary.header.event.MensEndDateEvent;
import com.wellatec.eventlibrary.header.event.MensStartDateEvent;
import com.wellatec.eventlibrary.header.event.PregEndDateEvent;
import com.wellatec.eventlibrary.header.event.PregStartDateEvent;
import com.wellatec.eventlibrary.header.event.OvuTestEvent;
import com.wellatec.eventlibrary.header.event.PregTestEvent;
import com.wellatec.eventlibrary.header.event.SexEvent;
import com.wellatec.eventlibrary.header.event.SleepQualityEvent;
import com.wellatec.eventlibrary.header.event.SmokingEvent;
import com.wellatec.eventlibrary.header.event.SportsLengthEvent;
import com.wellatec.eventlibrary.header.event.StressEvent;
import com.wellatec.eventlibrary.header.event.SymptomEvent;
import com.wellatec.eventlibrary.header.event.WeightEvent;

/**
 * 事件实体类与bbt算法实体类互转工具类
 */
public class EntityConverter {

    /**
     * Log tag shared by every message from both conversion methods.
     */
    private static final String TAG = "BEEntityConvertUtil-->>";

    /**
     * Returns a new algorithm structure built from the event, or null when the event is null or no
     * branch matches its type, so callers must handle both null cases. The if-else chain stops at
     * the first instanceof match, so if one handled event class ever extends another, the subclass
     * test has to come first to get its own target type.
     */
    public static UEI_HEADER_T  eventToBBT(EventHeader eventHeader) {
        if (eventHeader == null) {
            Log.e(TAG, "eventToBBT" + "要转换的实体为空");
            return null;
        }
        // Stays null unless a branch below assigns it, which is how an unhandled event type ends
        // up as a null result.
        UEI_HEADER_T uei_header_t = null;
        if (eventHeader instanceof CervicalMucusEvent) {
            Log.d(TAG, "EventSetCervicalMucus转换");
            // The copy is a JSON round trip: the event is written out as a JSON string and read
            // back as the target class. A value survives only when the target has a field or
            // setter under the same JSON name; unmatched target fields keep their defaults and
            // unmatched source values are dropped.
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_CERVICAL_MUCUS_T.class);
            Log.d(TAG, "EventSetCervicalMucus转换-->>" + uei_header_t);
        } else if (eventHeader instanceof CustomEvent) {
            Log.d(TAG, "EventSetCustom转换");
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_CUSTOM_T.class);
            Log.d(TAG, "EventSetCustom转换-->>" + uei_header_t);
        } else if (eventHeader instanceof CycleLengthEvent) {
            Log.d(TAG, "EventSetCycleLength转换");
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_CYCLE_DAYS_T.class);
            Log.d(TAG, "EventSetCycleLength转换-->>" + uei_header_t);
        } else if (eventHeader instanceof DrinkingEvent) {
            Log.d(TAG, "EventSetDrinkingNumber转换");
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_ALCOHOL_T.class);
            Log.d(TAG, "EventSetDrinkingNumber转换-->>" + uei_header_t);
        } else if (eventHeader instanceof EmotionEvent) {
            Log.d(TAG, "EventSetEmotion转换");
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_EMOTION_T.class);
            Log.d(TAG, "EventSetEmotion转换-->>" + uei_header_t);
        } else if (eventHeader instanceof MensInfoEvent) {
            Log.d(TAG, "EventSetMensInfo转换");
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_MENSES_INFO_T.class);
            Log.d(TAG, "EventSetMensInfo转换-->>" + uei_header_t);
        } else if (eventHeader instanceof MensLengthEvent) {
            Log.d(TAG, "EventSetMensLength转换");
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_MENSES_DAYS_T.class);
            Log.d(TAG, "EventSetMensLength转换-->>" + uei_header_t);
        } else if (eventHeader instanceof MensEndDateEvent) {
            Log.d(TAG, "EventSetOrDelMensEndDate转换");
            // After the JSON copy, the next line overwrites endOrNot from the event's delete flag:
            // not deleted gives 1, deleted gives 0. For example, isDelete() returning true yields
            // endOrNot 0, which bbtToEvent reads back as delete true. The cast works because this
            // branch has just parsed into UEI_MENSES_END_T.
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_MENSES_END_T.class);
            ((UEI_MENSES_END_T) uei_header_t).endOrNot = ((!((MensEndDateEvent) eventHeader).isDelete()) ? 1 : 0);
            Log.d(TAG, "EventSetOrDelMensEndDate转换-->>" + uei_header_t);
        } else if (eventHeader instanceof MensStartDateEvent) {
            Log.d(TAG, "EventSetOrDelMensStartDate转换");
            // The same delete-flag mapping goes into setOrDel on the next line. It is set after
            // the JSON copy, so it replaces whatever the copy put there: isDelete() false gives 1,
            // true gives 0.
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_CYCLE_START_T.class);
            ((UEI_CYCLE_START_T) uei_header_t).setOrDel = (!((MensStartDateEvent) eventHeader).isDelete() ? 1 : 0);
            Log.d(TAG, "EventSetOrDelMensStartDate转换-->>" + uei_header_t);
        } else if (eventHeader instanceof PregEndDateEvent) {
            Log.d(TAG, "EventSetOrDelPregEndDate转换");
            // The pregnancy end date uses the same rule: setOrDel becomes 1 when the event is not
            // deleted and 0 when it is.
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_PREG_STOP_T.class);
            ((UEI_PREG_STOP_T) uei_header_t).setOrDel = (!((PregEndDateEvent) eventHeader).isDelete() ? 1 : 0);
            Log.d(TAG, "EventSetOrDelPregEndDate转换-->>" + uei_header_t);
        } else if (eventHeader instanceof PregStartDateEvent) {
            Log.d(TAG, "EventSetOrDelPregStartDate转换");
            // The pregnancy start date also derives setOrDel from isDelete(), after the copy, with
            // 1 for set and 0 for deleted.
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_PREG_DATE_T.class);
            ((UEI_PREG_DATE_T) uei_header_t).setOrDel = (!((PregStartDateEvent) eventHeader).isDelete() ? 1 : 0);
            Log.d(TAG, "EventSetOrDelPregStartDate转换-->>" + uei_header_t);
        } else if (eventHeader instanceof OvuTestEvent) {
            Log.d(TAG, "EventSetOvuTest转换");
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_OVU_TEST_T.class);
            Log.d(TAG, "EventSetOvuTest转换-->>" + uei_header_t);
        } else if (eventHeader instanceof PregTestEvent) {
            Log.d(TAG, "EventSetPregTest转换");
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_PREG_TEST_T.class);
            Log.d(TAG, "EventSetPregTest转换-->>" + uei_header_t);
        } else if (eventHeader instanceof SexEvent) {
            Log.d(TAG, "EventSetSex转换");
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_SEX_T.class);
            Log.d(TAG, "EventSetSex转换-->>" + uei_header_t);
        } else if (eventHeader instanceof SleepQualityEvent) {
            Log.d(TAG, "EventSetSleepQuality转换");
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_SLEEP_QUALITY_T.class);
            Log.d(TAG, "EventSetSleepQuality转换-->>" + uei_header_t);
        } else if (eventHeader instanceof SmokingEvent) {
            Log.d(TAG, "EventSetSmokingNumber转换");
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_SMOKE_T.class);
            Log.d(TAG, "EventSetSmokingNumber转换-->>" + uei_header_t);
        } else if (eventHeader instanceof SportsLengthEvent) {
            Log.d(TAG, "EventSetSportsLength转换");
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_EXERCISE_T.class);
            Log.d(TAG, "EventSetSportsLength转换-->>" + uei_header_t);
        } else if (eventHeader instanceof StressEvent) {
            Log.d(TAG, "EventSetStress转换");
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_STRESS_T.class);
            Log.d(TAG, "EventSetStress转换-->>" + uei_header_t);
        } else if (eventHeader instanceof SymptomEvent) {
            Log.d(TAG, "EventSetSymptom转换");
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_SYMPTOM_T.class);
            Log.d(TAG, "EventSetSymptom转换-->>" + uei_header_t);
        } else if (eventHeader instanceof WeightEvent) {
            Log.d(TAG, "EventSetWeight转换");
            uei_header_t = JSON.parseObject(JSON.toJSONString(eventHeader), UEI_WEIGHT_T.class);
            Log.d(TAG, "EventSetWeight转换-->>" + uei_header_t);
        } else {
            // No event class matched, so the result stays null. Only a debug line is logged here,
            // while the null-input case logs at error level.
            Log.d(TAG, "暂时没有这种事件");
        }
        // The runtime type of the result is the UEI subclass picked above, so callers can cast to
        // it or pass it to bbtToEvent to get the paired event class back.
        return uei_header_t;
    }

    /**
     * Reverse of eventToBBT: returns a new event of the class paired with the structure's runtime
     * type, or null for null input or an unhandled type. The class pairs match those in eventToBBT
     * one to one. A round trip through both methods therefore returns to the starting event class,
     * with field values kept only where the JSON names line up both ways.
     */
    public static EventHeader bbtToEvent(UEI_HEADER_T uei_header_t) {
        if (uei_header_t == null) {
            Log.e(TAG, "bbtToEvent" + "要转换的实体为空");
            return null;
        }
        EventHeader eventHeader = null;
        if (uei_header_t instanceof UEI_CERVICAL_MUCUS_T) {
            Log.d(TAG, "UEI_CERVICAL_MUCUS_T转换");
            // This is the same JSON round trip as in eventToBBT, in the other direction. No field
            // value is checked or converted beyond what fastjson does while parsing.
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), CervicalMucusEvent.class);
            Log.d(TAG, "UEI_CERVICAL_MUCUS_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_CUSTOM_T) {
            Log.d(TAG, "UEI_CUSTOM_T转换");
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), CustomEvent.class);
            Log.d(TAG, "UEI_CUSTOM_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_CYCLE_DAYS_T) {
            Log.d(TAG, "UEI_CYCLE_DAYS_T转换");
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), CycleLengthEvent.class);
            Log.d(TAG, "UEI_CYCLE_DAYS_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_ALCOHOL_T) {
            Log.d(TAG, "UEI_ALCOHOL_T转换");
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), DrinkingEvent.class);
            Log.d(TAG, "UEI_ALCOHOL_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_EMOTION_T) {
            Log.d(TAG, "UEI_EMOTION_T转换");
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), EmotionEvent.class);
            Log.d(TAG, "UEI_EMOTION_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_MENSES_INFO_T) {
            Log.d(TAG, "UEI_MENSES_INFO_T转换");
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), MensInfoEvent.class);
            Log.d(TAG, "UEI_MENSES_INFO_To转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_MENSES_DAYS_T) {
            Log.d(TAG, "UEI_MENSES_DAYS_T转换");
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), MensLengthEvent.class);
            Log.d(TAG, "UEI_MENSES_DAYS_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_MENSES_END_T) {
            Log.d(TAG, "UEI_MENSES_END_T转换");
            // The next line rebuilds the delete flag from endOrNot. Only 0 means deleted, so 1 and
            // any other value, such as 2, give setDelete(false). For the values 0 and 1, this is
            // the inverse of the mapping in eventToBBT.
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), MensEndDateEvent.class);
            ((MensEndDateEvent) eventHeader).setDelete((((UEI_MENSES_END_T) uei_header_t).endOrNot == 0 ? true : false));
            Log.d(TAG, "UEI_MENSES_END_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_CYCLE_START_T) {
            Log.d(TAG, "UEI_CYCLE_START_T转换");
            // setOrDel is read the same way, overriding what the JSON copy set: 0 becomes delete
            // true, and anything else becomes delete false.
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), MensStartDateEvent.class);
            ((MensStartDateEvent) eventHeader).setDelete((((UEI_CYCLE_START_T) uei_header_t).setOrDel == 0 ? true : false));
            Log.d(TAG, "UEI_CYCLE_START_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_PREG_STOP_T) {
            Log.d(TAG, "UEI_PREG_STOP_T转换");
            // The pregnancy end and start dates follow the same rule, with setOrDel 0 meaning the
            // date was deleted.
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), PregEndDateEvent.class);
            ((PregEndDateEvent) eventHeader).setDelete((((UEI_PREG_STOP_T) uei_header_t).setOrDel == 0 ? true : false));
            Log.d(TAG, "UEI_PREG_STOP_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_PREG_DATE_T) {
            Log.d(TAG, "UEI_PREG_DATE_T转换");
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), PregStartDateEvent.class);
            ((PregStartDateEvent) eventHeader).setDelete((((UEI_PREG_DATE_T) uei_header_t).setOrDel == 0 ? true : false));
            Log.d(TAG, "UEI_PREG_DATE_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_OVU_TEST_T) {
            Log.d(TAG, "UEI_OVU_TEST_T转换");
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), OvuTestEvent.class);
            Log.d(TAG, "UEI_OVU_TEST_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_PREG_TEST_T) {
            Log.d(TAG, "UEI_PREG_TEST_T转换");
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), PregTestEvent.class);
            Log.d(TAG, "UEI_PREG_TEST_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_SEX_T) {
            Log.d(TAG, "UEI_SEX_T转换");
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), SexEvent.class);
            Log.d(TAG, "UEI_SEX_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_SLEEP_QUALITY_T) {
            Log.d(TAG, "UEI_SLEEP_QUALITY_T转换");
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), SleepQualityEvent.class);
            Log.d(TAG, "UEI_SLEEP_QUALITY_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_SMOKE_T) {
            Log.d(TAG, "UEI_SMOKE_T转换");
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), SmokingEvent.class);
            Log.d(TAG, "UEI_SMOKE_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_EXERCISE_T) {
            Log.d(TAG, "UEI_EXERCISE_T转换");
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), SportsLengthEvent.class);
            Log.d(TAG, "UEI_EXERCISE_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_STRESS_T) {
            Log.d(TAG, "UEI_STRESS_T转换");
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), StressEvent.class);
            Log.d(TAG, "UEI_STRESS_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_SYMPTOM_T) {
            Log.d(TAG, "UEI_SYMPTOM_T转换");
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), SymptomEvent.class);
            Log.d(TAG, "UEI_SYMPTOM_T转换-->>" + eventHeader);
        } else if (uei_header_t instanceof UEI_WEIGHT_T) {
            Log.d(TAG, "UEI_WEIGHT_T转换");
            eventHeader = JSON.parseObject(JSON.toJSONString(uei_header_t), WeightEvent.class);
            Log.d(TAG, "UEI_WEIGHT_T转换-->>" + eventHeader);
        } else {
            // For an unhandled UEI type, eventHeader remains null and is returned as such.
            Log.d(TAG, "暂时没有这种事件");
        }
        return eventHeader;
    }
}
