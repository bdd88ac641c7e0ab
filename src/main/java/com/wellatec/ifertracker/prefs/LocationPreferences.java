/*
 * Stores the account's country, region and city and the last GPS and IP location times, each under
 * its own key in one private preferences file. The keys carry no account prefix, so all accounts
 * share these values. initialize must run first.
 */
package com.wellatec.ifertracker.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 账号所在地区缓存, 以及上次GPS/IP定位的时间(秒)
 */
public class LocationPreferences {
    private static final String PREFS_NAME = "location_preferences_spf";
    private static final String GPS_TIME_KEY = "gps_location_time";
    private static final String IP_TIME_KEY = "ip_location_time";
    private static final String COUNTRY_KEY = "account_country";
    private static final String REGION_KEY = "account_region";
    private static final String CITY_KEY = "account_city";
    private static Context context;

    /**
     * 初始化,该方法必须在Application中初始化
     *
     * @param application appContext
     */
    public static void initialize(Application application) {
        context = application;
    }

    /**
     * Every accessor goes through here, so all keys live in the same file.
     */
    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getGPSLocationTime() {
        // 0 means no GPS location time has been recorded.
        return prefs().getInt(GPS_TIME_KEY, 0);
    }

    public static void setGPSLocationTime(int time) {
        prefs().edit().putInt(GPS_TIME_KEY, time).apply();
    }

    public static int getIpLocationTime() {
        // 0 means no IP location time has been recorded.
        return prefs().getInt(IP_TIME_KEY, 0);
    }

    public static void setIpLocationTime(int time) {
        prefs().edit().putInt(IP_TIME_KEY, time).apply();
    }

    public static String getAccountCountry() {
        // Unset location fields read as "" rather than null.
        return prefs().getString(COUNTRY_KEY, "");
    }

    public static void setAccountCountry(String country) {
        // Each setter applies its own edit, so saving country, region and city takes three
        // separate writes.
        prefs().edit().putString(COUNTRY_KEY, country).apply();
    }

    public static String getAccountRegion() {
        return prefs().getString(REGION_KEY, "");
    }

    public static void setAccountRegion(String region) {
        prefs().edit().putString(REGION_KEY, region).apply();
    }

    public static String getAccountCity() {
        return prefs().getString(CITY_KEY, "");
    }

    public static void setAccountCity(String city) {
        prefs().edit().putString(CITY_KEY, city).apply();
    }
}
