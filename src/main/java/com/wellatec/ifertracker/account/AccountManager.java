/*
 * Keeps the signed-in account in memory and mirrors it to the AppPrefHelper preferences. The
 * singleton is built on the first getInstance call. Its constructor copies uuid and token from the
 * preferences, and copies the cycle values from the stored personal-info JSON, so the account
 * survives a restart. saveAccountInfo and saveToLocal update both memory and preferences, while
 * saveCycleInfo only touches memory. getUUID refuses to answer when no uuid is held, and clear,
 * called by LogoutManager, wipes the preferences and starts a fresh AccountInfo.
 */
package com.wellatec.ifertracker.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.wellatec.ifertracker.account.info.AccountInfo;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>function:</b> 账户信息保存为文件的实现类
 *
 */
public class AccountManager implements AccountService {

    private static final String TAG = "AccountManager";

    private static AccountManager instance;

    /**
     * Replaced wholesale by clear, so a caller that kept the object returned by getAccountInfo
     * still holds the old values afterwards.
     */
    private AccountInfo accountInfo = new AccountInfo();

    private Context context;

    private AccountManager() {

        // Relies on AppPrefHelper.initialize having run, which WellatecApplication does early in
        // onCreate.
        AppPrefHelper prefHelper = AppPrefHelper.getInstance();
        accountInfo.setUuid(prefHelper.getUUID());
        accountInfo.setToken(prefHelper.getAccessToken());
        // getPersonalCenterBeanFromLocal never returns null: with no stored JSON, or when parsing
        // fails, it returns a bean from the no-argument constructor, and that bean's cycle values
        // are copied in.
        PersonalCenterBean bean = getPersonalCenterBeanFromLocal();
        if (bean != null) {
            this.saveCycleInfo(bean.getMenses_days(), bean.getMenses_cycle_days(), bean.getLast_Mens_Date());
        }
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                // The second check under the class lock stops a thread that was waiting on the
                // lock from building another instance once the first thread has finished.
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void saveAccountInfo(String uuid, String accessToken) {

        // Memory and preferences are both written, so the constructor restores this uuid and token
        // on the next process start.
        accountInfo.setUuid(uuid);
        accountInfo.setToken(accessToken);

        AppPrefHelper prefHelper = AppPrefHelper.getInstance();
        prefHelper.setUUID(uuid);
        prefHelper.setAccessToken(accessToken);
    }

    @Override
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    public String getUUID() {

        String uuid = accountInfo.getUuid();
        // Null and empty both count as not logged in, as right after clear; callers must log in
        // first or handle the RuntimeException.
        if (TextUtils.isEmpty(uuid)) {
            throw new RuntimeException("AccountManager没有登录,必须先登录");
        }
        return uuid;
    }

    @Override
    public void saveCycleInfo(int menLen, int cycleLen, int lastMensesDate) {
        // Only the in-memory AccountInfo changes; nothing is written to preferences here.
        accountInfo.setMenLen(menLen);
        accountInfo.setCycleLen(cycleLen);
        accountInfo.setLastMensesDate(lastMensesDate);
    }


    /**
     * 从本地存储中获取个人资料信息对象
     *
     * @return PersonalCenterBean对象
     */
    public static PersonalCenterBean getPersonalCenterBeanFromLocal() {
        AppPrefHelper appPrefHelper = AppPrefHelper.getInstance();
        String rs = appPrefHelper.getUserInfo();
        Log.e(TAG, "initPersonalCenterBean获取的本地个人信息json串是:   " + rs);
        // Missing or empty stored JSON gives an empty bean rather than null.
        if (TextUtils.isEmpty(rs)) {
            return new PersonalCenterBean();
        }
        PersonalCenterBean bean;
        try {
            JSONObject jsonObj = new JSONObject(rs);
            bean = parseBeanFromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "getPersonalCenterBeanFromLocal: 解析异常");
            bean = new PersonalCenterBean();
        }
        return bean;
    }

    /**
     * nick, the_height and the_weight are required: when any of them is absent, JSONException
     * propagates and the caller falls back to an empty bean. Other fields are optional; for
     * example, {"nick":"a","the_height":160,"the_weight":50} parses with menses_days -1,
     * profession 0, birthday -1 and empty strings for the name, description and image.
     */
    private static PersonalCenterBean parseBeanFromJson(JSONObject jsonObj) throws JSONException {

        String nick = jsonObj.getString("nick");
        String realName = jsonObj.optString("true_name", "");
        int profession = jsonObj.optInt("profession", 0);
        String intro = jsonObj.optString("description", "");
        long birthday = jsonObj.optLong("birthday", -1);
        int height = jsonObj.getInt("the_height");
        int weight = jsonObj.getInt("the_weight");
        String imgUrl = jsonObj.optString("user_img", "");
        int mensesDays = jsonObj.optInt("menses_days", -1);
        int mensesCircleDays = jsonObj.optInt("menses_cycle_days", -1);
        int mensesCircleState = jsonObj.optInt("menses_is_regular", -1);
        int isSick = jsonObj.optInt("disease", -1);
        int preparePregnantTime = jsonObj.optInt("prepare_pregnant_time", -1);
        int babyNum = jsonObj.optInt("baby_num", -1);
        int pregnancyHistory = jsonObj.optInt("pregnancy_history", -1);
        PersonalCenterBean bean = new PersonalCenterBean(nick, profession, intro, realName, birthday,
                height, weight, mensesDays, mensesCircleDays, mensesCircleState,
                isSick, preparePregnantTime, babyNum, pregnancyHistory, imgUrl);
        Log.d(TAG, "covertToPersonalBean: 解析后的用户信息：" + bean.toString());
        return bean;
    }


    @Override
    public void saveToLocal(PersonalCenterBean bean) {
        //  saving bean to shared_preferences:
        AppPrefHelper appPrefHelper = AppPrefHelper.getInstance();
        // The bean is stored whole as fastjson text, and its cycle values are then pushed into
        // memory so getAccountInfo matches what was saved.
        String userInfo = JSON.toJSONString(bean);
        appPrefHelper.setUserInfo(userInfo);
        saveCycleInfo(bean.getMenses_days(), bean.getMenses_cycle_days(), bean.getLast_Mens_Date());
    }

    /**
     * Clears the preferences and resets the account info held in memory.
     */
    public void clear() {
        // Clears everything AppPrefHelper holds, including uuid and token, so getUUID throws until
        // saveAccountInfo runs again.
        AppPrefHelper.getInstance().clear();
        accountInfo = new AccountInfo();
    }

}
