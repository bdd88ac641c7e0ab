/*
 * Turns algorithm result lists and a few scalar values into org.json bodies and posts each one to
 * a relative path through WellatecRequestHelper, passing the caller's RequestCallback straight
 * through. Each entity type has a static build*JsonArray method that maps its fields to snake_case
 * keys. The upload methods either wrap one array under "data" or, in doUploadAllData, combine five
 * arrays with the user settings in one body. Four of the six builders return null for a null or
 * empty list, and org.json's put with a null value removes the key, so that section is left out of
 * the body. Invalid arguments and caught JSON errors are logged and the method returns without
 * sending, so the callback is not called in those cases.
 */
package com.wellatec.bbtlib.network.api;

import android.text.TextUtils;
import android.util.Log;

import com.wellatec.bbtalg.entity.ACR_T;
import com.wellatec.bbtalg.entity.CBBT_T;
import com.wellatec.bbtalg.entity.MBBT_T;
import com.wellatec.bbtalg.entity.RAW_DBBT_T;
import com.wellatec.bbtalg.entity.UCI_T;
import com.wellatec.bbtalg.entity.uei.UEI_HEADER_T;
import com.wellatec.bbtlib.network.WellatecRequestHelper;
import com.wellatec.bbtlib.network.RequestCallback;
import com.wellatec.bbtlib.util.Base64Utils;
import com.wellatec.bbtlib.utils.UeiJsonConverter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传接口
 */
public class BbtUploadApi {

    /**
     * Log tag used by every Log call in this class.
     */
    private static final String TAG = "BBTApi--> ";

    /**
     * 上传所有的算法计算完成之后的结果
     * @param cycleDays 周期天数
     * @param mensesDays 经期天数
     * @param uciList 算法计算出来的uci_data列表
     * @param acrList 算法计算出来的acr_data列表
     * @param mbbtList 算法计算出来的mbbt_data列表
     * @param cbbtList 算法计算出来的cbbt_data列表
     * @param ueiList 算法计算出来的event_data列表
     * @param requestCallback 请求网络回调函数
     */
    public static void doUploadAllData(int cycleDays,int mensesDays,ArrayList<UCI_T>uciList,
                                       ArrayList<ACR_T>acrList,ArrayList<MBBT_T>mbbtList,
                                       ArrayList<CBBT_T>cbbtList,ArrayList<UEI_HEADER_T>ueiList,
                                       RequestCallback requestCallback){
        Log.d(TAG,"doUploadAllData: 上传所有的算法计算完成之后的结果");
        // acrList must not be null and every MBBT entry needs a non-null extraData, because the
        // resulting NullPointerException is not a JSONException and reaches the caller instead of
        // being logged.
        try {
            JSONObject top_json = new JSONObject();

            // User settings go in a nested user_data object, unlike user/update in UserLockApi,
            // which nests them under data.
            JSONObject user_json = new JSONObject();
            user_json.put("mense_days",mensesDays);
            user_json.put("cycle_days",cycleDays);
            top_json.put("user_data",user_json);

            // A null array from a builder removes the key, so an empty cbbtList gives a body with
            // no cbbt_data member; acr_data is sent as [] for an empty list because its builder
            // has no empty check.
            top_json.put("acr_data",buildAcrJsonArray(acrList));
            top_json.put("uci_data",buildUciJsonArray(uciList));
            top_json.put("mbbt_data",buildMbbtJsonArray(mbbtList));
            top_json.put("cbbt_data",buildCbbtJsonArray(cbbtList));
            top_json.put("event_data",buildEventJsonArray(ueiList));

            // The request is sent only after all five sections are built; a JSONException in any
            // builder skips the send entirely.
            WellatecRequestHelper.wellatecJSONObjectRequest("bbt/upload", top_json, requestCallback);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传算法计算完之后的acr_data的数据
     * @param acrEntity 算法计算所得的acr_data的数据
     * @param requestCallback 请求网络回调函数
     */
    private static void uploadAcr(ArrayList<ACR_T> acrEntity, RequestCallback requestCallback) {
        // Unlike doUploadAllData, this method rejects a null list before the builder can
        // dereference it.
        if (null == acrEntity) {
            Log.e(TAG, "传入的acrEntity参数为空");
            return;
        }
        try {
            // An empty list passes the null check and produces "data":[], since buildAcrJsonArray
            // returns an empty array rather than null.
            JSONArray dataArray = buildAcrJsonArray(acrEntity);
            JSONObject data= new JSONObject();
            data.put("data",dataArray);
            WellatecRequestHelper.wellatecJSONObjectRequest("bbt/uploadAcr", data, requestCallback);
        }catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "======>,json字符串组合异常!");
        }
    }

    /**
     * 上传acr_data功能的json数组数据
     * @param acrEntity acr实体数据
     * @throws JSONException
     */
    private static JSONArray buildAcrJsonArray(ArrayList<ACR_T> acrEntity) throws JSONException {
        // Calling acrEntity.toString() here is the first use of the list, so a null list throws
        // NullPointerException at this point; an empty list falls through and returns [].
        Log.d(TAG,"getAcrUploadParams--> acrs-->>"+ acrEntity.toString());
        JSONArray dataArray = new JSONArray();


        // One JSON object per entity, in list order, with the same eleven keys that
        // buildUciJsonArray writes.
        for (ACR_T acrEntit:acrEntity) {
            JSONObject acrParam = new JSONObject();
            acrParam.put("time_zone",acrEntit.timeZone);
            acrParam.put("alg_version",acrEntit.algVersion);
            acrParam.put("start_time",acrEntit.startTime);
            acrParam.put("mense_days",acrEntit.mensesDays);
            acrParam.put("cycle_days",acrEntit.cycleDays);
            acrParam.put("easy_preg_start_offset",acrEntit.easyPregStartOffset);
            acrParam.put("ovulation_day_offset",acrEntit.ovulationDayOffset);
            acrParam.put("easy_preg_end_offset",acrEntit.easyPregEndOffset);
            acrParam.put("preg_time",acrEntit.pregTime);
            acrParam.put("flag",acrEntit.flag);
            acrParam.put("origin",acrEntit.origin);

            dataArray.put(acrParam);
        }
        Log.d(TAG,"getAcrUploadParams-->"+ dataArray.toString());
        return dataArray;
    }

    /**
     * 上传算法计算完之后的cbbt_data的数据
     * @param cbbtEntity 算法计算所得的cbbt_data的数据
     * @param requestCallback 请求网络回调函数
     */
    private static void uploadCbbt(ArrayList<CBBT_T> cbbtEntity, RequestCallback requestCallback) {
        if (null == cbbtEntity) {
            Log.e(TAG, "传入的cbbtEntity参数为空");
            return;
        }
        try {
            // For an empty list the builder returns null, put then removes "data", and the request
            // goes out with an empty object as its body.
            JSONArray dataArray = buildCbbtJsonArray(cbbtEntity);
            JSONObject data= new JSONObject();
            data.put("data",dataArray);
            WellatecRequestHelper.wellatecJSONObjectRequest("bbt/uploadCbbt", data, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "======>,json字符串组合异常!");
        }
    }


    /**
     * 上传cbbt_data功能的json数组数据
     * @param cbbtEntity cbbt实体数据
     * @throws JSONException
     */
    static JSONArray buildCbbtJsonArray(ArrayList<CBBT_T> cbbtEntity) throws JSONException {
        // Null and empty lists both return null rather than an empty array, which makes put drop
        // the key in both callers.
        if (null == cbbtEntity || cbbtEntity.isEmpty()) {
            Log.d(TAG,"getCBBTUploadParams: 传入的参数为空");
            return null;
        }

        JSONArray dataArray = new JSONArray();
        for (CBBT_T cbbtEntit:cbbtEntity) {
            JSONObject cbbtParam = new JSONObject();
            cbbtParam.put(ApiFieldNames.VALUE,cbbtEntit.value);
            cbbtParam.put("time",cbbtEntit.time);
            cbbtParam.put("time_zone",cbbtEntit.timeZone);
            cbbtParam.put("day_type",cbbtEntit.dayType);
            cbbtParam.put("day_in_cycle",cbbtEntit.dayInCycle);
            cbbtParam.put("preg_sign",cbbtEntit.pregSign);
            cbbtParam.put("ovu_rate",cbbtEntit.ovuRate);
            cbbtParam.put("alg_version",cbbtEntit.algVersion);
            cbbtParam.put("day_in_follicular",cbbtEntit.dayInFollicular);
            cbbtParam.put("day_in_luteal",cbbtEntit.dayInLuteal);
            cbbtParam.put("luteal_phase",cbbtEntit.lutealPhase);
            cbbtParam.put("follicular_phase",cbbtEntit.follicularPhase);
            cbbtParam.put("bbt_average",cbbtEntit.BBTAverage);
            // extra_len is copied from the entity's own extraLen field, not computed from
            // extraData, so the two values are not checked against each other here.
            cbbtParam.put("extra_len",cbbtEntit.extraLen);
            // The raw extraData bytes are sent as a string produced by Base64Utils.getBASE64.
            String extra_data = Base64Utils.getBASE64(cbbtEntit.extraData);
            cbbtParam.put("extra_data",extra_data);

            dataArray.put(cbbtParam);
        }

        Log.d(TAG,"getCBBTUploadParams-->"+ dataArray.toString());
        return dataArray;
    }

    /**
     * 上传log日志
     * @param key 标识id
     * @param path log日志的文件
     * @param time 时间
     * @param requestCallback 请求网络回调函数
     */
    private static void uploadLog(String key, String path, int time, RequestCallback requestCallback) {
        // An empty key or path logs an error and returns before any body is built.
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, "传入的unique_key参数为空");
            return;
        }
        if (TextUtils.isEmpty(path)) {
            Log.e(TAG, "传入的file参数为空");
            return;
        }
        JSONObject data= new JSONObject();
        try {
            data.put("unique_key",key);
            data.put("time",time);

            Log.d(TAG, "bbt/uploadLog=====请求的参数为: " + data.toString());
            WellatecRequestHelper.wellatecJSONObjectRequest("bbt/uploadLog", data, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "======>,json字符串组合异常!");
        }
    }

    /**
     * 上传算法计算完之后的uci_data的数据
     * @param uciEntity 算法计算所得的uci_data的数据
     * @param requestCallback 请求网络回调函数
     */
    private static void uploadUci(ArrayList<UCI_T> uciEntity, RequestCallback requestCallback) {
        if (null == uciEntity) {
            Log.e(TAG, "传入的uciEntity参数为空");
            return;
        }
        JSONObject data= new JSONObject();
        try {
            JSONArray dataArray = buildUciJsonArray(uciEntity);
            // With an empty list buildUciJsonArray returns null, so the data key is dropped and
            // bbt/uploadUci receives {}.
            data.put(ApiFieldNames.DATA,dataArray);
            Log.d(TAG, "bbt/uploadUci=====请求的参数为: " + data.toString());
            WellatecRequestHelper.wellatecJSONObjectRequest("bbt/uploadUci", data, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "======>,json字符串组合异常!");
        }

    }

    /**
     * Builds the uci_data array with the same key layout as buildAcrJsonArray, but returns null
     * for a null or empty list instead of [] or an exception.
     */
    static JSONArray buildUciJsonArray(ArrayList<UCI_T> uciEntity) throws JSONException {
        if (null == uciEntity || uciEntity.isEmpty()) {
            Log.d(TAG, "getUCIUploadParams: 传入的参数ucis为空");
            return null;
        }
        JSONArray dataArray = new JSONArray();

        for (UCI_T uciEntit:uciEntity) {
            JSONObject uciParam = new JSONObject();
            uciParam.put("time_zone",uciEntit.timeZone);
            uciParam.put("alg_version",uciEntit.algVersion);
            uciParam.put("start_time",uciEntit.startTime);
            uciParam.put("mense_days",uciEntit.mensesDays);
            uciParam.put("cycle_days",uciEntit.cycleDays);
            uciParam.put("easy_preg_start_offset",uciEntit.easyPregStartOffset);
            uciParam.put("ovulation_day_offset",uciEntit.ovulationDayOffset);
            uciParam.put("easy_preg_end_offset",uciEntit.easyPregEndOffset);
            uciParam.put("preg_time",uciEntit.pregTime);
            uciParam.put("flag",uciEntit.flag);
            uciParam.put("origin",uciEntit.origin);

            dataArray.put(uciParam);
        }
        Log.d(TAG,"getUCIUploadParams-->"+ dataArray.toString());
        return dataArray;
    }

    /**
     * 从服务器获取BBT相关数据的接口
     * @param time 时间
     * @param requestCallback 请求网络回调函数
     */
    public static void getBbt(int time, RequestCallback requestCallback) {
        JSONObject data= new JSONObject();
        try {
            // time is sent as given, with no validation, so zero or negative values reach
            // bbt/getBbtList unchanged.
            data.put("time",time);

            Log.d(TAG, "bbt/getBbtList=====请求的参数为: " + data.toString());
            WellatecRequestHelper.wellatecJSONObjectRequest("bbt/getBbtList", data, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "======>,json字符串组合异常!");
        }
    }

    /**
     * 上传算法计算完之后的mbbt_data的数据
     * @param mbbts 算法计算所得的mbbt_data的数据
     * @param requestCallback 请求网络回调函数
     */
    private static void uploadMbbt(ArrayList<MBBT_T> mbbts, RequestCallback requestCallback) {
        if (null == mbbts) {
            Log.e(TAG, "传入的mbbtEntity参数为空");
            return;
        }
        JSONObject data= new JSONObject();
        try {
            // Same empty-list behaviour as uploadUci: the builder returns null and the request
            // body has no data key.
            JSONArray dataArray = buildMbbtJsonArray(mbbts);
            data.put(ApiFieldNames.DATA,dataArray);
            Log.d(TAG, "bbt/uploadMbbt=====请求的参数为: " + data.toString());
            WellatecRequestHelper.wellatecJSONObjectRequest("bbt/uploadMbbt", data, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "======>,json字符串组合异常!");
        }
    }

    /**
     * Builds the mbbt_data array, one object per entity in list order, or returns null for a null
     * or empty list.
     */
    static JSONArray buildMbbtJsonArray(ArrayList<MBBT_T> mbbts) throws JSONException {
        if (null == mbbts || mbbts.isEmpty()) {
            Log.d(TAG, "getMBBTUploadParams: 传入的mbbts参数为空");
            return null;
        }

        JSONArray dataArray = new JSONArray();
        for (MBBT_T mbbEntit:mbbts) {
            JSONObject mbbtParam = new JSONObject();

            mbbtParam.put(ApiFieldNames.VALUE,mbbEntit.value);  //温度值
            mbbtParam.put("time",mbbEntit.time);
            mbbtParam.put("time_zone",mbbEntit.timeZone);  //时区
            mbbtParam.put("alg_version",mbbEntit.algVersion);   //算法版本号
            mbbtParam.put("wear_grade",mbbEntit.wearGrade);    //佩戴分级

            // extraData must not be null, because its length is read below; the
            // NullPointerException is caught and logged in uploadMbbt but propagates from
            // doUploadAllData.
            byte[] extra_data = mbbEntit.extraData;
            String extra = Base64Utils.getBASE64(extra_data);
            mbbtParam.put("extra_data",extra); //额外数据
            // extra_len is derived from the array itself, so a 12-byte extraData always gives
            // extra_len 12.
            mbbtParam.put("extra_len",extra_data.length);  //额外数据长度
            mbbtParam.put("raw_time",mbbEntit.rawTime);

            dataArray.put(mbbtParam);
        }
        Log.d(TAG,"getMBBTUploadParams-->"+ dataArray.toString());
        return dataArray;
    }

    /**
     * Delegates each event header to UeiJsonConverter.convertToJSON and collects the results in
     * list order; null or empty input returns null, so event_data is omitted from the combined
     * upload.
     */
    static JSONArray buildEventJsonArray(ArrayList<UEI_HEADER_T> ues) throws JSONException {
        if (null == ues || ues.isEmpty()) {
            Log.d(TAG, "getEventUploadParams: 传入的ueis参数为空");
            return null;
        }

        Log.d(TAG, "getEventUploadParams: 上传的事件为: "+ues);
        JSONArray dataArray = new JSONArray();
        for (UEI_HEADER_T ueiEntit:ues) {
            JSONObject param = UeiJsonConverter.convertToJSON(ueiEntit);

            dataArray.put(param);
        }
        Log.d(TAG,"getEventUploadParams-->"+ dataArray.toString());
        return dataArray;
    }

    /**
     * 上传算法计算完之后的实时数据
     * @param dbbtEntity 算法计算所得的原始数据的实时上传接口dbbt_data的数据
     * @param requestCallback 请求网络回调函数
     */
    public static void doUploadDbbt(ArrayList<RAW_DBBT_T> dbbtEntity, RequestCallback requestCallback) {
        // Only null is rejected here; an empty list is still sent.
        if (null == dbbtEntity) {
            Log.e(TAG, "传入的dbbtEntity参数为空");
            return;
        }
        JSONObject data= new JSONObject();
        try {
            // buildDbbtJsonArray has no empty check, so an empty list sends "data":[] to
            // bbt/uploadDbbt rather than omitting the key as uploadUci and uploadMbbt do.
            JSONArray dataArray = buildDbbtJsonArray(dbbtEntity);
            data.put(ApiFieldNames.DATA,dataArray);

            Log.d(TAG, "bbt/uploadDbbt=====请求的参数为: " + data.toString());
            WellatecRequestHelper.wellatecJSONObjectRequest("bbt/uploadDbbt", data, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "======>,json字符串组合异常!");
        }
    }

    /**
     * Maps the raw readings without any null check, so the caller must pass a non-null list; an
     * empty list returns an empty array.
     */
    static JSONArray buildDbbtJsonArray(ArrayList<RAW_DBBT_T> dbbtEntity) throws JSONException {
        JSONArray dataArray = new JSONArray();
        for (RAW_DBBT_T rawEntit:dbbtEntity) {
            JSONObject dbbtParam = new JSONObject();

            dbbtParam.put(ApiFieldNames.VALUE,rawEntit.value);  //温度值
            dbbtParam.put("time",rawEntit.time);

            dbbtParam.put("sleep_time",rawEntit.sleepTime);    //入睡时间
            dbbtParam.put("wakeup_time",rawEntit.wakeUpTime);    //起床时间

            dbbtParam.put("time_zone",rawEntit.timeZone);  //时区
            dbbtParam.put("alg_version",rawEntit.algVersion);   //算法版本号

            // The wear and removal times go out under the generic start_time and end_time keys.
            dbbtParam.put("start_time",rawEntit.wearTime);    //佩戴时间
            dbbtParam.put("end_time",rawEntit.removeTime);    //脱戴时间
            dbbtParam.put("wear_grade",rawEntit.wearGrade);    //佩戴分级

            dataArray.put(dbbtParam);
        }
        return dataArray;
    }

    /**
     * 上传算法计算完之后的集合静态数据统计的单个静态数据
     * @param data 集合静态统计的单个静态数据
     * @param requestCallback 请求网络回调函数
     */
    public static void doUploadStatisticTemp(String data, String unique_key, int start_time, int end_time, RequestCallback requestCallback) {
        // data is sent as a JSON string value under "data", not parsed into an object or array.
        if (TextUtils.isEmpty(data)) {
            Log.e(TAG, "传入的data参数为空");
            return;
        }
        if (TextUtils.isEmpty(unique_key)) {
            Log.e(TAG, "传入的unique_key参数为空");
            return;
        }

        JSONObject json= new JSONObject();
        try {
            json.put(ApiFieldNames.DATA,data);
            json.put("unique_key",unique_key);
            // start_time and end_time are sent as given; their order is not checked.
            json.put("start_time",start_time);
            json.put("end_time",end_time);

            Log.d(TAG, "bbt/uploadRd=====请求的参数为: " + json.toString());
            WellatecRequestHelper.wellatecJSONObjectRequest("bbt/uploadRd", json, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "======>,json字符串组合异常!");
        }
    }
}
