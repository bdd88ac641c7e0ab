/*
 * Sends two requests through WellatecRequestHelper, both taking the user id from AppPrefHelper at
 * call time instead of from a parameter. getVUUID posts only that id to temp/getGuuid. uploadDBBT
 * turns each RAW_DBBT_T into a JSON object and posts them together as a "data" array to
 * temp/uploadDbbt. A null or empty list, or a JSONException, means nothing is sent and the
 * callback is not called.
 */
package com.wellatec.ifertracker.api;

import android.util.Log;

import com.wellatec.bbtalg.entity.RAW_DBBT_T;
import com.wellatec.ifertracker.request.WellatecRequestHelper;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.prefs.AppPrefHelper;

import darks.log.raiing.RaiingLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评估接口
 */

public class DbbtApi {
    private static final String TAG = "DBBTApi";


    /**
     * 功能：获取guuid
     * 接口参数:
     * uuid
     */
    public static void getVUUID(RequestCallback callback) {
        // No inputs are checked here; whatever id AppPrefHelper holds at this moment is what gets
        // sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", AppPrefHelper.getInstance().getUUID());
            Log.d(TAG, "temp/getGuuid-->>获取老版vuuid参数-->>" + jsonObject.toString());
            WellatecRequestHelper.wellatecJSONObjectRequest("temp/getGuuid", jsonObject, callback);
        } catch (JSONException e) {
            // On a JSONException the request is never sent and the callback never fires; the
            // failure shows up only as a stack trace.
            e.printStackTrace();
        }
    }

    /**
     * 功能：上传体温评估结果
     * 接口参数:
     * uuid              用户id
     * data              dbbt数据集合(value, time, sleep_time, wakeup_time, time_zone,
     *                   alg_version, start_time, end_time, wear_grade)
     *
     * @param list dbbt数据集合
     */
    public static void uploadDBBT(List<RAW_DBBT_T> list, RequestCallback callback) {
        // Returning here keeps an empty "data" array from ever being posted.
        if (list == null || list.isEmpty()) {
            RaiingLog.e(TAG + "上传dbbt数据为空");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", AppPrefHelper.getInstance().getUUID());
            JSONArray jsonArray = new JSONArray();
            // One JSON object is built per record, in list order, so a list of three records gives
            // a three-element array with list index 0 first.
            for (int i = 0; i < list.size(); i++) {
                RAW_DBBT_T dbbtData = list.get(i);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("value", dbbtData.getValue());
                jsonObject1.put("time", dbbtData.getTime());
                jsonObject1.put("sleep_time", dbbtData.getSleepTime());
                jsonObject1.put("wakeup_time", dbbtData.getWakeUpTime());
                jsonObject1.put("time_zone", dbbtData.getTimeZone());
                jsonObject1.put("alg_version", dbbtData.getAlgVersion());
                // The wear and remove times are sent under the keys start_time and end_time, so
                // the server field names differ from the getter names.
                jsonObject1.put("start_time", dbbtData.getWearTime());
                jsonObject1.put("end_time", dbbtData.getRemoveTime());
                jsonObject1.put("wear_grade", dbbtData.getWearGrade());
                jsonArray.put(jsonObject1);
            }
            // "data" is attached only after the loop finishes, so a JSONException on any one
            // record aborts the whole upload rather than sending part of the array.
            jsonObject.put("data", jsonArray);

            Log.d(TAG, "temp/uploadDbbt-->>上传dbbt参数-->>" + jsonObject.toString());
            WellatecRequestHelper.wellatecJSONObjectRequest("temp/uploadDbbt", jsonObject, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
