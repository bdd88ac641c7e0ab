/*
 * Keeps a set of account UUIDs in a private preferences file, stored as a single string set under
 * one key. addUserUUID reads the current set through getUserUUIDs, copies it with the new id
 * added, and writes that copy back, so the returned set is never changed in place. Both paths need
 * WellatecApplication.application to be set before use.
 */
package com.wellatec.ifertracker.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.wellatec.ifertracker.app.WellatecApplication;

import darks.log.raiing.RaiingLog;

import java.util.HashSet;
import java.util.Set;

/**
 * 固件更新的 SharedPreference 获取  保存
 */
public class FirmwareUpdatePrefs {
    private static final String TAG = "UpdateFirmwareSharePre";
    private static final String KEY_SHOW_UPDATE_FIRMWARE = "show_update_firmware";
    private static final String KEY_SHOW_UPDATE_FIRMWARE_UUID = "show_update_firmware_uuid";

    /**
     * 保存用户弹出固件更新弹框的 uuid 列表
     */
    private static void saveUserUUIDs(Set<String> uuids) {
        // A null set is only logged and nothing is written, so the stored set stays as it was.
        if (uuids == null) {
            RaiingLog.d("传入的参数为空");
            return;
        }
        SharedPreferences settings = WellatecApplication.application.getSharedPreferences(KEY_SHOW_UPDATE_FIRMWARE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(KEY_SHOW_UPDATE_FIRMWARE_UUID, uuids);
        editor.apply();
    }

    /**
     * 添加用户的 uuid
     */
    public static void addUserUUID(String accountUUID) {
        if (TextUtils.isEmpty(accountUUID)) return;
        Set<String> oldUuids = getUserUUIDs();

        // The set from getStringSet must not be modified, so the id is added to a copy instead.
        Set<String> set = new HashSet<>(oldUuids);
        // add returns false when the id is already present; the unchanged set is still saved.
        boolean addFlag = set.add(accountUUID);
        Set<String> newSet = new HashSet<>();
        newSet.addAll(set);

        Log.d(TAG, "addUserUUID: addFlag: " + addFlag);
        saveUserUUIDs(newSet);
    }

    /**
     * 返回用户的UUID 列表
     */
    public static Set<String> getUserUUIDs() {
        SharedPreferences settings = WellatecApplication.application.getSharedPreferences(KEY_SHOW_UPDATE_FIRMWARE, Context.MODE_PRIVATE);
        // When nothing has been saved yet, a new empty set is returned, so callers never get null
        // here.
        return settings.getStringSet(KEY_SHOW_UPDATE_FIRMWARE_UUID, new HashSet<String>());
    }

}
