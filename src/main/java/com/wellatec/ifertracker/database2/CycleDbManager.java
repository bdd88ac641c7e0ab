/*
 * Stores and reads cycle rows in the user_cycle table of a per-account cycle.db file through one
 * shared manager instance. initialize must receive the Application before getInstance is called.
 * The account name given on the first getInstance call fixes which database is used until clean
 * drops the instance. Each public write runs in a transaction and commits only when its row
 * helpers report success; otherwise it returns false and the transaction rolls back. Every method
 * that opens the database closes it in a finally block, so the next call reopens it through the
 * helper.
 */
package com.wellatec.ifertracker.database2;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.util.Log;

import com.meldarix.array.date.DateUtils;
import com.wellatec.ifertracker.database.SdCardDatabaseContext;
import com.wellatec.ifertracker.database2.TableContract.CycleTable;
import com.wellatec.ifertracker.model.UserCycleEntity;

import darks.log.raiing.RaiingLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <pre>
 *     desc   : cycle表访问类
 * </pre>
 */
public class CycleDbManager implements CycleDao {

    private static final String TAG = "UserCycleDBManager-->>";

    /**
     * Application context stored by initialize. It is static, so it lasts for the whole process,
     * and getInstance refuses to run until it holds an Application.
     */
    private static Context context;

    /**
     * Single shared manager, created lazily in getInstance and set back to null by clean.
     */
    private static CycleDbManager instance;
    /**
     * Helper for the cycle.db file, opened through SdCardDatabaseContext for one account. Every
     * data method gets its SQLiteDatabase from this helper.
     */
    private CycleDbHelper database;

    // 已有周期数达到该数量时，只替换新数据起始时间之后的周期
    private static final int MIN_CYCLE_COUNT = 4;

    /**
     * Leaves database null, so an instance built this way cannot run any data method. getInstance
     * always uses the two-argument constructor.
     */
    private CycleDbManager() {

    }

    private CycleDbManager(Context context, String accountName) {
        // The account name chooses where the database lives through SdCardDatabaseContext. The
        // file name is always cycle.db.
        SdCardDatabaseContext databaseContext = new SdCardDatabaseContext(context, accountName);
        database = new CycleDbHelper(databaseContext, "cycle.db");
    }

    /**
     * 初始化DB的全局Context
     *
     * @param application 全局的Application对象
     */
    public static void initialize(Context application) {
        context = application;
    }

    /**
     * 获取CycleDB实例
     *
     * @return CycleDbManager单例类
     */
    public static CycleDbManager getInstance(String accountName) {
        // Fails when initialize was never called, and also when it was given an Activity or any
        // other context that is not an Application.
        if (context == null || !(context instanceof Application)) {
            throw new IllegalArgumentException(TAG + "必须先调用initialize方法初始化为全局的Context对象");
        }
        // Double-checked locking takes the lock only while no instance exists. accountName matters
        // only on the call that creates the instance. Later calls with a different name still get
        // the first account's manager until clean runs.
        if (instance == null) {
            synchronized (CycleDbManager.class) {
                if (instance == null) {
                    instance = new CycleDbManager(context, accountName);
                }
            }
        }
        return instance;
    }

    /**
     * 插入一条cycle数据
     *
     * @param cycleEntity db数据实体
     * @return true 表示插入成功
     */
    public synchronized boolean insertCycleEntity(UserCycleEntity cycleEntity) {
        // A null entity is rejected before the database is opened.
        if (cycleEntity == null) {
            RaiingLog.e(TAG + "insertCycleEntity 实体不能为空");
            return false;
        }
        // Delegates to the public field-by-field overload, which runs its own checks and its own
        // one-row transaction.
        boolean isSuc = insertCycleEntity(
                cycleEntity.getStart_time(),
                cycleEntity.getTime_zone(),
                cycleEntity.getAlg_ver(),
                cycleEntity.getCycle_days(),
                cycleEntity.getMenses_days(),
                cycleEntity.getEasy_preg_start_offset(),
                cycleEntity.getOvulation_day_offset(),
                cycleEntity.getEasy_preg_end_offset(),
                cycleEntity.getPreg_time(),
                cycleEntity.getFlag(),
                cycleEntity.getOrigin(),
                cycleEntity.getSync_time()
        );
        RaiingLog.e(TAG + "insertCycleEntity 实体插入是否成功" + isSuc);
        return isSuc;
    }

    /**
     * 按start_time排序后，删除对应范围的旧周期并插入传入的周期
     *
     * @param cycles 插入集合
     * @return true表示插入成功
     */
    @Override
    public synchronized boolean insertOrUpdateCycle(List<UserCycleEntity> cycles) {
        // Null or empty input returns false without touching the database.
        if (cycles == null || cycles.size() == 0) {
            RaiingLog.d(TAG + " insertOrUpdateCycle entities");
            return false;
        }
        boolean res = false;
        // 避免传进来的list不是排好序的，保证不会出现由于顺序不对而导致的问题
        Collections.sort(cycles, new Comparator<UserCycleEntity>() {
            @Override
            public int compare(UserCycleEntity o1, UserCycleEntity o2) {
                // Sorts ascending by start_time, so cycles.get(0) is the earliest new cycle and
                // becomes the delete threshold below. The caller's list is sorted in place.
                return o1.getStart_time() - o2.getStart_time();
            }
        });
        // One writable connection serves the query, the delete and the inserts, so all of them run
        // inside the single transaction begun below.
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            db.beginTransaction();
            // 1.找到现有的cycle列表集合，如果小于四个,则全部删除并只插入新接收到的数据
            ArrayList<UserCycleEntity> origin = queryCycleRowsOrdered(db, 0);
            // Only the row count of origin is used; its contents and its sync_time ordering play
            // no part. null means no stored row has start_time >= 0.
            boolean canCompute = true;
            if(origin == null || (origin != null && origin.size() < MIN_CYCLE_COUNT)) {
                canCompute = false;
            }
            // Example: the table holds starts 100, 200, 300, 400 and 500. That is five rows, so
            // canCompute is true. New cycles [450, 350] are sorted to [350, 450]. Rows 400 and 500
            // are deleted, rows 100 to 300 stay, then 350 and 450 are inserted. With only three
            // stored rows, every row would be deleted instead.
            if (canCompute){
                // 2.当原始数据至少4个及以上，先在数据库中删除 start_time >= 想要插入的数据的首位  ，再插入接收到的新数据
                res = deleteCyclesFrom(db, (long)cycles.get(0).getStart_time());
                if (res){
                    res = insertCycleRows(db, cycles);
                    // Returning here skips setTransactionSuccessful, so endTransaction in the
                    // finally block rolls back the delete as well as any rows already inserted.
                    if (!res){
                        Log.e(TAG, "insertOrUpdateCycle: 插入数据失败-2");
                        return false;
                    }
                }else{
                    Log.e(TAG, "insertOrUpdateCycle: 删除数据失败-2");
                    return false;
                }
            }else{
                // 3.当原始数据小于 4个，先在数据库中删除全部数据，再插入接收到的新数据
                res = deleteCyclesFrom(db, 0);
                if (res){
                    res = insertCycleRows(db, cycles);
                    if (!res) {
                        Log.e(TAG, "insertOrUpdateCycle: 插入数据失败-1");
                        return false;
                    }
                } else {
                    Log.e(TAG, "insertOrUpdateCycle: 删除数据失败-1");
                    return false;
                }
            }
            // Reached only when the delete and every insert succeeded; only then does the
            // transaction commit.
            db.setTransactionSuccessful();
        } finally {
            // Runs on every exit path, including the early returns, and closes the database after
            // each call.
            db.endTransaction();
            db.close();
        }
        return true;
    }

    /**
     * Inserts a list in one transaction without deleting anything first. Any rejected row rolls
     * back the whole list.
     */
    private boolean insertCycleList(List<UserCycleEntity> cycles) {
        if (cycles == null || cycles.size() == 0) {
            RaiingLog.d(TAG + " insertCycleEntityList entities周期集合为空");
            return false;
        }
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            db.beginTransaction();
            boolean inserted = insertCycleRows(db, cycles);
            if (inserted) {
                db.setTransactionSuccessful();
            } else {
                return false;
            }
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }

    /**
     * 插入周期方法
     *
     * @param db      SQLiteDatabase实例
     * @param cycles 周期实体
     * @return true 表示插入成功
     */
    private boolean insertCycleRows(SQLiteDatabase db, List<UserCycleEntity> cycles) {
        Log.d(TAG, "insertCycleEntity-->>cycle集合-->>" + cycles);

        // Works inside the caller's transaction and neither commits nor closes. It stops at the
        // first row insertCycleRow rejects and returns false, leaving the rollback to the caller.
        for (int i = 0; i < cycles.size(); i++) {
            UserCycleEntity cycleEntity = cycles.get(i);
            boolean inserted = insertCycleRow(db,
                    cycleEntity.getStart_time(),
                    cycleEntity.getTime_zone(),
                    cycleEntity.getAlg_ver(),
                    cycleEntity.getCycle_days(),
                    cycleEntity.getMenses_days(),
                    cycleEntity.getEasy_preg_start_offset(),
                    cycleEntity.getOvulation_day_offset(),
                    cycleEntity.getEasy_preg_end_offset(),
                    cycleEntity.getPreg_time(),
                    cycleEntity.getFlag(),
                    cycleEntity.getOrigin(),
                    cycleEntity.getSync_time());
            if (!inserted) {
                Log.e(TAG, "insertCycleEntity 实体集合插入失败");
                return false;
            }
        }
        return true;
    }

    /**
     * 插入周期方法
     *
     * @param db                   SQLiteDatabase实例
     * @param start_time           周期初始时间
     * @param time_zone            周期时区
     * @param alg_ver              周期算法版本
     * @param cycle_days           周期天数
     * @param menses_days          月经天数
     * @param easy_preg_start_offset 易孕旬开始偏移天数
     * @param ovulation_day_offset 排卵期偏移天数
     * @param easy_preg_end_offset   易孕旬结束偏移天数
     * @param preg_time            当前算法计算下的初步的怀孕时间
     * @param flag                 周期中修改的字段bit
     * @param origin               的数据源
     * @param sync_time            上次同步时间
     * @return true 表示插入成功
     */
    private boolean insertCycleRow(SQLiteDatabase db,
                                   int start_time, int time_zone, String alg_ver,
                                   int cycle_days, int menses_days,
                                   int easy_preg_start_offset, int ovulation_day_offset,
                                   int easy_preg_end_offset, int preg_time,
                                   int flag, int origin, int sync_time) {
        if (db == null) {
            RaiingLog.d(TAG + "db不能为空");
            return false;
        }
        if (start_time <= 0) {
            RaiingLog.d(TAG + "cycle周期时间必须大于0");
            return false;
        }
        // Only negative sync_time is rejected here, so 0 passes. The public insertCycleEntity
        // overload requires sync_time > 0.
        if (sync_time < 0) {
            RaiingLog.d(TAG + "cycle周期同步时间必须大于0");
            return false;
        }
        // A time zone that DateUtils does not accept is replaced by the device's current zone,
        // cast to int, instead of failing the insert.
        if (!DateUtils.isAvailableTimeZone(time_zone)) {
            time_zone = (int) DateUtils.getTimeZone();
        }

        ContentValues values = new ContentValues();
        values.put(CycleTable.START_TIME, start_time);
        values.put(CycleTable.TIME_ZONE, time_zone);
        values.put(CycleTable.ALG_VER, alg_ver);
        values.put(CycleTable.CYCLE_DAYS, cycle_days);
        values.put(CycleTable.MENSES_DAYS, menses_days);
        values.put(CycleTable.EASY_PREG_START_OFFSET, easy_preg_start_offset);
        values.put(CycleTable.OVULATION_DAY_OFFSET, ovulation_day_offset);
        values.put(CycleTable.EASY_PREG_END_OFFSET, easy_preg_end_offset);
        values.put(CycleTable.PREG_TIME, preg_time);
        values.put(CycleTable.FLAG, flag);
        values.put(CycleTable.ORIGIN, origin);
        values.put(CycleTable.SYNC_TIME, sync_time);
        // replace runs INSERT OR REPLACE, so a row that breaks a unique or primary key constraint
        // of the table overwrites the stored row. It returns -1 on error, which becomes false.
        long rst = db.replace(CycleTable.TABLE_NAME, null, values);

        Log.d(TAG, "insertCycleEntity-->>flag:" + flag + ", origin:" + origin + ", preg_time:" + preg_time);
        return rst != -1;
    }

    @Override
    public synchronized boolean insertCycleEntity(int start_time,
                                                  int time_zone, String alg_ver,
                                                  int cycle_days, int menses_days,
                                                  int easy_preg_start_offset, int ovulation_day_offset,
                                                  int easy_preg_end_offset, int preg_time,
                                                  int flag, int origin, int sync_time) {
        if (start_time <= 0) {
            RaiingLog.d(TAG + "cycle周期时间必须大于0");
            return false;
        }
        // This public path requires sync_time > 0, stricter than insertCycleRow, which accepts 0.
        if (sync_time <= 0) {
            RaiingLog.d(TAG + "cycle周期同步时间必须大于0");
            return false;
        }

        // Each call opens its own one-row transaction, commits it and closes the database.
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            db.beginTransaction();

            boolean inserted = insertCycleRow(db,
                    start_time,
                    time_zone,
                    alg_ver,
                    cycle_days,
                    menses_days,
                    easy_preg_start_offset,
                    ovulation_day_offset,
                    easy_preg_end_offset,
                    preg_time,
                    flag,
                    origin,
                    sync_time);
            if (inserted) {
                db.setTransactionSuccessful();
            } else {
                return false;
            }
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }

    /**
     * 更新周期内方法
     *
     * @param id                   主键ID
     * @param start_time           周期初始时间
     * @param time_zone            周期时区
     * @param alg_ver              周期算法版本
     * @param cycle_days           周期天数
     * @param menses_days          月经天数
     * @param easy_preg_start_offset 易孕旬开始偏移天数
     * @param ovulation_day_offset 排卵期偏移天数
     * @param easy_preg_end_offset   易孕旬结束偏移天数
     * @param preg_time            当前算法计算下的初步的怀孕时间
     * @param flag                 周期中修改的字段bit
     * @param origin               的数据源
     * @param sync_time            上次同步时间
     */
    private boolean updateCycleRow(int id,
                                   int start_time,
                                   int time_zone, String alg_ver,
                                   int cycle_days, int menses_days,
                                   int easy_preg_start_offset, int ovulation_day_offset,
                                   int easy_preg_end_offset, int preg_time,
                                   int flag, int origin, int sync_time) {
        if (start_time <= 0) {
            RaiingLog.d(TAG + "cycle周期时间必须大于0");
            return false;
        }
        if (sync_time <= 0) {
            RaiingLog.d(TAG + "cycle周期同步时间必须大于0");
            return false;
        }

        SQLiteDatabase db = database.getWritableDatabase();
        // Same time zone fallback as insertCycleRow, applied before the transaction starts.
        if (!DateUtils.isAvailableTimeZone(time_zone)) {
            time_zone = (int) DateUtils.getTimeZone();
        }
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(CycleTable.START_TIME, start_time);
            values.put(CycleTable.TIME_ZONE, time_zone);
            values.put(CycleTable.ALG_VER, alg_ver);
            values.put(CycleTable.CYCLE_DAYS, cycle_days);
            values.put(CycleTable.MENSES_DAYS, menses_days);
            values.put(CycleTable.EASY_PREG_START_OFFSET, easy_preg_start_offset);
            values.put(CycleTable.OVULATION_DAY_OFFSET, ovulation_day_offset);
            values.put(CycleTable.EASY_PREG_END_OFFSET, easy_preg_end_offset);
            values.put(CycleTable.PREG_TIME, preg_time);
            values.put(CycleTable.FLAG, flag);
            values.put(CycleTable.ORIGIN, origin);
            values.put(CycleTable.SYNC_TIME, sync_time);
            // Matches on the primary key id. An id with no row yields 0 updated rows, so the
            // method returns false and nothing commits.
            long rst = db.update(CycleTable.TABLE_NAME, values, "id = ?", new String[]{id + ""});
            if (rst > 0) {
                db.setTransactionSuccessful();
            } else {
                return false;
            }
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }

    @Override
    public synchronized boolean deleteCycleByTime(int startTimeWeek) {
        // Removes every cycle whose start_time is at or after startTimeWeek. It returns true even
        // when no row matched, because deleteCyclesFrom accepts a count of zero.
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            db.beginTransaction();
            boolean removed = deleteCyclesFrom(db, startTimeWeek);
            if (removed) {
                db.setTransactionSuccessful();
                RaiingLog.d("删除的之后的：" + startTimeWeek);
            } else {
                return false;
            }
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }

    private boolean deleteCyclesFrom(SQLiteDatabase db, long start_time) {
        // The threshold is bound as a string argument. delete returns the number of affected rows,
        // so the >= 0 test also accepts zero deletions.
        return db.delete(CycleTable.TABLE_NAME, "start_time >= ?", new String[]{start_time + ""}) >= 0;
    }

    @Override
    public synchronized ArrayList<UserCycleEntity> queryCycleListByTime(int startTimeWeek) {
        SQLiteDatabase db = database.getReadableDatabase();
        try {
            // Results are ordered by start_time. The method returns null, not an
            // empty list, when no row matches.
            return queryCycleRows(db, startTimeWeek);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Nullable
    private ArrayList<UserCycleEntity> queryCycleRows(SQLiteDatabase db, int startTimeWeek) {
        // Uses the caller's database and leaves it open. It reads the id column into each entity,
        // which queryCycleRowsOrdered does not.
        ArrayList<UserCycleEntity> list = new ArrayList<>();
        Cursor cursor = null;
        String[] projection = {
                CycleTable.ID,
                CycleTable.START_TIME,
                CycleTable.TIME_ZONE,
                CycleTable.ALG_VER,
                CycleTable.CYCLE_DAYS,
                CycleTable.MENSES_DAYS,
                CycleTable.EASY_PREG_START_OFFSET,
                CycleTable.OVULATION_DAY_OFFSET,
                CycleTable.EASY_PREG_END_OFFSET,
                CycleTable.PREG_TIME,
                CycleTable.FLAG,
                CycleTable.ORIGIN,
                CycleTable.SYNC_TIME,
        };
        String selection = "start_time >= ? ";
        String[] args = {startTimeWeek + ""};
        String orderBy = CycleTable.START_TIME + " ASC";
        try {
            cursor = db.query(CycleTable.TABLE_NAME,
                    projection,
                    selection,
                    args,
                    null/*GROUP_BY*/,
                    null/*HAVING*/,
                    orderBy);
            while (cursor.moveToNext()) {
                UserCycleEntity entity = new UserCycleEntity();

                // Columns are looked up by name for each row, so the order of projection does not
                // matter.
                int index = cursor.getColumnIndex(CycleTable.ID);
                Log.d(TAG, "getUserCycleEntities--> idIndex: " + index);
                int id = cursor.getInt(index);
                Log.d(TAG, "getUserCycleEntities--> id: " + id);
                entity.setId(id);
                index = cursor.getColumnIndex(CycleTable.START_TIME);
                int start_time = cursor.getInt(index);
                entity.setStart_time(start_time);
                index = cursor.getColumnIndex(CycleTable.TIME_ZONE);
                int time_zone = cursor.getInt(index);
                entity.setTime_zone(time_zone);
                index = cursor.getColumnIndex(CycleTable.ALG_VER);
                String alg_ver = cursor.getString(index);
                entity.setAlg_ver(alg_ver);
                index = cursor.getColumnIndex(CycleTable.CYCLE_DAYS);
                int cycle_days = cursor.getInt(index);
                entity.setCycle_days(cycle_days);
                index = cursor.getColumnIndex(CycleTable.MENSES_DAYS);
                int menses_days = cursor.getInt(index);
                entity.setMenses_days(menses_days);
                index = cursor.getColumnIndex(CycleTable.EASY_PREG_START_OFFSET);
                int easy_preg_start_offset = cursor.getInt(index);
                entity.setEasy_preg_start_offset(easy_preg_start_offset);
                index = cursor.getColumnIndex(CycleTable.OVULATION_DAY_OFFSET);
                int ovulation_day_offset = cursor.getInt(index);
                entity.setOvulation_day_offset(ovulation_day_offset);
                index = cursor.getColumnIndex(CycleTable.EASY_PREG_END_OFFSET);
                int easy_preg_end_offset = cursor.getInt(index);
                entity.setEasy_preg_end_offset(easy_preg_end_offset);
                index = cursor.getColumnIndex(CycleTable.PREG_TIME);
                int preg_time = cursor.getInt(index);
                entity.setPreg_time(preg_time);
                index = cursor.getColumnIndex(CycleTable.FLAG);
                int flag = cursor.getInt(index);
                entity.setFlag(flag);
                index = cursor.getColumnIndex(CycleTable.ORIGIN);
                int origin = cursor.getInt(index);
                entity.setOrigin(origin);
                index = cursor.getColumnIndex(CycleTable.SYNC_TIME);
                int sync_time = cursor.getInt(index);
                entity.setSync_time(sync_time);

                list.add(entity);
            }

            // An empty result is returned as null rather than as an empty list, so callers must
            // check for null.
            if (list.size() == 0) {
                return null;
            } else {
                return list;
            }
        } finally {
            // Closes only the cursor; the caller owns and closes the database.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Nullable
    private ArrayList<UserCycleEntity> queryCycleRowsOrdered(SQLiteDatabase db, int startTimeWeek) {
        // Reads every column with SELECT *, sorted ascending by sync_time rather than start_time,
        // and leaves id unset on each entity. It uses the caller's database, so it runs inside
        // insertOrUpdateCycle's transaction.
        ArrayList<UserCycleEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + CycleTable.TABLE_NAME + " WHERE start_time >= " + startTimeWeek + " ORDER BY sync_time ASC";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                UserCycleEntity entity = new UserCycleEntity();

                int index = cursor.getColumnIndex(CycleTable.START_TIME);
                Log.d(TAG, "getUserCycleEntities--> startTimeIndex: " + index);
                int start_time = cursor.getInt(index);
                entity.setStart_time(start_time);
                index = cursor.getColumnIndex(CycleTable.TIME_ZONE);
                Log.d(TAG, "getUserCycleEntities--> timeZoneIndex: " + index);
                int time_zone = cursor.getInt(index);
                entity.setTime_zone(time_zone);
                index = cursor.getColumnIndex(CycleTable.ALG_VER);
                String alg_ver = cursor.getString(index);
                entity.setAlg_ver(alg_ver);
                index = cursor.getColumnIndex(CycleTable.CYCLE_DAYS);
                int cycle_days = cursor.getInt(index);
                entity.setCycle_days(cycle_days);
                index = cursor.getColumnIndex(CycleTable.MENSES_DAYS);
                int menses_days = cursor.getInt(index);
                entity.setMenses_days(menses_days);
                index = cursor.getColumnIndex(CycleTable.EASY_PREG_START_OFFSET);
                int easy_preg_start_offset = cursor.getInt(index);
                entity.setEasy_preg_start_offset(easy_preg_start_offset);
                index = cursor.getColumnIndex(CycleTable.OVULATION_DAY_OFFSET);
                int ovulation_day_offset = cursor.getInt(index);
                entity.setOvulation_day_offset(ovulation_day_offset);
                index = cursor.getColumnIndex(CycleTable.EASY_PREG_END_OFFSET);
                int easy_preg_end_offset = cursor.getInt(index);
                entity.setEasy_preg_end_offset(easy_preg_end_offset);
                index = cursor.getColumnIndex(CycleTable.PREG_TIME);
                int preg_time = cursor.getInt(index);
                entity.setPreg_time(preg_time);
                index = cursor.getColumnIndex(CycleTable.FLAG);
                int flag = cursor.getInt(index);
                entity.setFlag(flag);
                index = cursor.getColumnIndex(CycleTable.ORIGIN);
                int origin = cursor.getInt(index);
                entity.setOrigin(origin);
                index = cursor.getColumnIndex(CycleTable.SYNC_TIME);
                int sync_time = cursor.getInt(index);
                entity.setSync_time(sync_time);

                list.add(entity);
            }

            // As in queryCycleRows, no matching row gives null instead of an empty list.
            if (list.size() == 0) {
                return null;
            } else {
                return list;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public synchronized int queryLastSyncCycleTime() {
        // Starts at 1, which is what the method returns when the table has no rows.
        int time = 1;
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = null;
        try {
            // The table and column names here are literals, not CycleTable constants. DESC with
            // LIMIT 1 gives at most one row, the one with the largest sync_time, so the loop runs
            // at most once.
            String sql = "SELECT sync_time FROM user_cycle ORDER BY sync_time DESC LIMIT 1";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                time = cursor.getInt(cursor.getColumnIndex("sync_time"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return time;
    }

    /**
     * Drops the shared instance, so the next getInstance call builds a new manager that can use a
     * different account name.
     */
    public synchronized void clean() {
        instance = null;
    }

}
