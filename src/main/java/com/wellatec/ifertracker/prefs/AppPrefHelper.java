/*
 * Process-wide singleton over the "APPLICATION_SP" preferences file that holds account, token and
 * first-run values. initialize must be called with the Application before the first getInstance,
 * which builds the one instance lazily and keeps its SharedPreferences for every later read and
 * write. Each setter opens its own editor and calls apply, so the value is visible in memory at
 * once and reaches disk in the background. setUUID and setAccessToken also copy their values into
 * static fields of PregnancyMainActivity, and clear wipes everything except the account.
 */
package com.wellatec.ifertracker.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meldarix.pregnancymodule.PregnancyMainActivity;
import com.wellatec.ifertracker.util.ValidationUtils;

/**
 * app应用通用参数都放到这里进行保存
 */
public class AppPrefHelper {
    /**
     * Set only by initialize; getInstance refuses to build the singleton unless this holds an
     * Application instance.
     */
    private static Context appContext; // application context
    private static final String LOG_TAG = "SharedPrefHelper--->";
    /**
     * Opened once in the constructor and reused by every getter and setter of the instance.
     */
    private SharedPreferences prefs;
    private static final String PREFS_NAME = "APPLICATION_SP";
    /**
     * Keys inside PREFS_NAME; each getter supplies its own default when a key is absent: mostly ""
     * for strings, -1 for most ints and 0 for most longs.
     */
    private static final String USER_INFO_KEY = "userInfo";
    private static final String ACCOUNT_KEY = "account";
    private static final String PASSWORD_KEY = "password";
    private static final String UUID_KEY = "uuid";
    private static final String ACCESS_TOKEN_KEY = "accessToken";
    private static final String TOKEN_TIME_KEY = "tokenTime";
    private static final String VALID_TIME_KEY = "validTime";
    private static final String IS_VALID_NOW_KEY = "isValidNow";
    private static final String EMAIL_KEY = "email";
    private static final String TEL_KEY = "tel";
    private static final String EMAIL_ACTIVE_KEY = "emailActive";
    private static final String LANGUAGE_KEY = "language";
    private static final String ACCOUNT_TYPE_KEY = "accountType";
    private static final String IS_REQUEST_ACCESS_TOKEN_KEY = "isRequestAccessToken";
    private static final String LAST_REQUEST_ACCESS_TOKEN_DATE_KEY = "lastRequestAccessTokenDate";
    private static final String LOGIN_TYPE_KEY = "loginType";
    private static final String SEND_HIGH_TEMP_TIME_KEY = "send_high_temp_time";
    private static final String SEND_ACTIVATE_EMAIL_TIME_KEY = "send_activate_email_time";
    private static final String IS_FIRST_KEY = "is_first";
    private static final String HEIGHT_IS_FIRST_KEY = "height_is_first";
    /**
     * The stored key starts with a capital W; renaming it would orphan values already saved under
     * it.
     */
    private static final String WEIGHT_IS_FIRST_KEY = "Weight_is_first";
    private static final String IS_LOW_BATTERY_KEY = "is_low_battery";
    private static final String REFRESH_TOKEN_KEY = "refresh_token";

    /**
     * Built lazily by getInstance and then returned on every later call.
     */
    private static AppPrefHelper instance;

    /**
     * Private, so instances come only from getInstance, which has already checked that appContext
     * is set before this reads it.
     */
    private AppPrefHelper() {
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取PrefHelper实例
     *
     * @return PrefHelper
     */
    public static AppPrefHelper getInstance() {
        // 校验appContext是否已经初始化，若未初始化直接抛异常
        if (appContext == null || !(appContext instanceof Application)) {
            // Also reached when initialize received an Activity or any other non-Application
            // Context, not only when it was never called.
            throw new IllegalArgumentException(LOG_TAG + "必须先调用initialize方法初始化为全局的Context对象");
        }
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            // 未初始化则通过synchronized双重校验锁来创建对象
            synchronized (AppPrefHelper.class) {
                if (instance == null) {
                    instance = new AppPrefHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化Application,该方法必须在Application中初始化
     *
     * @param context appContext
     */
    public static void initialize(Context context) {
        // Accepts any Context, but only an Application passes getInstance's check; calling it
        // again after the instance exists does not change the prefs that instance already holds.
        appContext = context;
    }

    /**
     * 清空该SharePreference的所有值
     */
    public void clearSharedPref() {
        // Removes every key, including the account that clear() keeps.
        prefs.edit().clear().apply();
    }

    public String getUserInfo() {
        return prefs.getString(USER_INFO_KEY, "");
    }

    public void setUserInfo(String json) {
        prefs.edit().putString(USER_INFO_KEY, json).apply();
    }

    public String getAccount() {
        return prefs.getString(ACCOUNT_KEY, "");
    }

    public void setAccount(String account) {
        SharedPreferences.Editor editor = prefs.edit();
        // The account is always written; passing null removes the key, because SharedPreferences
        // treats a null string value as a removal.
        editor.putString(ACCOUNT_KEY, account); // 缓存用户账号
        // 根据账号类型将账号缓存到电话号码或者是邮箱
        if (!TextUtils.isEmpty(account)) {
            // Only a non-empty account reaches here; a value ValidationUtils.isNumberVerify
            // accepts goes to the tel slot and anything else to the email slot. An empty or null
            // account leaves the earlier email and tel untouched.
            if (!ValidationUtils.isNumberVerify(account)) {
                editor.putString(EMAIL_KEY, account);
            } else {
                editor.putString(TEL_KEY, account);
            }
        }
        // One apply commits the account and its contact slot together.
        editor.apply();
    }

    public String getPassword() {
        return prefs.getString(PASSWORD_KEY, "");
    }

    public void setPassword(String password) {
        prefs.edit().putString(PASSWORD_KEY, password).apply();
    }

    public String getUUID() {
        return prefs.getString(UUID_KEY, "");
    }

    public void setUUID(String uuid) {
        prefs.edit().putString(UUID_KEY, uuid).apply();
        // Keeps the pregnancy module's static copies in step with the stored UUID; they are set
        // even when uuid is empty or null.
        PregnancyMainActivity.getAccountUUID = uuid;
        PregnancyMainActivity.getCurrentUserUUID = uuid;
    }

    public String getAccessToken() {
        return prefs.getString(ACCESS_TOKEN_KEY, "");
    }

    public void setAccessToken(String accessToken) {
        prefs.edit().putString(ACCESS_TOKEN_KEY, accessToken).apply();
        // Same mirroring for the token, so the pregnancy module reads the token without going
        // through this class.
        PregnancyMainActivity.getAccessToken = accessToken;
    }

    public long getTokenCreateTime() {
        // 0 means no creation time has been stored.
        return prefs.getLong(TOKEN_TIME_KEY, 0);
    }

    public void setTokenCreateTime(long tokenCreateTime) {
        prefs.edit().putLong(TOKEN_TIME_KEY, tokenCreateTime).apply();
    }

    public long getTokenValidTime() {
        return prefs.getLong(VALID_TIME_KEY, 0);
    }

    public void setTokenValidTime(long tokenValidTime) {
        prefs.edit().putLong(VALID_TIME_KEY, tokenValidTime).apply();
    }

    public String isTokenIsValid() {
        // Stored as a string, with "-1" returned when nothing has been saved.
        return prefs.getString(IS_VALID_NOW_KEY, "-1");
    }

    public void setTokenIsValid(String isValid) {
        prefs.edit().putString(IS_VALID_NOW_KEY, isValid).apply();
    }

    public void setRefreshToken(String refresh_token) {
        prefs.edit().putString(REFRESH_TOKEN_KEY, refresh_token).apply();
    }

    public String getRefreshToken() {
        return prefs.getString(REFRESH_TOKEN_KEY, "");
    }

    public String getEmail() {
        return prefs.getString(EMAIL_KEY, "");
    }

    public void setEmail(String email) {
        prefs.edit().putString(EMAIL_KEY, email).apply();
    }

    public String getTel() {
        return prefs.getString(TEL_KEY, "");
    }

    public void setTel(String tel) {
        prefs.edit().putString(TEL_KEY, tel).apply();
    }

    public int getEmailActive() {
        // -1 means the state was never saved.
        return prefs.getInt(EMAIL_ACTIVE_KEY, -1);
    }

    public void setEmailActive(int active) {
        prefs.edit().putInt(EMAIL_ACTIVE_KEY, active).apply();
    }

    public String getLanguage() {
        return prefs.getString(LANGUAGE_KEY, "");
    }

    public void setLanguage(String language) {
        prefs.edit().putString(LANGUAGE_KEY, language).apply();
    }

    public int getRVMAccountType() {
        return prefs.getInt(ACCOUNT_TYPE_KEY, -1);
    }

    public void setRVMAccountType(int accountType) {
        prefs.edit().putInt(ACCOUNT_TYPE_KEY, accountType).apply();
    }

    public boolean isRequestAccessToken() {
        return prefs.getBoolean(IS_REQUEST_ACCESS_TOKEN_KEY, false);
    }

    public void setRequestAccessToken(boolean isRequestAccessToken) {
        prefs.edit().putBoolean(IS_REQUEST_ACCESS_TOKEN_KEY, isRequestAccessToken).apply();
    }

    public long getLastRequestAccessTokenDate() {
        return prefs.getLong(LAST_REQUEST_ACCESS_TOKEN_DATE_KEY, 0);
    }

    public void setLastRequestAccessTokenDate(long date) {
        prefs.edit().putLong(LAST_REQUEST_ACCESS_TOKEN_DATE_KEY, date).apply();
    }

    public int getLoginType() {
        return prefs.getInt(LOGIN_TYPE_KEY, -1);
    }

    public void setLoginType(int type) {
        prefs.edit().putInt(LOGIN_TYPE_KEY, type).apply();
    }

    public long getSendHighTempTime() {
        // Saved as an int and widened to long on read, so the value has to fit the int range that
        // the setter's parameter already enforces.
        return prefs.getInt(SEND_HIGH_TEMP_TIME_KEY, 0);
    }

    public void setSendHighTempTime(int sendTime) {
        prefs.edit().putInt(SEND_HIGH_TEMP_TIME_KEY, sendTime).apply();
    }

    public long getSendActivateEmailTime() {
        // -1 means never sent, unlike the 0 defaults of the other time values.
        return prefs.getLong(SEND_ACTIVATE_EMAIL_TIME_KEY, -1);
    }

    public void setSendActivateEmailTime(long sendTime) {
        prefs.edit().putLong(SEND_ACTIVATE_EMAIL_TIME_KEY, sendTime).apply();
    }

    public void setIsFirst(boolean isFirst) {
        prefs.edit().putBoolean(IS_FIRST_KEY, isFirst).apply();
    }

    public boolean isFirst() {
        // Defaults to false when nothing is stored, while the height and weight flags below
        // default to true.
        return prefs.getBoolean(IS_FIRST_KEY, false);
    }

    public void setHeightFirst(boolean isFirst) {
        prefs.edit().putBoolean(HEIGHT_IS_FIRST_KEY, isFirst).apply();
    }

    public boolean isHeightFirst() {
        return prefs.getBoolean(HEIGHT_IS_FIRST_KEY, true);
    }

    public boolean isWeightFirst() {
        return prefs.getBoolean(WEIGHT_IS_FIRST_KEY, true);
    }

    public void setWeightFirst(boolean isFirst) {
        prefs.edit().putBoolean(WEIGHT_IS_FIRST_KEY, isFirst).apply();
    }

    /**
     * The caller chooses the key, which shares this file with the fixed keys above, so it must not
     * reuse one of them; clear and clearSharedPref remove these entries too.
     */
    public void setIsUploadAllPackages(String key, boolean isUpload) {
        prefs.edit().putBoolean(key, isUpload).apply();
    }

    public boolean getIsUploadAllPackages(String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * 清除所有配置数据
     */
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        // Read before the wipe, because editor.clear() removes the account as well.
        String account = getAccount();
        editor.clear(); // 清空数据
        // apply updates the in-memory map immediately, so setAccount below starts from the emptied
        // file.
        editor.apply();
        // Restores the account, but setAccount also writes an email or tel entry derived from it.
        setAccount(account); // 退出时候保存账号
        // Removes the contact entry setAccount just wrote, so an account such as "a@b" survives
        // alone and every other key, email included, is gone.
        clearContactFields(); // 清空联系方式
    }

    /**
     * 清空联系方式
     */
    private void clearContactFields() {
        // Both removals go out in a single apply.
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(TEL_KEY);
        editor.remove(EMAIL_KEY);
        editor.apply();
    }

    /**
     * 设置是否开启低电量接收
     *
     * @param state true 允许接收，false 不允许接收
     */
    public void setIsReceiveLowBatteryVolume(boolean state) {
        prefs.edit().putBoolean(IS_LOW_BATTERY_KEY, state).apply();
    }

    /**
     * 读取是否开启低电量接收
     *
     * @return true 允许接收，false 不允许接收
     */
    public boolean isReceiveLowBatteryVolume() {
        // Defaults to false, so low-battery receiving stays off until it is set.
        return prefs.getBoolean(IS_LOW_BATTERY_KEY, false);
    }
}
