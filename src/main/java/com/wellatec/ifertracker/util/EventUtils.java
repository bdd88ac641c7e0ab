/*
 * Turns the app's numeric event codes into localized display strings and groups recorded user
 * events by day for chart data. Each getStringOf method maps a small integer code to one resource
 * string through a switch and returns null, or leaves an array slot null, for any code it does not
 * list. The symptom method instead reads a long bit mask into four grouped lists. The two
 * list-to-map methods key events by the start of their day, and chartEventConvert0 looks up such
 * day-keyed maps by a chart day's unix value, parses each event's JSON remarks, validates the
 * fields and writes them into that day's chart data, so an event is only found when its map key
 * equals that unix value exactly.
 */
package com.wellatec.ifertracker.util;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldarix.array.CollectionUtils;
import com.meldarix.array.date.DateUtils;
import com.github.mikephil.charting.data.ChartDayData2;
import com.wellatec.eventlibrary.database.LemonEventUtil;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.ifertracker.R;
import com.wellatec.log.LogTag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @描述：事件相关工具类
 */
public class EventUtils {
    /**
     * Log tag for the Log.e calls in chartEventConvert0; the json error branches log through
     * LogTag instead.
     */
    private static final String TAG = "EventUtils";


    /**
     * Codes 0, 1 and 2 pick the invalid, negative and positive test strings; any other code, such
     * as 3 or -1, returns null, so callers must handle a missing label.
     */
    public static String getStringOfEventOvu(int testResult, Context context) {
        String result = null;
        switch (testResult) {
            case 0:
                result = context.getString(R.string.log_test_invalid);
                break;
            case 1:
                result = context.getString(R.string.log_test_negative);
                break;
            case 2:
                result = context.getString(R.string.log_test_positive);
                break;
        }

        return result;
    }

    /**
     * Uses the same 0, 1 and 2 to invalid, negative and positive mapping as getStringOfEventOvu,
     * and returns null for every other code.
     */
    public static String getStringOfEventPreg(int testResult, Context context) {
        String result = null;
        switch (testResult) {
            case 0:
                result = context.getString(R.string.log_test_invalid);
                break;
            case 1:
                result = context.getString(R.string.log_test_negative);
                break;
            case 2:
                result = context.getString(R.string.log_test_positive);
                break;
        }

        return result;
    }

    /**
     * Codes run from 1 to 4 here, not from 0 as in the test-result methods, so 0 and anything
     * above 4 give null.
     */
    public static String getStringOfEventSex(int quality, Context context) {
        String result = null;
        switch (quality) {
            case 1:
                result = context.getString(R.string.log_sex_none);
                break;
            case 2:
                result = context.getString(R.string.log_sex_diaphragm);
                break;
            case 3:
                result = context.getString(R.string.log_sex_condom);
                break;
            case 4:
                result = context.getString(R.string.log_sex_exclusive);
                break;
        }

        return result;
    }

    /**
     * The two codes are decoded independently into a two-slot array: slot 0 from propertyV and
     * slot 1 from quantityV, each accepting 1 to 3. The array itself is always returned, but a
     * slot stays null when its code is out of range, so (2, 5) yields the sticky label and null.
     */
    public static String[] getStringOfEventMucus(int propertyV, int quantityV, Context context) {
        String[] result = new String[2];
        switch (propertyV) {
            case 1:
                result[0] = context.getString(R.string.log_mucus_characters_dry);
                break;
            case 2:
                result[0] = context.getString(R.string.log_mucus_characters_sticky);
                break;
            case 3:
                result[0] = context.getString(R.string.log_mucus_characters_wire);
                break;

        }
        switch (quantityV) {
            case 1:
                result[1] = context.getString(R.string.log_mucus_volume_less);
                break;
            case 2:
                result[1] = context.getString(R.string.log_mucus_volume_medium);
                break;
            case 3:
                result[1] = context.getString(R.string.log_mucus_volume_large);
                break;
        }

        return result;
    }

    /**
     * Codes 1 to 5 each pick one volume string; 0 and any other value return null.
     */
    public static String getStringOfMensInfoMensQuantity(int quantiy, Context context) {
        String result = null;
        switch (quantiy) {
            case 1:
                result = context.getResources().getString(R.string.menstruation_details_volume_little);
                break;
            case 2:
                result = context.getResources().getString(R.string.menstruation_details_volume_less);
                break;
            case 3:
                result = context.getResources().getString(R.string.menstruation_details_volume_medium);
                break;
            case 4:
                result = context.getResources().getString(R.string.menstruation_details_volume_more);
                break;
            case 5:
                result = context.getResources().getString(R.string.menstruation_details_volume_lot);
                break;
        }

        return result;
    }

    /**
     * Codes 1 to 3 map to mild, moderate and severe pain; anything else returns null.
     */
    public static String getStringOfMensInfoMensPainLevel(int mensPainLevel, Context context) {
        String result = null;
        switch (mensPainLevel) {
            case 1:
                result = context.getResources().getString(R.string.menstruation_details_pain_mild);
                break;
            case 2:
                result = context.getResources().getString(R.string.menstruation_details_pain_moderate);
                break;
            case 3:
                result = context.getResources().getString(R.string.menstruation_details_pain_severe);
                break;
        }

        return result;
    }

    /**
     * Codes 1 to 5 run from the very shallow to the very deep colour string; others return null.
     */
    public static String getStringOfMensInfoMensColor(int mensColor, Context context) {
        String result = null;
        switch (mensColor) {
            case 1:
                result = context.getResources().getString(R.string.menstruation_details_colour_veryShallow);
                break;
            case 2:
                result = context.getResources().getString(R.string.menstruation_details_colour_theLighter);
                break;
            case 3:
                result = context.getResources().getString(R.string.menstruation_details_colour_medium);
                break;
            case 4:
                result = context.getResources().getString(R.string.menstruation_details_colour_deep);
                break;
            case 5:
                result = context.getResources().getString(R.string.menstruation_details_colour_veryDeep);
                break;
        }

        return result;
    }

    /**
     * A single code from 1 to 3 picks one blood quality string, so only one quality can be shown
     * per value; other codes return null.
     */
    public static String getStringOfMensInfoBloodQuality(int bloodQuality, Context context) {
        String result = null;
        switch (bloodQuality) {
            case 1:
                result = context.getResources().getString(R.string.menstruation_details_blood_bloodClot);
                break;
            case 2:
                result = context.getResources().getString(R.string.menstruation_details_blood_odor);
                break;
            case 3:
                result = context.getResources().getString(R.string.menstruation_details_blood_slag);
                break;
        }

        return result;
    }

    /**
     * Codes 1 to 4 pick one sleep quality string; others return null.
     */
    public static String getStringOfSleepQuality(int quality, Context context) {
        String result = null;
        switch (quality) {
            case 1:
                result = context.getResources().getString(R.string.log_sleep_quality_veryPoor);
                break;
            case 2:
                result = context.getResources().getString(R.string.log_sleep_quality_tooPoor);
                break;
            case 3:
                result = context.getResources().getString(R.string.log_sleep_quality_good);
                break;
            case 4:
                result = context.getResources().getString(R.string.log_sleep_quality_great);
                break;
        }
        return result;
    }

    /**
     * Codes 1 to 3 pick one sport string; others return null.
     */
    public static String getStringOfSport(int sport, Context context) {
        String result = null;
        switch (sport) {
            case 1:
                result = context.getResources().getString(R.string.log_sports_1);
                break;
            case 2:
                result = context.getResources().getString(R.string.log_sports_2);
                break;
            case 3:
                result = context.getResources().getString(R.string.log_sports_3);
                break;
        }
        return result;
    }

    /**
     * Codes 1 to 4 pick one smoking string; others return null.
     */
    public static String getStringOfSmoke(int smoke, Context context) {
        String result = null;
        switch (smoke) {
            case 1:
                result = context.getResources().getString(R.string.log_smoking_1);
                break;
            case 2:
                result = context.getResources().getString(R.string.log_smoking_2);
                break;
            case 3:
                result = context.getResources().getString(R.string.log_smoking_3);
                break;
            case 4:
                result = context.getResources().getString(R.string.log_smoking_4);
                break;
        }
        return result;
    }

    /**
     * Codes 1 to 3 pick one drinking string; others return null.
     */
    public static String getStringOfDrinking(int drinking, Context context) {
        String result = null;
        switch (drinking) {
            case 1:
                result = context.getResources().getString(R.string.log_drinking_less);
                break;
            case 2:
                result = context.getResources().getString(R.string.log_drinking_micro);
                break;
            case 3:
                result = context.getResources().getString(R.string.log_drinking_big);
                break;
        }
        return result;
    }

    /**
     * Codes 1 to 3 map to the little, medium and very big pressure strings; others return null.
     */
    public static String getStringOfStress(int stress, Context context) {
        String result = null;
        switch (stress) {
            case 1:
                result = context.getResources().getString(R.string.log_pressure_little);
                break;
            case 2:
                result = context.getResources().getString(R.string.log_pressure_medium);
                break;
            case 3:
                result = context.getResources().getString(R.string.log_pressure_veryBig);
                break;
        }
        return result;
    }

    /**
     * Codes 1 to 5 pick one emotion string; others return null.
     */
    public static String getStringOfEmotion(int emotion, Context context) {
        String result = null;
        switch (emotion) {
            case 1:
                result = context.getResources().getString(R.string.log_emotions_happy);
                break;
            case 2:
                result = context.getResources().getString(R.string.log_emotions_calm);
                break;
            case 3:
                result = context.getResources().getString(R.string.log_emotions_blue);
                break;
            case 4:
                result = context.getResources().getString(R.string.log_emotions_sad);
                break;
            case 5:
                result = context.getResources().getString(R.string.log_emotions_anger);
                break;
        }
        return result;
    }

    /**
     * @描述: 按位解析症状, 0:其他症状 1:消化 2:神经 3:身体
     */
    public static SparseArray<ArrayList<String>> getStringOfSymptom(long symptom, Context context) {
        // All four lists go into the result before any bit is tested, so keys 0 to 3 are always
        // present even when a list stays empty; a symptom value of 0 returns four empty lists.
        SparseArray<ArrayList<String>> result = new SparseArray<>();
        ArrayList<String> body = new ArrayList<>();
        ArrayList<String> digest = new ArrayList<>();
        ArrayList<String> nerve = new ArrayList<>();
        ArrayList<String> other = new ArrayList<>();
        // The lists are stored by reference, so the adds below fill the lists already held in the
        // returned array.
        result.put(0, other);
        result.put(1, digest);
        result.put(2, nerve);
        result.put(3, body);
        // Each flag is tested with its own long mask and matching flags are added independently,
        // so one value can fill several groups. For example symptom = 0x1L | 0x800L gives
        // [diarrhea] under key 1 and [headache] under key 2. Bits not tested below have no effect
        // on the result.
        if ((symptom & 0x1L) != 0) {
            digest.add(context.getString(R.string.log_digestive_diarrhea));
        }
        if ((symptom & 0x4L) != 0) {
            digest.add(context.getString(R.string.log_digestive_appetite));
        }
        if ((symptom & 0x8L) != 0) {
            digest.add(context.getString(R.string.log_digestive_fuller));
        }
        if ((symptom & 0x10L) != 0) {
            digest.add(context.getString(R.string.log_digestive_constipation));
        }
        if ((symptom & 0x40L) != 0) {
            digest.add(context.getString(R.string.log_digestive_vomiting));
        }
        // Nerve group: bits 0x800, 0x1000 and 0x2000 add headache, vertigo and insomnia in that
        // order.
        if ((symptom & 0x800L) != 0) {
            nerve.add(context.getString(R.string.log_neural_headache));
        }
        if ((symptom & 0x1000L) != 0) {
            nerve.add(context.getString(R.string.log_neural_vertigo));
        }
        if ((symptom & 0x2000L) != 0) {
            nerve.add(context.getString(R.string.log_neural_insomnia));
        }
        // Body flags are not tested in ascending bit order: 0x20000000L comes before 0x4000000L,
        // so with both set the list holds flashes before ache, following the code rather than the
        // bit position.
        if ((symptom & 0x20000000L) != 0) {
            body.add(context.getString(R.string.log_body_flashes));
        }
        if ((symptom & 0x4000000L) != 0) {
            body.add(context.getString(R.string.log_body_ache));
        }
        if ((symptom & 0x8000000L) != 0) {
            body.add(context.getString(R.string.log_body_tired));
        }
        if ((symptom & 0x20000000000L) != 0) {
            body.add(context.getString(R.string.log_body_itch));
        }
        // Other group: fever, tested first, has a higher bit than bulge and breast pain, so list
        // order again follows the order of these checks.
        if ((symptom & 0x80000000000L) != 0) {
            other.add(context.getString(R.string.log_symptoms_fever));
        }
        if ((symptom & 0x8000000000L) != 0) {
            other.add(context.getString(R.string.log_symptoms_bulge));
        }
        if ((symptom & 0x10000000000L) != 0) {
            other.add(context.getString(R.string.log_symptoms_breastPain));
        }
        if ((symptom & 0x800000000000L) != 0) {
            other.add(context.getString(R.string.log_symptoms_acne));
        }
        return result;
    }

    /**
     * @描述: 把UserEventEntity的集合转换为以当天0点时间为key的map.
     * 注意：同一天有多个事件时，后面的会覆盖前面的
     */
    public static HashMap<Long, UserEventEntity> eventListConvertMap(ArrayList<UserEventEntity> eventsList) {
        // An empty input list returns an empty map rather than null.
        HashMap<Long, UserEventEntity> map = new HashMap<>();
        if (CollectionUtils.isEmpty(eventsList)) {
            return map;
        }

        for (int i = 0; i < eventsList.size(); i++) {
            UserEventEntity userEventEntity = eventsList.get(i);
            // The key is the event time moved to 00:00 of its day, so two events on the same day
            // share a key and the later one in list order replaces the earlier; events at 08:00
            // and 20:00 on one day leave only the 20:00 event.
            long key = DateUtils.getTimeAt0000(userEventEntity.getTime());

            map.put(key, userEventEntity);

        }
        return map;
    }

    /**
     * @描述: 把UserEventEntity的集合转换为以当天0点时间为key的map, 同一天的事件放在同一个列表中.
     */
    public static HashMap<Long, ArrayList<UserEventEntity>> eventListConvertMap1(ArrayList<UserEventEntity> eventsList) {
        // An empty input list returns an empty map rather than null.
        HashMap<Long, ArrayList<UserEventEntity>> map = new HashMap<>();
        if (CollectionUtils.isEmpty(eventsList)) {
            return map;
        }
        for (int i = 0; i < eventsList.size(); i++) {
            UserEventEntity userEventEntity = eventsList.get(i);
            long key = DateUtils.getTimeAt0000(userEventEntity.getTime());
            // A new list is created only on a day's first event; put runs every time but stores
            // the same list object again after that. Events keep their input order within each
            // day's list, so 08:00 and 20:00 events on one day give a list of two in that order.
            ArrayList<UserEventEntity> eventEntityList = map.get(key);
            if (eventEntityList == null) {
                eventEntityList = new ArrayList<>();
            }
            eventEntityList.add(userEventEntity);
            map.put(key, eventEntityList);
        }
        return map;
    }


    /**
     * @描述: 把当天的同房、排卵试纸、早孕试纸和白带事件写入图表数据
     */
    public static void chartEventConvert0(ChartDayData2 tmeasureDayData,
                                          HashMap<Long, UserEventEntity> sexEventMap,
                                          HashMap<Long, UserEventEntity> ovuTestEventMap,
                                          HashMap<Long, UserEventEntity> pregTestEventMap,
                                          HashMap<Long, UserEventEntity> mucusEventsMap) {
        // Only the day data is null-checked; the four maps are read directly, so callers pass
        // non-null maps, and an empty map simply means no event of that kind.
        if (tmeasureDayData == null) {
            Log.e(TAG, "参数异常0");
            return;
        }

        // This value is the lookup key for all four maps, so events are matched only when the maps
        // were keyed the same way, as the 00:00 keys from eventListConvertMap.
        long unix = tmeasureDayData.getUnix();

        // Each of the four blocks follows the same steps: look up the day's event, parse its
        // remarks string as JSON, read the field, validate it with checkSomeType against a fixed
        // type code, then set the chart field or log an error. A missing event or a rejected value
        // in one block does not stop the later blocks.
        UserEventEntity sexEvent = sexEventMap.get(unix);
        if (sexEvent != null) {
            // A null parse result is logged and leaves the chart field unset.
            JSONObject jsonObject = JSON.parseObject(sexEvent.getRemarks_str());
            if (jsonObject != null) {
                Integer key = jsonObject.getInteger("sex_type");
                // Only a key accepted by the check is copied into the chart data, so the day never
                // receives a value this check rejected.
                boolean checkResult = LemonEventUtil.checkSomeType(327683, key, false);
                if (checkResult) {
                    tmeasureDayData.setSexType(key);
                } else {
                    Log.e(TAG, "数据type不正确");
                }
            } else {
                LogTag.e("json异常");
            }
        }

        // Ovulation and pregnancy test results are both read from the test_result field; the
        // blocks differ only in the source map, the type code checked and the setter called.
        UserEventEntity ovuTestEvent = ovuTestEventMap.get(unix);
        if (ovuTestEvent != null) {
            JSONObject jsonObject = JSON.parseObject(ovuTestEvent.getRemarks_str());
            if (jsonObject != null) {
                Integer key = jsonObject.getInteger("test_result");
                boolean checkResult = LemonEventUtil.checkSomeType(65543, key, false);
                if (checkResult) {
                    tmeasureDayData.setOvuTestPaperState(key);
                } else {
                    Log.e(TAG, "数据type不正确");
                }
            } else {
                LogTag.e("json异常");
            }
        }

        UserEventEntity pregTestEvent = pregTestEventMap.get(unix);
        if (pregTestEvent != null) {
            JSONObject jsonObject = JSON.parseObject(pregTestEvent.getRemarks_str());
            if (jsonObject != null) {
                Integer key = jsonObject.getInteger("test_result");
                boolean checkResult = LemonEventUtil.checkSomeType(327684, key, false);
                if (checkResult) {
                    tmeasureDayData.setPregTestPaperState(key);
                } else {
                    Log.e(TAG, "数据type不正确");
                }
            } else {
                LogTag.e("json异常");
            }
        }


        // Mucus is the only block that needs two fields from the same event.
        UserEventEntity mucusEvent = mucusEventsMap.get(unix);
        if (mucusEvent != null) {
            JSONObject jsonObject = JSON.parseObject(mucusEvent.getRemarks_str());
            if (jsonObject != null) {
                // Property and quantity are validated together in one call and stored as a
                // two-element array in the order {property, quantity}, the same order
                // getStringOfEventMucus takes its codes in.
                Integer key1 = jsonObject.getInteger("property");
                Integer key2 = jsonObject.getInteger("quantity");
                boolean checkResult = LemonEventUtil.checkSomeType(65542, key1, key2, false);
                if (checkResult) {
                    tmeasureDayData.setMucusState(new int[]{key1, key2});
                } else {
                    Log.e(TAG, "数据type不正确");
                }
            } else {
                LogTag.e("json异常");
            }
        }
    }

}
