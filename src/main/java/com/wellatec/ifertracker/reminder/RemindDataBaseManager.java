/*
 * Gives the app one shared access point to the reminder database. A lazily built singleton checks
 * RemindEvent input, opens a writable database from RemindDbHelper for each call, hands the SQL to
 * RemindEventTable, and then closes the database. initialize must receive the Application object
 * before the first getInstance call, and that first getInstance call fixes the userId used to
 * build the database context. Every public operation is synchronized on the instance, so calls
 * from different threads run one at a time.
 */
package com.wellatec.ifertracker.reminder;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.wellatec.ifertracker.database.SdCardDatabaseContext;

import java.util.ArrayList;
import java.util.List;

public class RemindDataBaseManager implements RemindEventDao {

    private static final Integer ZERO = 0;
    private RemindDbHelper dbHelper;
    private RemindEventTable eventTable;
    //LOG 相关
    private static final String LOG_TAG = "RemindDataBaseManager";

    private RemindDataBaseManager(Context context,String userId) {

        // remind.db is opened through an SdCardDatabaseContext built from the given context and
        // userId, not through the context directly.
        dbHelper = new RemindDbHelper(new SdCardDatabaseContext(context, userId), "remind.db");
        eventTable = new RemindEventTable();
    }

    private static RemindDataBaseManager instance;
    private static Context appContext;

    /**
     * 在使用本类之前必须要传入ApplicationContext
     *
     * @param cxt Application的全局Context对象
     */
    public static void initialize(Context cxt) {
        appContext = cxt;
    }

    private RemindDataBaseManager() {
        // private构造方法
    }

    /**
     * Throws IllegalArgumentException unless initialize received an Application. userId is read
     * only when the instance is first built. Later calls return that same instance whatever userId
     * they pass, until clean() resets it.
     */
    public static synchronized RemindDataBaseManager getInstance(String userId) {

        if (null == appContext || !(appContext instanceof Application)) {
            throw new IllegalArgumentException(LOG_TAG + "=====>" + "必须先调用initialize方法初始化为全局的Context对象");
        }

        if (instance == null) {
            synchronized (RemindDataBaseManager.class) {
                if (instance == null) {
                    instance = new RemindDataBaseManager(appContext,userId);

                }
            }
        }

        return instance;
    }

    /**
     * 创建提醒事件，并将创建的事件存储至数据库
     *
     * @param tableEntity RemindEvent事件
     */
    @Override
    public synchronized boolean createRemindEventAction(final RemindEvent tableEntity) {

        // tableEntity must not be null. Each check logs and returns false before the database is
        // opened, so invalid input never starts a transaction. A null or empty remark is also
        // rejected below.
        if (tableEntity.getOperate_time() < ZERO) {
            Log.d(LOG_TAG, "传入的时间参数<0");
            return false;
        }

        // Accepts exactly the TYPE_WEAR to TYPE_EXTRA codes, so for example type 0 or 7 is
        // rejected.
        if (tableEntity.getType() < 1 || tableEntity.getType() > 6) {
            Log.d(LOG_TAG, "参数的类型的范围错误");
            return false;
        }

        if (TextUtils.isEmpty(tableEntity.getUuid())) {
            Log.d(LOG_TAG, "UUID 不能为空");
            return false;
        }

        if (tableEntity.getEffect_time() < ZERO) {
            Log.d(LOG_TAG, "传入的时间参数<0");
            return false;
        }

        if (tableEntity.getEnable() != 1 && tableEntity.getEnable() != 2) {
            Log.d(LOG_TAG, "是否开启的值不能是1和2以外的数");
            return false;
        }

        if (TextUtils.isEmpty(tableEntity.getRemark())) {
            Log.d(LOG_TAG, "JSON不能为空");
            return false;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returning false or throwing inside the try skips setTransactionSuccessful.
        // endTransaction in finally then rolls the insert back, and the database is closed on
        // every path.
        db.beginTransaction();

        try {
            // The uuid column is UNIQUE ON CONFLICT REPLACE. Inserting a uuid that already exists
            // therefore removes the old row and stores this one under a new id, and the call still
            // returns true.
            boolean createRemindEventSuccess = eventTable.createRemindEvent(db,
                    tableEntity.getOperate_time(),
                    tableEntity.getType(), tableEntity.getUuid(),
                    tableEntity.getEffect_time(),
                    tableEntity.getRepeat_interval(),
                    tableEntity.getForward_time(),
                    tableEntity.getEnable(),
                    tableEntity.getRemark());

            if (createRemindEventSuccess) {

                db.setTransactionSuccessful();

            } else {
                return false;
            }

        } catch (Exception exception) {

            exception.printStackTrace();
            return false;

        } finally {

            db.endTransaction();
            db.close();
        }

        return true;
    }

    /**
     * 根据id删除对应的提醒事件
     *
     * @param id 事件id
     */
    @Override
    public synchronized boolean deleteRemindEventAction(int id) {

        // Negative ids are rejected here. Id 0 passes but matches no AUTOINCREMENT row, so
        // deleteRemindEvent reports false and the empty transaction is rolled back.
        if (id < ZERO) {
            return false;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            if (!eventTable.deleteRemindEvent(db, id)) {
                return false;
            } else {
                db.setTransactionSuccessful();
            }

        } finally {
            db.endTransaction();
            db.close();
        }

        return true;
    }

    /**
     * 全部更新数据库信息
     * 取值不合法的参数不会更新
     */
    @Override
    public synchronized boolean updateRemindEventAction(RemindEvent tableEntity) {

        if (null == tableEntity) {
            return false;
        }

        SQLiteDatabase database = null;

        try {
            database = dbHelper.getWritableDatabase();
            // This is a single statement without a transaction. RemindEventTable leaves
            // out-of-range fields unchanged, such as enable 0 or an empty remark, and never
            // updates type or uuid.
            if (!eventTable.updateRemindEvent(database, tableEntity.getId(),
                    tableEntity.getOperate_time(),
                    tableEntity.getEffect_time(),
                    tableEntity.getRepeat_interval(),
                    tableEntity.getForward_time(),
                    tableEntity.getEnable(),
                    tableEntity.getRemark())) {
                return false;
            }
        } finally {
            if (null != database) {
                database.close();
            }
        }

        return true;
    }

    /**
     * 只更新提醒开关
     */
    @Override
    public synchronized boolean updateRemindEventEnableAttrAction(int id, int enable) {

        // Ids of 0 or less are rejected. enable is written as given.
        if (id <= ZERO) {
            return false;
        }

        SQLiteDatabase database = null;

        try {
            database = dbHelper.getWritableDatabase();
            if (!eventTable.updateEventEnableAttr(database, id, enable)) {
                return false;
            }
        } finally {
            if (null != database) {
                database.close();
            }
        }

        return true;
    }

    /**
     * 获取所有的提醒事件
     *
     * @return 全部提醒事件
     */
    @Override
    public synchronized List<RemindEvent> queryAllRemindEventAction() {

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        List<RemindEvent> remindEventsData;

        try {
            remindEventsData = new ArrayList<>();
            // Start time 0 selects every row whose operate_time is at least 0. That covers every
            // row createRemindEventAction can insert, because it rejects negative times.
            List<RemindEvent> remindEvents = eventTable.queryAllRemindEvent(database, 0L);

            // RemindEventTable returns null when no ids match, so an empty table reaches the
            // caller as null, not as an empty list.
            if (remindEvents == null) {
                Log.d(LOG_TAG, "查询出的数据为空");
                return null;
            }

            remindEventsData.addAll(remindEvents);

        } finally {
            if (null != database) {
                database.close();
            }
        }

        return remindEventsData;
    }

    @Override
    public synchronized RemindEvent queryRemindEventByID(final int eventId) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();

        if (eventId <= 0) {
            Log.e(LOG_TAG, "queryRemindEventByID: 传入的id不合法");
            return null;
        }

        // Returns null when no row has this id.
        return eventTable.queryEventBaseInformation(database, eventId);

    }

    /**
     * 只更新提醒时间
     */
    @Override
    public synchronized boolean updateRemindEventEffectTimeAttrAction(int id, int effectTime) {

        // Only the id is checked. effectTime is written as given.
        if (id <= ZERO) {
            return false;
        }

        SQLiteDatabase database = null;

        try {
            database = dbHelper.getWritableDatabase();
            if (!eventTable.updateEventEffectTimeAttr(database, id, effectTime)) {
                return false;
            }
        } finally {
            if (null != database) {
                database.close();
            }
        }

        return true;
    }

    /**
     * Drops the singleton so the next getInstance call builds a new RemindDbHelper with the userId
     * it receives.
     */
    public synchronized void clean() {
        instance = null;
    }
}
