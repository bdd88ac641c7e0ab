/*
 * Keeps the pregnancy module's cached server data and per-item UI states in one private
 * SharedPreferences file. initialize must be called with a Context before the first getInstance,
 * which lazily builds the single instance and opens the file once. The participant count, puzzle
 * data and tips are stored as whole JSON strings and replaced on each save. getPregCount0 and
 * updatePregDataOneMessage parse them back with fastjson. Thumb states are kept as a string set
 * per message id, and posted states as an int per contact id, each under a key made by appending
 * the id to a fixed prefix.
 */
package com.meldarix.pregnancymodule.shared_preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meldarix.array.CollectionUtils;
import com.meldarix.pregnancymodule.PregnancyConfig;
import com.meldarix.pregnancymodule.data.PregDataEntity;
import com.meldarix.pregnancymodule.http.HandlePregnancyHttp;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 功    能：孕期的shared_Preferences 存储
 */
public class PregnancySharedPreferences {
    private static final String TAG = "PregnancyShared...";
    /**
     * key Json中的时间字段
     */
    public static final String JSONKEY_UTPDATE_TIME = "updateTime";
    /**
     * key Json中value的字段为 value
     */
    public static final String JSONKEY_VALUE = "value";

    /**
     * shared   存储基础数据Name
     */
    private static final String SHARED_NAME_PUBLIC = "shared_name_public";
    /**
     * shared  孕期参与人数
     */
    private static final String SHARED_KEY_PREG_COUNT = "shared_key_preg_count";
    /**
     * shared  孕期拼图数据
     */
    private static final String SHARED_KEY_PREG_DATA = "shared_key_preg_data";
    /**
     * shared  孕期小知识
     */
    private static final String SHARED_KEY_PREG_TIPS = "shared_key_preg_tips";
    /**
     * shared  点赞状态
     */
    private static final String SHARED_KEY_THUMB_STATE = "shared_key_Thumb_state";
    /**
     * shared  孕期发布状态
     */
    private static final String SHARED_KEY_POSTED_STATE = "shared_key_posted_state";
    /**
     * 无效值
     */
    private static final int BACK_STATE_UNKNOWN = -1;
    /**
     * 无效值
     */
    public static final int POSTED_STATE_UNKNOWN = -1;
    /**
     * 发布状态成功
     */
    public static final int POSTED_STATE_YES = 1;
    /**
     * 发布状态失败
     */
    public static final int POSTED_STATE_NO = 2;

    public static final int BACK_STATE_BACK_YES = 1;
    public static final int BACK_STATE_BACK_NO = 2;
    public static final int BACK_STATE_APPLY_NO = 3;

    /**
     * Read only when the instance is first built, so calling initialize again later does not
     * reopen the file for an instance that already exists.
     */
    private static Context sContext;

    private static PregnancySharedPreferences sSharedPrefHelper;
    private SharedPreferences preferences;


    /**
     * Private so that every caller goes through getInstance, which has already checked that
     * sContext is set.
     */
    private PregnancySharedPreferences() {
        preferences = sContext.getSharedPreferences(SHARED_NAME_PUBLIC, Context.MODE_PRIVATE);
    }

    /**
     * 在自己的Application中调用该方法进行该类的Context的初始化
     */
    public static void initialize(Context context) {
        sContext = context;
    }

    /**
     * 单例方法
     */
    public static PregnancySharedPreferences getInstance() {
        if (sContext == null) {
            throw new IllegalArgumentException(TAG + "必须先调用initialize方法初始化为全局的Context对象");
        }
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both saw null from each building an instance.
        if (sSharedPrefHelper == null) {
            synchronized (PregnancySharedPreferences.class) {
                if (sSharedPrefHelper == null) {
                    sSharedPrefHelper = new PregnancySharedPreferences();
                }
            }
        }
        return sSharedPrefHelper;
    }


    //孕期参与人数数据[本地保存老数据]  start

    /**
     * shared 存储 孕期参与人数 数据(本质是个json)
     */
    public void setOrUpadtePregCount(String json) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(SHARED_KEY_PREG_COUNT, json);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after this already sees the new text.
        edit.apply();
    }

    /**
     * shared 拿到原生json字符串
     */
    public String getPregCount() {
        return preferences.getString(SHARED_KEY_PREG_COUNT, null);
    }

    /**
     * shared  转换成可用的参与总人数
     */
    public int getPregCount0() {
        // Expects the stored text to be an object with an int under the value key. When nothing
        // has been stored the parse gives null, which is logged and reported as 0; a missing value
        // key also yields 0.
        JSONObject jsonObject = JSON.parseObject(getPregCount());
        if (jsonObject==null){
            PregnancyConfig.logCallback.logPreg(TAG,"shared中没有存储好孕总人数");
            return 0;
        }
        return jsonObject.getIntValue(PregnancySharedPreferences.JSONKEY_VALUE);
    }

    //孕期参与人数数据  end


    //点赞状态[本地保存老数据]  start

    /**
     * shared 存储 点赞状态,每个拼图一个key,状态叠加存储在Set中
     *
     * @param messageId 拼图Id
     * @param state     点赞状态
     */
    public void setThumbState(String messageId, int state) {
        // Each message gets its own key: messageId 42 gives shared_key_Thumb_state_42. States only
        // accumulate, so saving 1 then 2 leaves {"1","2"}, and saving the same state twice keeps
        // one entry.
        String homeId = SHARED_KEY_THUMB_STATE + "_" + messageId;//其实是单个拼图的Id
        Set<String> stringSet = preferences.getStringSet(homeId, new HashSet<String>());
        // The set handed back by getStringSet must not be changed in place, so it is copied, and
        // the copy is what gets written.
        Set<String> setData = new HashSet<>(stringSet);//得到
        setData.add(state + "");

        SharedPreferences.Editor edit = preferences.edit();
        edit.putStringSet(homeId, setData);
        edit.apply();
    }

    /**
     * shared 拿到 每个拼图里点赞状态的Set
     */
    public Set<String> getThumbState(String messageId) {
        String key = SHARED_KEY_THUMB_STATE + "_" + messageId;
        // Returns the stored set itself, or a new empty set when the key is absent. Callers should
        // not modify it.
        return preferences.getStringSet(key, new HashSet<String>());
    }
    //点赞状态  end

    //孕期拼图数据 [本地保存老数据]  START

    /**
     * 本地存储(内部就是直接的替换) 把整个response中数据存储在本地
     */
    public void setOrUpdatePregData(String json) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(SHARED_KEY_PREG_DATA, json);
        edit.apply();
    }

    /**
     * 更新本地存储中messageId为指定值的拼图的点赞数
     * @param messageId       拼图Id
     * @param updateApplaudCount 修改后点赞数
     */
    public void updatePregDataOneMessage(int messageId, int updateApplaudCount) {
        // Rewrites one item inside the cached response. The stored JSON is parsed and turned into
        // entities, the first entity whose messageId matches gets the new applaud count, and the
        // whole list is saved again. If nothing is stored, the list is empty or no id matches,
        // storage is left unchanged.
        JSONObject json = JSON.parseObject(preferences.getString(SHARED_KEY_PREG_DATA, null));
        if (json==null){
            return;
        }
        //转成对应的实体类数据.拿去遍历操作
        List<PregDataEntity> lists = HandlePregnancyHttp.jsonObject2PregDataEntity2(json);
        if (CollectionUtils.isEmpty(lists)){
            return;
        }
        boolean isRe=false;
        for (int i = 0; i < lists.size(); i++) {
            PregDataEntity pregDataEntity = lists.get(i);
            if (pregDataEntity.messageId ==messageId) {
                pregDataEntity.applaudCount = updateApplaudCount;//更新点赞数
                isRe=true;
                break;
            }
        }
        // Only the value key is replaced, with the reserialized list. Every other top-level key of
        // the stored object is kept as it was before it is saved again.
        if (isRe){
            //数据有变化,重新存储到本地
            json.put(PregnancySharedPreferences.JSONKEY_VALUE, (JSONArray) JSON.toJSON(lists));
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(SHARED_KEY_PREG_DATA, json.toString());
            edit.apply();
            PregnancyConfig.logCallback.logPreg(TAG,"更新本地成功后-->>"+json.toString());

        }
    }

    /**
     * 拿到本地存储的具体数据Json串
     */
    public String getPregData() {
        return preferences.getString(SHARED_KEY_PREG_DATA, null);
    }
    //孕期拼图数据 END

    //小知识数据[本地保存老数据] START

    /**
     * shared  存储 孕期小知识
     */
    public void setOrUpdatePregTips(String json) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(SHARED_KEY_PREG_TIPS, json);
        edit.apply();
    }

    /**
     * shared   拿到 孕期小知识
     */
    public String getPregTips() {
        return preferences.getString(SHARED_KEY_PREG_TIPS, null);
    }

    //小知识数据[本地保存老数据] END

    //保存当前拼图的发布成功和失败的 状态数据[本地保存老数据]   START

    /**
     * shared  保存当前拼图的发布成功和失败的 状态数据
     *
     * @param contactId 联系人或是产检的Id
     * @param postState 发布状态 参考开头常量命名
     */
    public void setPostedState(String contactId, int postState) {
        SharedPreferences.Editor edit = preferences.edit();
        // The id is appended with no separator, unlike the thumb keys, so contactId "7" gives
        // shared_key_posted_state7.
        edit.putInt(SHARED_KEY_POSTED_STATE + contactId, postState);
        edit.apply();
    }

    /**
     * shared  获取当前拼图的发布成功和失败的 状态数据
     *
     * @param contactId 联系人或是产检的Id
     */
    public int getPostedState(String contactId) {
        // POSTED_STATE_UNKNOWN (-1) comes back when no state has ever been saved for this id.
        return preferences.getInt(SHARED_KEY_POSTED_STATE + contactId, POSTED_STATE_UNKNOWN);
    }

    //保存当前拼图的发布成功和失败的 状态[本地保存老数据]   END
}
