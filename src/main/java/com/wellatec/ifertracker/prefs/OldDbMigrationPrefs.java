/*
 * Records per account whether the two old-data migrations have finished, in the "old_dbbt" file.
 * Each flag key is the current UUID from AppPrefHelper followed by a fixed suffix, so switching
 * accounts reads a different pair of flags. The file is reached through
 * WellatecApplication.appContext, and AppPrefHelper must already be initialized because
 * getInstance throws otherwise.
 */
package com.wellatec.ifertracker.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellatec.ifertracker.app.WellatecApplication;

import darks.log.raiing.RaiingLog;

/**
 * 旧版本数据（dbbt）迁移是否成功信息缓存
 */

public class OldDbMigrationPrefs {
    private static final String LOG_TAG = "SharedOldDBBT";
    private static final String PREFS_NAME = "old_dbbt";
    private static final String MIGRATION_DB_KEY = "migration_db_success";
    private static final String MIGRATION_STTC_KEY = "migration_sttc_success";

    /**
     * 读取旧版数据是否迁移成功
     * @return true 已经迁移成功，false 未迁移成功
     */
    public static boolean getIsMigrationDBSuccess() {
        // For example, UUID "u1" gives the key "u1migration_db_success"; an absent key reads as
        // false, meaning not yet migrated.
        String uuid = AppPrefHelper.getInstance().getUUID();
        SharedPreferences prefs = WellatecApplication.appContext.getSharedPreferences
                (PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(uuid + MIGRATION_DB_KEY, false);
    }

    /**
     * 设置旧版数据是否迁移成功
     *
     * @param isMigrationSuccess 是否迁移成功
     */
    public static void setMigrationDbSuccess(boolean isMigrationSuccess) {
        String uuid = AppPrefHelper.getInstance().getUUID();
        SharedPreferences.Editor preferences = WellatecApplication.appContext.getSharedPreferences
                (PREFS_NAME, Context.MODE_PRIVATE).edit();
        // Written under the same UUID-prefixed key the getter reads, so set and get must run while
        // the same account is current.
        preferences.putBoolean(uuid + MIGRATION_DB_KEY, isMigrationSuccess);
        preferences.apply();
        RaiingLog.d(LOG_TAG + "保存旧版数据迁移是否成功：" + isMigrationSuccess);
    }

    /**
     * 读取旧版原始温度数据是否迁移成功
     * @return true 已经迁移成功，false 未迁移成功
     */
    public static boolean getIsMigrationSTTCSuccess() {
        String uuid = AppPrefHelper.getInstance().getUUID();
        SharedPreferences prefs = WellatecApplication.appContext.getSharedPreferences
                (PREFS_NAME, Context.MODE_PRIVATE);
        // Same per-account scheme, using the raw-temperature suffix.
        return prefs.getBoolean(uuid + MIGRATION_STTC_KEY, false);
    }

    /**
     * 设置旧版原始温度数据是否迁移成功
     *
     * @param isMigrationSuccess 是否迁移成功
     */
    public static void setMigrationSTTCSuccess(boolean isMigrationSuccess) {
        String uuid = AppPrefHelper.getInstance().getUUID();
        SharedPreferences.Editor preferences = WellatecApplication.appContext.getSharedPreferences
                (PREFS_NAME, Context.MODE_PRIVATE).edit();
        preferences.putBoolean(uuid + MIGRATION_STTC_KEY, isMigrationSuccess);
        preferences.apply();
        RaiingLog.d(LOG_TAG + "保存旧版原始温度迁移是否成功：" + isMigrationSuccess);
    }

    /**
     * 清空迁移旧版数据保存的标志位
     */
    public static void clear() {
        // Drops the flags of every account, not only the current one.
        WellatecApplication.appContext.getSharedPreferences
                (PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
