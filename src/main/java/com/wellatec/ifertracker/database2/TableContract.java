/*
 * Holds the table and column names for the user_cycle, user_bbt and user_event tables as string
 * constants, with one nested class per table.
 */
package com.wellatec.ifertracker.database2;

/**
 * <pre>
 *     desc   : 数据库表约定类
 * </pre>
 */
public final class TableContract {
	
	/**
	 * Private constructor, so the class only groups constants and cannot be instantiated.
	 */
	private TableContract() {}

	/**
	 * Column names that CycleDbManager uses for its ContentValues, projections and cursor lookups.
	 * Its selections and raw SQL spell user_cycle, start_time, sync_time and id as literals, so a
	 * rename here must be repeated there.
	 */
	public static abstract class CycleTable {
		public static final String TABLE_NAME = "user_cycle";
		public static final String ID = "id";
		public static final String START_TIME = "start_time";
		public static final String ALG_VER = "alg_ver";
		public static final String TIME_ZONE = "time_zone";
		public static final String CYCLE_DAYS = "cycle_days";
		public static final String MENSES_DAYS = "menses_days";
		public static final String EASY_PREG_START_OFFSET = "easy_preg_start_offset";
		public static final String OVULATION_DAY_OFFSET = "ovulation_day_offset";
		public static final String EASY_PREG_END_OFFSET = "easy_preg_end_offset";
		public static final String PREG_TIME = "preg_time";
		public static final String FLAG = "flag";
		public static final String ORIGIN = "origin";
		public static final String SYNC_TIME = "sync_time";
	}

	/**
	 * Names for the user_bbt table. CycleDbManager reads none of these constants.
	 */
	public static abstract class BbtTable {
		public static final String TABLE_NAME = "user_bbt";
		public static final String ID = "id";
		public static final String TIME = "time";
		public static final String BBT_V1 = "v1";
		public static final String TIME_ZONE = "time_zone";
		public static final String ALG_VER = "alg_ver";
		public static final String DAY_TYPE = "day_type";
		public static final String DAY_IN_CYCLE = "day_in_cycle";
		public static final String DAY_IN_FOLLICULAR = "day_in_follicular";
		public static final String DAY_IN_LUTEAL = "day_in_luteal";
		public static final String PREG_SIGN = "preg_sign";
		public static final String OVU_RATE = "ovu_rate";
		public static final String LUTEAL_PHASE = "luteal_phase";
		public static final String FOLLICULAR_PHASE = "follicular_phase";
		public static final String BBT_AVERAGE = "bbt_average";
		public static final String EXTRA_LEN = "extra_len";
		public static final String EXTRA_DATA = "extra_data";
		public static final String SYNC_TIME = "sync_time";
	}

	/**
	 * Names for the user_event table. Only the last three carry notes of their own; CycleDbManager
	 * reads none of these constants.
	 */
	public static abstract class EventTable {
		public static final String TABLE_NAME = "user_event";
		public static final String ID = "id";
		public static final String EVENT_UUID = "event_uuid";
		public static final String TYPE = "type";
		public static final String SOURCE = "source";
		public static final String TIME = "time";
		public static final String TIME_ZONE = "time_zone";
		public static final String OPERATE_TIME = "operate_time";
		public static final String OPERATE_TIME_ZONE = "operate_time_zone";
		public static final String REMARKS = "remarks_str";
		public static final String UPDATE_DATE = "update_date";
		/** 标识是否需要上传至服务器 */
		public static final String NEED_UPLOAD = "need_upload";
		/** 是否是新增数据 */
		public static final String IS_NEW = "is_new";
		/** 事件状态 */
		public static final String STATE = "state";
	}

}
