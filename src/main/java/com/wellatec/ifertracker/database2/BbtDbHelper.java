package com.wellatec.ifertracker.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import darks.log.raiing.RaiingLog;

/**
 * Opens the BBT database and creates the user_bbt table. The version stays at 1 and onUpgrade does
 * nothing, so any schema change to this table also needs a version bump and real upgrade steps, or
 * existing installs keep the old table.
 */
public class BbtDbHelper extends SQLiteOpenHelper {
	private static final String logTag = "UserBbtDBHelper-->>";
	private static final int databaseVersion = 1;
	/**
	 * CREATE TABLE user_bbt ( id  INTEGER PRIMARY KEY ASC AUTOINCREMENT,
	 *  							time          INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE,   	--  bbt温度时间
	 *  							v1            INTEGER NOT NULL,               	--   bbt温度值
	 *  							time_zone     INTEGER NOT NULL,               	--   时区
	 *  							alg_ver       TEXT,                                              --   算法版本
	 *  							day_type      INTEGER,                                       --   类型
	                                        day_in_cycle      INTEGER,                                       --   周期天   
	                                        day_in_follicular  INTEGER,                                      --   卵泡期
	                                        day_in_luteal      INTEGER,                                      --   黄体期
	                                        preg_sign          INTEGER,                                      --   怀孕标识  
	                                        ovu_rate           INTEGER,                                      --    概率  
	                                        luteal_phase        INTEGER,                                      --   黄体期天数
	                                        follicular_phase    INTEGER,                                      --    卵泡期天数
	                                        bbt_average      INTEGER,                                         --    bbt平均值
	                                        extra_len      INTEGER,                                         --     额外数据长度
	                                        extra_data      BLOB,                                               --     额外数据
	 */
     private static final String createTableSql = "CREATE TABLE IF NOT EXISTS user_bbt("
			                                                + "id INTEGER PRIMARY KEY ASC AUTOINCREMENT, time INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE, "
			                                                + "v1 INTEGER NOT NULL, time_zone INTEGER NOT NULL, alg_ver TEXT, "
			                                                + "day_type INTEGER, day_in_cycle INTEGER, day_in_follicular INTEGER, "
			                                                + "day_in_luteal INTEGER, preg_sign INTEGER, ovu_rate INTEGER, "
			                                                + "luteal_phase INTEGER, follicular_phase INTEGER, bbt_average INTEGER, "
			                                                + "extra_len INTEGER, extra_data BLOB, sync_time INTEGER NOT NULL"
			                                                + ");";
	/**
	 * The name passed here is resolved by whatever context is given; BbtDbManager passes a context
	 * built on a separate folder name, so the file location depends on that context.
	 */
	public BbtDbHelper(Context context, String dbName) {
		super(context, dbName, null, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		RaiingLog.d(logTag + "创建用户信息数据库");
		sqLiteDatabase.execSQL(createTableSql);
	}

	/**
	 * Empty on purpose for version 1; it only runs once databaseVersion is raised.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

	}

}
