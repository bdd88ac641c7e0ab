/*
 * Caches a list of RAW_DBBT_T records per user id in a private SharedPreferences file, storing the
 * whole list as one JSON array string. initialize must first store an Application context.
 * getDBBTs, clearDBBTs and saveToPrefs throw a RuntimeException until it has. saveDBBTs reads the
 * stored list through getDBBTs, which parses it with fromJsonArray and fromJson. It then appends
 * records whose time is not yet stored and writes the merged list back through saveToPrefs, which
 * serializes it with toJsonArray and toJson. Each save replaces the stored array, so callers must
 * always write the full list.
 */
package com.wellatec.bbtlib.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.wellatec.bbtalg.entity.RAW_DBBT_T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DBBT 的数据存储的辅助类.
 * 内部涉及到JSON格式化对象.
 *
 */
public class DbbtCache {

    private final static String TAG = "DBBTSp";

    /**
     * Appended to the id to form the preferences file name, e.g. id "abc" gives the file
     * "abccache_spf", so each id has its own file.
     */
    private static final String CACHE_SUFFIX = "cache_spf";

    /**
     * The single key holding the entire list; writing it overwrites the previous array rather than
     * adding to it.
     */
    private static final String CACHE_KEY = "dbbt_datas_cache";

    /**
     * Shared by all static methods and set only by initialize; it stays null until then.
     */
    private static Context appContext;


    /**
     * 初始化方法.
     *
     * @param context 必须是Application对象
     */
    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("传入的参数为空");
        }
        // Only an Application instance is accepted; any other Context, such as an Activity, is
        // rejected with IllegalStateException.
        if (!(context instanceof Application)) {
            throw new IllegalStateException("传入的参数的类型不匹配");
        }
        appContext = context;
    }

    /**
     * 将本次产生的DBBT数据集合保存到本地.
     *
     * @param uuid  保存的用户的ID. ，因为需要根据用户来保存DBBTs数据.
     * @param dBBTs 已经产生的DBBT集合.
     * @return boolean
     */
    private static boolean saveToPrefs(String uuid, List<RAW_DBBT_T> dBBTs) {
        // The context check comes before the id check, so a missing initialize throws even when
        // the id is empty.
        if (appContext == null) {
            throw new RuntimeException("必须先调用initialize方法进行初始化");
        }
        if (TextUtils.isEmpty(uuid)) {
            Log.e(TAG, "传入的用户的UUID为空");
            return false;
        }
        if (dBBTs == null) {
            Log.e(TAG, "传入的DBBT集合为null");
            return false;
        }
        // Uses the same file name as getDBBTs and clearDBBTs, which is what ties the three
        // together.
        SharedPreferences sPreferences = appContext.getSharedPreferences(uuid + CACHE_SUFFIX, Context.MODE_PRIVATE);
        Log.e(TAG, "saveDBBTsById: 缓存的dbbt数据为：" + dBBTs);
        try {
            JSONArray dbbtJson = toJsonArray(dBBTs);
            SharedPreferences.Editor saveDbbtSpEditor = sPreferences.edit();
            saveDbbtSpEditor.putString(CACHE_KEY, dbbtJson.toString());
            Log.e(TAG, "saveDBBTsById:缓存的dbbt数据转换为JSONArray=====》 " + dbbtJson.toString());
            // commit writes synchronously and returns whether the write succeeded, which is this
            // method's result.
            return saveDbbtSpEditor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将DBBT数据集合转换为JSONArray对象.
     *
     * @param dbbtS 源数据集合
     * @return JSONArray 目标数据集合
     * @throws JSONException
     */
    private static JSONArray toJsonArray(List<RAW_DBBT_T> dbbtS) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (RAW_DBBT_T rawDbbt : dbbtS) {
            jsonArray.put(toJson(rawDbbt));
        }
        return jsonArray;
    }


    /**
     * 将获取的JSONArray对象转换为DBBT数据集合.
     *
     * @param jsArr 目标数据集合
     * @return DBBT数据集合.
     * @throws JSONException
     */
    private static ArrayList<RAW_DBBT_T> fromJsonArray(JSONArray jsArr) throws JSONException {
        int length = jsArr.length();
        ArrayList<RAW_DBBT_T> dbbTArrayList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            // Errors are caught per index, so a bad element is dropped alone and the rest keep
            // their stored order.
            try {
                dbbTArrayList.add(fromJson(jsArr.getJSONObject(i)));
            } catch (JSONException e) {
                Log.e(TAG, "fromJsonArray: 跳过无法解析的DBBT, index=" + i, e);
            }
        }
        return dbbTArrayList;
    }

    /**
     * DBBT对象转换为JSONObject对象.
     *
     * @param rawDbbt DBBT对象
     * @return JSONObject对象
     * @throws JSONException异常
     */
    private static JSONObject toJson(RAW_DBBT_T rawDbbt) throws JSONException {
        JSONObject dbbtJso = new JSONObject();
        // These key names must match the ones read in fromJson; renaming one here makes every
        // stored element fail to parse and be skipped.
        dbbtJso.put("value", rawDbbt.value);
        dbbtJso.put("time", rawDbbt.time);
        dbbtJso.put("sleepTime", rawDbbt.sleepTime);
        dbbtJso.put("wakeUpTime", rawDbbt.wakeUpTime);
        dbbtJso.put("timeZone", rawDbbt.timeZone);
        dbbtJso.put("wearGrade", rawDbbt.wearGrade);
        dbbtJso.put("algVersion", rawDbbt.algVersion);
        dbbtJso.put("wearTime", rawDbbt.wearTime);
        dbbtJso.put("removeTime", rawDbbt.removeTime);
        return dbbtJso;
    }

    /**
     * 将JSONObject对象转换为DBBT对象.
     *
     * @param jsObj DBBT的JSON对象
     * @return DBBT 对象
     * @throws JSONException
     */
    private static RAW_DBBT_T fromJson(JSONObject jsObj) throws JSONException {
        int value = jsObj.getInt("value");
        int time = jsObj.getInt("time");
        int zzTime = jsObj.getInt("sleepTime");
        int wakeUpTime = jsObj.getInt("wakeUpTime");
        int timeZone = jsObj.getInt("timeZone");
        int wearGrade = jsObj.getInt("wearGrade");
        String algVersion = jsObj.getString("algVersion");
        int wearTime = jsObj.getInt("wearTime");
        int removeTime = jsObj.getInt("removeTime");
        // The arguments are passed in a different order from the keys written in toJson (wearTime
        // and removeTime before wearGrade and timeZone), so a change on either side must be
        // checked against the RAW_DBBT_T constructor.
        return new RAW_DBBT_T(
                value, time,
                zzTime, wakeUpTime,
                wearTime, removeTime,
                wearGrade, timeZone,
                algVersion);
    }

    /**
     * 根据用户的ID来获取对应的DBBT的数据集合.
     *
     * @param uuid 用户的ID.
     * @return 此用户对应的保存在本地的DBBT数据集合.
     */
    public static ArrayList<RAW_DBBT_T> getDBBTs(String uuid) {
        if (appContext == null) {
            throw new RuntimeException("必须先调用initialize方法进行初始化");
        }
        if (TextUtils.isEmpty(uuid)) {
            Log.e(TAG, "传入的用户的UUID为空");
            // Returns null here, unlike the empty list returned when the id has nothing stored.
            return null;
        }
        SharedPreferences sPreferences = appContext.getSharedPreferences(uuid + CACHE_SUFFIX, Context.MODE_PRIVATE);

        // The default is an empty JSON array, so a missing key parses to an empty list instead of
        // failing.
        String dbbtArrs = sPreferences.getString(CACHE_KEY, new JSONArray().toString());
        Log.e(TAG, "getDBBTs:获取缓存的dbbt数据为： " + dbbtArrs);
        // Stays null if the stored string is not a valid JSON array, so callers get null both for
        // an empty id and for unreadable data.
        ArrayList<RAW_DBBT_T> dbbTArrayList = null;
        try {
            // An element missing a key is skipped; the rest of the list is kept.
            dbbTArrayList = fromJsonArray(new JSONArray(dbbtArrs));
            Log.e(TAG, "getDBBTs: 获取缓存的dbbt数据转换后为：" + dbbTArrayList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dbbTArrayList;
    }

    /**
     * 清空所有的缓存的数据.
     *
     * @param uuid 清除指定的用户的记录.
     * @return boolean
     */
    public static boolean clearDBBTs(String uuid) {
        if (appContext == null) {
            throw new RuntimeException("必须先调用initialize方法进行初始化");
        }
        if (TextUtils.isEmpty(uuid)) {
            Log.e(TAG, "传入的用户的UUID为空");
            return false;
        }
        SharedPreferences sPreferences = appContext.getSharedPreferences(uuid + CACHE_SUFFIX, Context.MODE_PRIVATE);
        SharedPreferences.Editor clearDbbtSpEditor = sPreferences.edit();
        // clear removes every key in this id's file, not only the list key.
        clearDbbtSpEditor.clear();
        return clearDbbtSpEditor.commit();
    }

    /**
     * 根据传入的SN号和DBBT集合依次进行存储.
     * 增量添加存入的数据.
     * 避免重复的数据进行存储.
     *
     * @param SN    唯一标识.
     * @param dbbTs 需要存储的数据集合.
     */
    public static void saveDBBTs(String SN, List<RAW_DBBT_T> dbbTs) {
        if (TextUtils.isEmpty(SN)) {
            Log.e(TAG, "saveDBBTs: 传入的SN号为空");
            return;
        }
        // A null or empty input returns before any read or write, so nothing is stored.
        if (null == dbbTs || dbbTs.size() < 1) {
            Log.e(TAG, "saveDBBTs: 传入的计算过程中的DBBT集合为空");
            return;
        }
        Log.d(TAG, "saveDBBTs: 待保存的DBBT为： " + dbbTs);

        List<RAW_DBBT_T> localDbbt = getDBBTs(SN);
        // With nothing usable stored (null or empty), the new list is saved as given, without
        // checking it for duplicate times.
        if (null == localDbbt || localDbbt.size() < 1) {
            saveToPrefs(SN, dbbTs);
        } else {
            Log.d(TAG, "saveDBBTs: 本地已经缓存的DBBT为: " + localDbbt);
            for (RAW_DBBT_T dbbt : dbbTs) {
                // Duplicates are judged by time alone. Example: stored times [100, 200] and new
                // times [200, 300] give [100, 200, 300]. New records are added to localDbbt during
                // the loop, so a later new record with the same time as an earlier one is also
                // skipped.
                long newDbbtTime = dbbt.time;
                boolean has = false;
                for (RAW_DBBT_T oldDbbt : localDbbt) {
                    long oldDbbtTime = oldDbbt.time;
                    if (newDbbtTime == oldDbbtTime) {
                        Log.d(TAG, "saveDBBTs: 有重复的DBBT. oldDBBT: " + oldDbbt + " ,newDBBT: " + dbbt);
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    localDbbt.add(dbbt);
                }
            }
            Log.d(TAG, "saveDBBTs: 保存已经产生的所有的dbbt数据为: " + localDbbt);
            // The boolean from saveToPrefs is ignored, so a failed write is not reported to the
            // caller.
            saveToPrefs(SN, localDbbt);
        }
        // Re-reads and re-parses the file only to log what ended up stored.
        Log.d(TAG, "saveDBBTs: 再次获取本地保存的DBBT集合数据为: " + getDBBTs(SN));
    }


}
