/*
 * Stores and reads bbt temperature rows in the user_bbt table, through a single BbtDbManager
 * shared across the process. Callers must first pass the Application context to initialize and
 * then call getInstance, which builds a BbtDbHelper over an SdCardDatabaseContext. Every public
 * instance method is synchronized on that shared manager. Each write opens the writable database,
 * runs inside a transaction that is marked successful only when the step succeeds, and ends the
 * transaction and closes the database in finally. Both insert paths pass their values through
 * insertRow, while the update runs its own checks and builds its own ContentValues.
 */
package com.wellatec.ifertracker.database2;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldarix.array.date.DateUtils;
import com.wellatec.ifertracker.database.SdCardDatabaseContext;
import com.wellatec.ifertracker.model.UserBbtEntity;

import darks.log.raiing.RaiingLog;

import java.util.ArrayList;

/**
 * 用户bbt信息数据库管理
 * 
 *
 */
public class BbtDbManager implements BbtDao {

	private static final String logTag = "UserBbtDBManager-->>";
	/**
	 * 数据库处理类
	 */
	private BbtDbHelper dbHelper;
	/**
	 * BbtDbManager对象
	 */
	private static BbtDbManager instance;
	/**
	 * 数据库上下文环境
	 */
	private static Context appContext;
	
	private BbtDbManager() {
	}

	private BbtDbManager(Context context, String  dbName) {
		SdCardDatabaseContext sdContext =new SdCardDatabaseContext(context, dbName);
		// The caller's dbName goes only into SdCardDatabaseContext; the helper always opens a file
		// named cbbt.db through that context.
		dbHelper = new BbtDbHelper(sdContext, "cbbt.db");
	}

	/**
	 * 初始化数据库上下文环境
	 * @param context 上下文环境
	 */
	public static void initialize(Context context) {
		// Only stored here; getInstance checks it, and clean leaves it set, so initialize need not
		// be called again after clean.
		appContext = context;
	}

	/**
	 * 单例
	 * @return
	 */
	public static BbtDbManager getInstance(String  dbName) {
		// A null context also fails the instanceof test, so calling getInstance before initialize
		// always throws, as does initializing with an Activity or other non-Application context.
		if (appContext == null || !(appContext instanceof Application)) {
			throw new IllegalArgumentException(logTag + "必须先调用initialize方法初始化为全局的Context对象");
		}
		// Double-checked creation. The dbName is used only when the instance is first built; later
		// calls with a different name get the existing manager until clean clears it.
		if (instance == null) {
			synchronized (BbtDbManager.class) {
				if (instance == null) {
					instance = new BbtDbManager(appContext, dbName);
				}
			}
		}
		return instance;
	}

	/**
     * 插入bbt温度集合
     * 
     * @param entities
     *            bbt温度集合
     * @return true 插入成功 : false 插入失败
     */
	@Override
    public synchronized boolean insertBbt(ArrayList<UserBbtEntity> entities) {
	    //bbt集合为空返回false
	    if(entities==null||entities.size()==0){
	    	// A null or empty list returns false before any database is opened.
	    	RaiingLog.d(logTag + " insertBbt bbt温度集合为空");
	    	return false;
	    }
	    SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// 开启事务
			db.beginTransaction();
			boolean isSuccess = true;
			// 插入集合
			for (int i = 0; i < entities.size(); i++) {
				UserBbtEntity  entity=entities.get(i);
				int time=entity.getTime();
				int v1=entity.getV1();
				int time_zone=entity.getTime_zone();
				String alg_ver=entity.getAlg_ver();
				int day_type =entity.getDay_type();
				int day_in_cycle=entity.getDay_in_cycle();
				int day_in_follicular=entity.getDay_in_follicular();
				int day_in_luteal=entity.getDay_in_luteal();
				int preg_sign=entity.getPreg_sign();  
				int ovu_rate=entity.getOvu_rate();   
				int  luteal_phase=entity.getLuteal_phase();  
				int follicular_phase=entity.getFollicular_Phase();  
				int  bbt_average=entity.getBbt_average();   
				int extra_len=entity.getExtra_len();      
				 byte[] extra_data=entity.getExtra_data();  
				int sync_time=entity.getSync_time();       
				// Unlike the single-row insertBbt, this path has no v1 > 0 check, because
				// insertRow does not test v1.
				isSuccess = insertRow(db, time, v1, time_zone, alg_ver, day_type, day_in_cycle, day_in_follicular,
						day_in_luteal, preg_sign, ovu_rate, luteal_phase, follicular_phase, bbt_average, extra_len,
						extra_data, sync_time);
				// Returning here skips setTransactionSuccessful, so the finally block rolls back
				// the rows already inserted in this batch. For example, with three entities where
				// the second has time 0, none of them are stored.
				if (!isSuccess) {
					RaiingLog.d(logTag + " insertBbt bbt温度集合插入失败");
					return false;
				}
			}

			db.setTransactionSuccessful();
			return true;
		} finally {
			// The transaction is ended before the close; closing first would leave the transaction
			// open.
			db.endTransaction();
			db.close();
		}

	}
    
    /**
     * 更新bbt单条温度
     * @param entity
     * @return
     */
	@Override
    public synchronized boolean updateBbt(UserBbtEntity entity) {
	
    	// Logs and returns false without touching the database.
    	if(entity==null){
    		RaiingLog.d("updateBbt bbt温度UserBBtEntity不能为空");
    		return false;
    	}
    	
    	// The entity's id selects the row to change, and all its other fields become the new
    	// column values.
    	int id=entity.getId();
		int time=entity.getTime();
		int v1=entity.getV1();
		int time_zone=entity.getTime_zone();
		String alg_ver=entity.getAlg_ver();
		int day_type =entity.getDay_type();
		int day_in_cycle=entity.getDay_in_cycle();
		int day_in_follicular=entity.getDay_in_follicular();
		int day_in_luteal=entity.getDay_in_luteal();
		int preg_sign=entity.getPreg_sign();  
		int ovu_rate=entity.getOvu_rate();   
		int  luteal_phase=entity.getLuteal_phase();  
		int follicular_phase=entity.getFollicular_Phase();  
		int  bbt_average=entity.getBbt_average();   
		int extra_len=entity.getExtra_len();      
		 byte[] extra_data=entity.getExtra_data();  
		int sync_time=entity.getSync_time();       	
    	     // Delegates to the overload, which re-checks the values and opens its own
    	     // transaction; the nested call re-enters the same monitor, so synchronized does not
    	     // block it.
    	     boolean update=updateBbt(id, time, v1, time_zone, alg_ver, day_type, day_in_cycle, day_in_follicular, day_in_luteal, preg_sign, ovu_rate, luteal_phase, follicular_phase, bbt_average, extra_len, extra_data, sync_time);
    	    RaiingLog.d("updateBbt bbt温度更新是否成功"+update);
    		return update;
	}
	/**
	 * 插入一行
	 * @param db 数据库
	 * @param time bbt温度时间
	 * @param v1 bbt温度值
	 * @param time_zone 时区
	 * @param alg_ver 算法版本
	 * @param day_type 类型
	 * @param day_in_cycle 周期天
	 * @param day_in_follicular  卵泡期
	 * @param day_in_luteal 黄体期
	 * @param preg_sign 怀孕标识
	 * @param ovu_rate 概率 
	 * @param luteal_phase 黄体期天数
	 * @param follicular_phase 卵泡期天数
	 * @param bbt_average bbt平均值
	 * @param extra_len 额外数据长度
	 * @param extra_data 额外数据
	 * @param sync_time 上次同步时间
	 * @return
	 */
	private boolean insertRow(SQLiteDatabase db ,            //数据库
			int time,                 //bbt温度时间
			int v1,                   //bbt温度值
			int time_zone,            //时区
			String alg_ver,           //算法版本
			int day_type ,            //类型
			int day_in_cycle,         //周期天
			int day_in_follicular,    //卵泡期
			int day_in_luteal,        //黄体期
			int preg_sign,            //怀孕标识
			int ovu_rate,             //概率 
			int  luteal_phase,        //黄体期天数
			int follicular_phase,     //卵泡期天数
			int  bbt_average,         //bbt平均值
			int extra_len,            //额外数据长度
			byte[] extra_data,        //额外数据
			int sync_time             //上次同步时间
	) {

		// Each check returns false with a log line and inserts nothing; when called from a batch,
		// that false rolls back the whole batch.
		if (db == null) {
			RaiingLog.d(logTag + "db不能为空");
			return false;
		}
		if (time <= 0) {
			RaiingLog.d(logTag + "bbt温度时间必须大于0");
			return false;
		}
		if (sync_time <= 0) {
			RaiingLog.d(logTag + "bbt温度同步时间必须大于0");
			return false;
		}
		// Only negative values are rejected here, so a preg_sign or ovu_rate above 101 is still
		// stored despite the range in the log text.
		if (preg_sign < 0) {
			RaiingLog.d(logTag + "bbt已经怀孕的可能性。0~100 101表示未知");
			return false;
		}
		if (ovu_rate < 0) {
			RaiingLog.d(logTag + "bbt易孕期排卵几率.0~100%，101表示未知");
			return false;
		}

		//时区有问题时
		if (!DateUtils.isAvailableTimeZone(time_zone)) {
			// An invalid time zone is not rejected but replaced with the value
			// DateUtils.getTimeZone returns, cast to int.
			time_zone = (int) DateUtils.getTimeZone();
		}

		ContentValues cv = new ContentValues();
		cv.put("time", time);              //bbt温度时间
		cv.put("v1", v1);                   //bbt温度值
		cv.put("time_zone", time_zone);    //时区
		cv.put("alg_ver", alg_ver);        //算法版本
		cv.put("day_type", day_type);      //类型
		cv.put("day_in_cycle", day_in_cycle);  //周期天
		cv.put("day_in_follicular", day_in_follicular);  //卵泡期
		cv.put("day_in_luteal", day_in_luteal);          //黄体期
		cv.put("preg_sign", preg_sign);      //怀孕标识
		cv.put("ovu_rate", ovu_rate);        //概率
		cv.put("luteal_phase", luteal_phase);           //黄体期天数
		cv.put("follicular_phase", follicular_phase);  //卵泡期天数
		cv.put("bbt_average", bbt_average);             //bbt平均值
		cv.put("extra_len", extra_len);                 //额外数据长度
		cv.put("extra_data",extra_data);               //额外数据
		cv.put("sync_time", sync_time);                 //上次同步时间

		// Because time is UNIQUE ON CONFLICT REPLACE, inserting a time that already exists deletes
		// the old row and adds a new one with a new AUTOINCREMENT id. SQLiteDatabase.insert
		// returns -1 only on error.
		long value = db.insert("user_bbt", null, cv);

		return value != -1;
}
	  /**
		 * 插入用户bbt温度信息
		 * @param time bbt温度时间
		 * @param v1 bbt温度值
		 * @param time_zone 时区
		 * @param alg_ver 算法版本
		 * @param day_type 类型
		 * @param day_in_cycle 周期天
		 * @param day_in_follicular  卵泡期
		 * @param day_in_luteal 黄体期
		 * @param preg_sign 怀孕标识
		 * @param ovu_rate 概率 
		 * @param luteal_phase 黄体期天数
		 * @param follicular_phase 卵泡期天数
		 * @param bbt_average bbt平均值
		 * @param extra_len 额外数据长度
		 * @param extra_data 额外数据
		 * @param sync_time 上次同步时间
		 * @return
		 */
	@Override
	public synchronized boolean insertBbt(int time, int v1, int time_zone, String alg_ver, int day_type,
			int day_in_cycle, int day_in_follicular, int day_in_luteal, int preg_sign, int ovu_rate, int luteal_phase,
			int follicular_phase, int bbt_average, int extra_len, byte[] extra_data, int sync_time) {
		
			
		// These checks run before the database is opened, so invalid input never starts a
		// transaction. Here v1 must also be positive, and insertRow repeats the other checks.
		if (time <= 0) {
			RaiingLog.d(logTag + "bbt温度时间必须大于0");
			return false;
		}
		if (v1 <= 0) {
			RaiingLog.d(logTag + "bbt温度必须大于0");
			return false;
		}
		if (sync_time <= 0) {
			RaiingLog.d(logTag + "bbt温度同步时间必须大于0");
			return false;
		}
		if (preg_sign < 0) {
			RaiingLog.d(logTag + "bbt已经怀孕的可能性。0~100 101表示未知");
			return false;
		}
		if (ovu_rate < 0) {
			RaiingLog.d(logTag + "bbt易孕期排卵几率.0~100%，101表示未知");
			return false;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// 开启事务
			db.beginTransaction();
			boolean isSuccess = insertRow(db, time,  v1,  time_zone,  alg_ver,  day_type,  day_in_cycle,  day_in_follicular,  day_in_luteal,  preg_sign,
					 ovu_rate,  luteal_phase,  follicular_phase,  bbt_average,  extra_len,  extra_data,  sync_time);
			// Commits only when insertRow succeeds; a false result skips setTransactionSuccessful
			// and rolls the insert back.
			if (isSuccess) {
				db.setTransactionSuccessful();
				return true;
			}
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	/**
     * 更新bbt单条温度
     * @param id
     * @param time bbt温度时间
     * @param v1 bbt温度值
     * @param time_zone 时区
     * @param alg_ver 算法版本
     * @param day_type 类型
     * @param day_in_cycle 周期天
     * @param day_in_follicular  卵泡期
     * @param day_in_luteal 黄体期
     * @param preg_sign 怀孕标识
     * @param ovu_rate 概率 
     * @param luteal_phase 黄体期天数
     * @param follicular_phase 卵泡期天数
     * @param bbt_average bbt平均值
     * @param extra_len 额外数据长度
     * @param extra_data 额外数据
     * @param sync_time 上次同步时间
     * @return
	 */
	@Override
	public synchronized boolean updateBbt(int id,  int time, int v1, int time_zone, String alg_ver, int day_type,
                                              int day_in_cycle, int day_in_follicular, int day_in_luteal, int preg_sign, int ovu_rate, int luteal_phase,
                                              int follicular_phase, int bbt_average, int extra_len, byte[] extra_data, int sync_time) {
		// An id of 0 passes this check, unlike in deleteBbt. AUTOINCREMENT ids start at 1, so id 0
		// matches no row, and the update then returns false at the value <= 0 check.
		if (id < 0) {
			RaiingLog.d(logTag + "bbt id有小于0的么");
			return false;
		}
		if (time <= 0) {
			RaiingLog.d(logTag + "bbt温度时间必须大于0");
			return false;
		}
		if (v1 <= 0) {
			RaiingLog.d(logTag + "bbt温度必须大于0");
			return false;
		}
		if (sync_time <= 0) {
			RaiingLog.d(logTag + "bbt温度同步时间必须大于0");
			return false;
		}
		if (preg_sign < 0) {
			RaiingLog.d(logTag + "bbt已经怀孕的可能性。0~100 101表示未知");
			return false;
		}
		if (ovu_rate < 0) {
			RaiingLog.d(logTag + "bbt易孕期排卵几率.0~100%，101表示未知");
			return false;
		}
		//时区有问题时
		if (!DateUtils.isAvailableTimeZone(time_zone)) {
			// The same time-zone fallback as insertRow, applied here because the update does not
			// go through insertRow.
			time_zone = (int) DateUtils.getTimeZone();
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// 开启事务
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put("time", time);              //bbt温度时间
			cv.put("v1", v1);                   //bbt温度值
			cv.put("time_zone", time_zone);    //时区
			cv.put("alg_ver", alg_ver);        //算法版本
			cv.put("day_type", day_type);      //类型
			cv.put("day_in_cycle", day_in_cycle);  //周期天
			cv.put("day_in_follicular", day_in_follicular);  //卵泡期
			cv.put("day_in_luteal", day_in_luteal);          //黄体期
			cv.put("preg_sign", preg_sign);      //怀孕标识
			cv.put("ovu_rate", ovu_rate);        //概率
			cv.put("luteal_phase", luteal_phase);           //黄体期天数
			cv.put("follicular_phase", follicular_phase);  //卵泡期天数
			cv.put("bbt_average", bbt_average);             //bbt平均值
			cv.put("extra_len", extra_len);                 //额外数据长度
			cv.put("extra_data", extra_data);               //额外数据
			cv.put("sync_time", sync_time);                 //上次同步时间
				
				//更新参数
				String []whereArgs = new String[1];
				// The id is bound as a string argument to the "id = ?" placeholder.
				whereArgs[0] = id+"";
				// Returns the number of rows changed. Since time is UNIQUE ON CONFLICT REPLACE,
				// changing a row's time to one another row already holds makes SQLite delete that
				// other row.
				int value=db.update("user_bbt", cv, "id = ?", whereArgs);
				RaiingLog.d("update value-->>"+value);
				// No row with this id gives 0, so the method returns false and finally ends the
				// transaction without committing.
				if (value <= 0) {
					return false;
				}
				
			db.setTransactionSuccessful();
			return true;
		} finally {
			db.endTransaction();
			db.close();
		}

	}
    /**
     * 删除bbt单条温度
     * @param id
     * @return  true 删除成功  : false 删除失败
     */
	@Override
	public synchronized boolean deleteBbt(int id) {
		// Ids of 0 or below are rejected before the database is opened.
		if(id<=0){
			RaiingLog.d(logTag + "bbt id有小于等于0的么");
			return false;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// 开启事务
			db.beginTransaction();
			// 构建删除的where语句
			String[] whereArgs = new String[1];
			whereArgs[0] = id + "";
			// The delete is committed only when at least one row was removed; otherwise finally
			// ends the transaction without committing.
			int val = db.delete("user_bbt", "id = ?", whereArgs);
			if (val <= 0) {
				return false;
			}
			db.setTransactionSuccessful();
			RaiingLog.d("删除的id：" + id);
			return true;
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	/**
	 * 查询bbt 开始时间到结束时间段内的bbt温度
	 * @param starttime 开始时间
	 * @param endtime   结束时间
	 *   null 该时间段不存在bbt温度
	 * @return    nonull 该时间段有bbt温度
	 */
	@Override
	public synchronized ArrayList<UserBbtEntity> queryBbtListByRange(int starttime, int endtime   ) {
		// Returns null when start is after end or end is negative; a start equal to end is
		// allowed.
		if ((starttime > endtime) || (endtime < 0)) {
			RaiingLog.d("开始时间大于结束时间了，开始时间: " + starttime + " ,结束时间: " + endtime);
			return null;
		}
		// The raw bounds are converted through DateUtils.getTimeAt0000 and getTimeAt2359 and cast
		// to int, and the query uses the converted values as inclusive limits.
		int startTime = (int) DateUtils.getTimeAt0000(starttime);
		int endTime = (int) DateUtils.getTimeAt2359(endtime);
		
		ArrayList<UserBbtEntity> list = new ArrayList<UserBbtEntity>();
		SQLiteDatabase db =  dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			//列名
			String  columns[]=null;	
			//where子句
			String selection= "time >= ? AND time <= ?";
			//条件值
			String [] selectionArgs={startTime+"",endTime+""};
			// 排序
			String sortOrder = "sync_time DESC";
			cursor = db.query("user_bbt", columns,  selection,  selectionArgs,  null, null, sortOrder );
			while (cursor.moveToNext()) {
				UserBbtEntity entity=new UserBbtEntity();
				// Columns are read by name, so the order in which db.query returns them does not
				// matter.
				entity.setId(cursor.getInt(cursor.getColumnIndex("id")));  
				entity.setTime(cursor.getInt(cursor.getColumnIndex("time")));                 //bbt温度时间
				entity.setV1(cursor.getInt(cursor.getColumnIndex("v1")));                    //bbt温度值
				entity.setTime_zone(cursor.getInt(cursor.getColumnIndex("time_zone")));           //时区
				entity.setAlg_ver(cursor.getString(cursor.getColumnIndex("alg_ver")));       //算法版本
				entity.setDay_type(cursor.getInt(cursor.getColumnIndex("day_type")));         //类型
				entity.setDay_in_cycle(cursor.getInt(cursor.getColumnIndex("day_in_cycle")));    //周期天
				entity.setDay_in_follicular(cursor.getInt(cursor.getColumnIndex("day_in_follicular")));    //卵泡期
				entity.setDay_in_luteal(cursor.getInt(cursor.getColumnIndex("day_in_luteal")));             //黄体期
				entity.setPreg_sign(cursor.getInt(cursor.getColumnIndex("preg_sign")));         //怀孕标识
				entity.setOvu_rate(cursor.getInt(cursor.getColumnIndex("ovu_rate")));           //概率 
				entity.setLuteal_phase(cursor.getInt(cursor.getColumnIndex("luteal_phase")));      //黄体期天数
				entity.setFollicular_Phase(cursor.getInt(cursor.getColumnIndex("follicular_phase")));    //卵泡期天数
				entity.setBbt_average(cursor.getInt(cursor.getColumnIndex("bbt_average")));       //bbt平均值
				entity.setExtra_len(cursor.getInt(cursor.getColumnIndex("extra_len")));          //额外数据长度
				entity.setExtra_data(cursor.getBlob(cursor.getColumnIndex("extra_data")));        //额外数据
				entity.setSync_time(cursor.getInt(cursor.getColumnIndex("sync_time")));      
				list.add(entity);			
			}
			// An empty result is reported as null rather than an empty list, so callers must check
			// for null in both the error and no-data cases.
			if (list.size() == 0) {
				return null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// The database is closed after the cursor, even when a column lookup throws.
			db.close();
		}
		return list;
	}

	@Override
	public synchronized int queryLastSyncBbtTime() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
        // This default of 1 is returned when the table has no rows.
        int lastTime=1;
		Cursor cursor = null;
		try {
			// The query yields at most one row, the highest sync_time, so the loop runs once or
			// not at all.
			String sql = "SELECT sync_time FROM user_bbt ORDER BY sync_time DESC LIMIT 1";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				lastTime = cursor.getInt(cursor.getColumnIndex("sync_time"));

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return lastTime;
	}
	public synchronized void clean() {
		// Only clears the static reference; the next getInstance call builds a new manager, and
		// that call's dbName then takes effect.
		instance = null;
	}
}
