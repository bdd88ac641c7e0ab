package com.wellatec.ifertracker.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import darks.log.raiing.RaiingLog;

/**
 * Opens the cycle database and creates the user_cycle table. As with the BBT helper, the version
 * is fixed at 1 and onUpgrade is empty, so a schema change needs both bumped.
 */
public class CycleDbHelper extends SQLiteOpenHelper {
	private static final String logTag = "UserCycleDBHelper-->>";
	private static final int databaseVersion = 1;
	/**
	 *  CREATE TABLE user_cycle(
	                          id                INTEGER PRIMARY KEY ASC AUTOINCREMENT, 
	                          start_time        INTEGER NOT NULL,              -- 开始时间
	                          time_zone         INTEGER NOT NULL,              -- 时区     
	                          alg_ver           TEXT, 
	                          cycle_days        INTEGER,                       -- 周期天数
	                          menses_days       INTEGER,                       -- 月经天数
	                          easy_preg_start_offset     INTEGER,                    -- 易孕期开始偏移
	                          easy_preg_end_offset       INTEGER,                    -- 易孕期结束偏移
	                          ovulation_day_offset       INTEGER,                    -- 排卵日偏移
	                          preg_time         INTEGER,                     -- 怀孕时间
	                          flag              INTEGER,                     -- 已经记录过的标志
	                          origin            INTEGER,                     -- 数据来源
	                          sync_time         INTEGER NOT NULL,                -- 同步时间
	                          
	                          UNIQUE (
	                              start_time
	                          )
	                            ON CONFLICT REPLACE
	                      );
	 */
	private static final String createTableSql = 
			                                       "CREATE TABLE IF NOT EXISTS user_cycle("
	                                               + "id INTEGER PRIMARY KEY ASC AUTOINCREMENT, start_time INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE, "
	                                               + "time_zone INTEGER NOT NULL , alg_ver TEXT, cycle_days INTEGER, menses_days INTEGER, easy_preg_start_offset INTEGER, "
	                                               + "easy_preg_end_offset INTEGER, ovulation_day_offset INTEGER, preg_time INTEGER, flag INTEGER, "
	                                               + "origin INTEGER, sync_time INTEGER NOT NULL"
	                                               + ");"; 
	/**
	 * The file location comes from the context passed in, the same way it does for the BBT helper.
	 */
	public CycleDbHelper(Context context, String dbName) {
		super(context, dbName, null, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		RaiingLog.d(logTag + "创建用户信息数据库");
		sqLiteDatabase.execSQL(createTableSql);
	}

	/**
	 * Runs only after databaseVersion is raised; until then there is nothing to migrate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

	}

}
