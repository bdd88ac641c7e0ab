/*
 * Stores and reads user events in a per-uuid SQLite database reached through EventDbHelper. Each
 * public method is synchronized on the instance, takes a database from the helper and closes it in
 * a finally block, except insertOrUpdateUserEvent, which leaves it open. Writes go through
 * writeEventRow, which checks the fields and then calls replace, so a batch insert and a single
 * upsert share the same rules. Queries hand their cursor to getListByCursor, which returns null
 * rather than an empty list. Deletion only marks rows with state 2, and updateUserEventByUnUpload2
 * later clears need_upload on groups of rows chosen by a code.
 */
package com.wellatec.eventlibrary.db;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.meldarix.array.date.DateUtils;
import com.wellatec.eventlibrary.EventConfig;
import com.wellatec.eventlibrary.EventLog;
import com.wellatec.eventlibrary.db.EventDbContract.Columns;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.eventlibrary.sync.EventSynchronizer;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户事件数据库操作类
 */
public class EventDbManager implements UserEventDao {
    private static final String LOG_TAG="EventDbManager-->>";  // 日志开头TAG
    private EventDbHelper dbHelper;

    /**
     * The helper is built over an EventDatabaseContext made from the application context and the
     * uuid given here.
     */
    public EventDbManager(String uuid) {
        Context context = EventConfig.appContext;
        // Only an Application context passes; a null or any other Context throws before a helper
        // is built, so EventConfig.appContext must be set first.
        if (context==null || !(context instanceof Application)) {
            throw new IllegalArgumentException("初始化为全局的Application Context对象, EventConfig.setConfig");
        } else {
            EventDatabaseContext dataContext = new EventDatabaseContext(context,uuid);
            dbHelper = new EventDbHelper(dataContext);
        }
    }


    @Override
    public synchronized ArrayList<UserEventEntity> queryUserEventListByTimeUnDelete(int minTime,int maxTime) {
        // Both bounds are inclusive and state = 1 drops rows marked deleted (state 2); for minTime
        // 100 and maxTime 200, rows at 100 and at 200 are returned, oldest first.
        String sql = "SELECT * FROM "+ Columns.TABLE +" WHERE " + Columns.TIME
                +" >= ?" + " AND " +Columns.TIME+ " <= ?" + " AND " + Columns.STATE + " = 1"
                + " ORDER BY " + Columns.TIME + " ASC";
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.rawQuery(sql, new String[]{ minTime + "",maxTime + ""});
            // Returns null, not an empty list, when nothing matches.
            return getListByCursor(cursor);
        }  finally {
            // The cursor is closed before the database it reads from.
            if (cursor != null){
                cursor.close();
            }
            if (null != db){
                db.close();
            }
        }
    }

    @Override
    public synchronized ArrayList<UserEventEntity> queryUserEventListByTimeAndType(int minTime,int maxTime,int type) {
        // Has no state filter, so rows marked deleted are returned along with live ones.
        String sql = "SELECT * FROM "+ Columns.TABLE +" WHERE " + Columns.TIME
                +" >= ?" + " AND " +Columns.TIME+ " <= ?"+" AND "+Columns.TYPE+ " = ?"
                + " ORDER BY " + Columns.TIME + " ASC";
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {

            cursor = db.rawQuery(sql, new String[]{ minTime + "",maxTime + "",type + ""});
            return getListByCursor(cursor);
        }  finally {
            if (cursor != null){
                cursor.close();
            }
            if (null != db){
                db.close();
            }
        }
    }

    @Override
    public synchronized ArrayList<UserEventEntity> queryUserEventListByTimeAndTypeUnDelete(int minTime,int maxTime,int type) {
        // Same as the type query above, plus state = 1 to leave out rows marked deleted.
        String sql = "SELECT * FROM "+ Columns.TABLE +" WHERE " + Columns.TIME
                +" >= ?" + " AND " +Columns.TIME+ " <= ?"+" AND "+Columns.TYPE+ " = ?"
                + " AND " + Columns.STATE + " = 1"
                + " ORDER BY " + Columns.TIME + " ASC";
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.rawQuery(sql, new String[]{ minTime + "",maxTime + "",type + ""});
            return getListByCursor(cursor);
        }  finally {
            if (cursor != null){
                cursor.close();
            }
            if (null != db){
                db.close();
            }
        }
    }

    @Override
    public synchronized ArrayList<UserEventEntity> queryUserEventListByTimeAndTypeAndNeedUpload(int minTime,int maxTime,int type) {
        // need_upload is fixed to 1 through the fourth bound argument; with no state filter,
        // deleted rows that still wait for upload are included.
        String sql = "SELECT * FROM "+ Columns.TABLE +" WHERE " + Columns.TIME
                +" >= ?" + " AND " +Columns.TIME+ " <= ?" +" AND "+Columns.TYPE+ " = ?"+
                " AND "+Columns.NEED_UPLOAD+ " = ?"
                + " ORDER BY " + Columns.TIME + " ASC";
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.rawQuery(sql, new String[]{ minTime + "",maxTime + "",type + "","1"});
            return getListByCursor(cursor);
        }  finally {
            if (cursor != null){
                cursor.close();
            }
            if (null != db){
                db.close();
            }
        }
    }

    @Override
    public synchronized boolean insertUserEventList(List<UserEventEntity> eventEntityList) {
        // A null or empty list logs an error and returns false without opening the database.
        if (eventEntityList!=null && !eventEntityList.isEmpty()) {
            SQLiteDatabase db =dbHelper.getWritableDatabase();
            try {
                // All rows go into one transaction, and endTransaction in the finally block rolls
                // it back unless setTransactionSuccessful was reached.
                db.beginTransaction();
                for (int i = 0; i < eventEntityList.size(); i++) {
                    UserEventEntity eventEntity = eventEntityList.get(i);

                    String event_uuid = eventEntity.getEvent_uuid(); // 事件的uuid
                    int type = eventEntity.getType();//事件类型
                    int source = eventEntity.getSource();//事件来源
                    int time = eventEntity.getTime();//事件的时间
                    int time_zone = eventEntity.getTime_zone();//事件的时区,无效时填充当前时区
                    int operate_time = eventEntity.getOperate_time();//操作时间
                    int operate_time_zone = eventEntity.getOperate_time_zone();//操作时间的时区
                    String remarks_str = eventEntity.getRemarks_str();//备注
                    int update_date = eventEntity.getUpdate_date();//更新日期
                    int need_upload = eventEntity.getNeed_upload();//是否需要上传  1是  0不是
                    int is_new = eventEntity.getIs_new(); //是否是新创建的事件
                    int state = eventEntity.getState();  //状态  1.正常 2已删除
                    boolean result = writeEventRow(db, event_uuid, type, source, time, time_zone, operate_time, operate_time_zone, remarks_str, update_date, need_upload, is_new, state);
                    // Returning here skips setTransactionSuccessful, so the whole batch is rolled
                    // back; for three entities where the second fails a check, not even the first
                    // is kept.
                    if (!result) {
                        EventLog.debug(LOG_TAG + "insertUserEventList 插入失败" + eventEntity);
                        return false;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                if (null != db) {
                    db.endTransaction();
                    db.close();
                }
            }
        } else {
            EventLog.error(LOG_TAG + "insertUserEventList 插入集合不能为空");
            return false;
        }
        return true;
    }
    
    @Override
    public synchronized boolean insertOrUpdateUserEvent(UserEventEntity eventEntity) {

        // Runs without an explicit transaction, so the row is written as soon as replace returns.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String event_uuid = eventEntity.getEvent_uuid(); // 事件的uuid
        int type = eventEntity.getType();//事件类型
        int source = eventEntity.getSource();//事件来源
        int time = eventEntity.getTime();//事件的时间
        int time_zone = eventEntity.getTime_zone();//事件的时区,无效时填充当前时区
        int operate_time = eventEntity.getOperate_time();//操作时间
        int operate_time_zone = eventEntity.getOperate_time_zone();//操作时间的时区
        String remarks_str = eventEntity.getRemarks_str();//备注
        int update_date = eventEntity.getUpdate_date();//更新日期
        int need_upload = eventEntity.getNeed_upload();//是否需要上传 1是 0不是
        int is_new = eventEntity.getIs_new(); //是否是新创建的事件
        int state = eventEntity.getState();  //状态
        boolean result = writeEventRow(db, event_uuid, type, source, time, time_zone, operate_time, operate_time_zone, remarks_str, update_date, need_upload, is_new, state);
        EventLog.debug(LOG_TAG + "insertOrUpdateUserEvent 插入是否成功：" + result);

        // True when writeEventRow passed its checks and replace did not return -1.
        return result;
    }

    /**
     * 插入或更新数据库前的字段验证
     */
    private boolean writeEventRow(SQLiteDatabase db,String event_uuid,int type,int source,
                             int time,int time_zone,int operate_time,int operate_time_zone,
                             String remarks_str,int update_date,int need_upload,
                             int is_new,int state) {
        // Checks run in a fixed order (db, event_uuid, source, type, time, operate_time), and the
        // first failure logs and returns false before anything is written; operate_time_zone gets
        // no check.
        if (db == null){
            EventLog.debug(LOG_TAG + "insertOrUpdateUserEvent-->>db不能玩为空");
            return false;
        }

        if (TextUtils.isEmpty(event_uuid)) {
            EventLog.debug(LOG_TAG + "insertOrUpdateUserEvent-->>event_uuid不能玩为空");
            return false;
        }
        if (source<=0) {
            EventLog.debug(LOG_TAG+"insertOrUpdateUserEvent-->>source的取值有误");
            return false;
        }
        if (type<=0) {
            EventLog.debug(LOG_TAG+"insertOrUpdateUserEvent-->>type没有这种事件类型");
            return false;
        }
        if (time<=0) {
            EventLog.debug(LOG_TAG+"insertOrUpdateUserEvent-->>time事件的发生时间错误time<=0");
            return false;
        }
        if (operate_time<=0) {
            EventLog.debug(LOG_TAG+"insertOrUpdateUserEvent-->>operate_time操作事件的时间错误operate_time<=0");
            return false;
        }

        // When DateUtils rejects time_zone, the current zone from DateUtils.getTimeZone, cast to
        // int, is stored in its place.
        if (!DateUtils.isAvailableTimeZone(time_zone)) {
            time_zone= (int) DateUtils.getTimeZone();
        }
        ContentValues values = new ContentValues();
        values.put(Columns.EVENT_UUID, event_uuid);
        values.put(Columns.TYPE, type);
        values.put(Columns.SOURCE, source);
        values.put(Columns.TIME, time);
        values.put(Columns.TIME_ZONE, time_zone);
        values.put(Columns.OPERATE_TIME, operate_time);
        values.put(Columns.OPERATE_TIME_ZONE, operate_time_zone);
        values.put(Columns.REMARKS_STR, remarks_str);
        values.put(Columns.UPDATE_DATE, update_date);
        values.put(Columns.NEED_UPLOAD, need_upload);

        if(is_new != -1){//-1表示不需要改变这个字段
            values.put(Columns.IS_NEW, is_new);
        }
        if(state != -1){
            values.put(Columns.STATE, state);
        }
        // replace runs INSERT OR REPLACE: when the new row clashes with an existing one on a
        // unique constraint, the old row is deleted and a new one inserted, so any column left out
        // of values takes its default instead of the old value.
        long updCount = db.replace(Columns.TABLE, null, values);
        Log.d(LOG_TAG, "insertOrUpdateUserEvent: event_uuid=  "+event_uuid +", type=  "+type +", source=  "+source+", time=  "+time
                + ", time_zone=  "+time_zone +", operate_time=  "+operate_time +", operate_time_zone=  "+operate_time_zone+", remarks_str=  "+remarks_str
                + ", update_date=  "+update_date +", need_upload=  "+need_upload +", is_new=  "+is_new+", state=  "+state);
        // replace returns the new row id, or -1 on error.
        return updCount!=-1;
    }

    /**
     * Marks the row with this event_uuid as deleted instead of removing it, and returns false when
     * no row matched.
     */
    public synchronized boolean deleteUserEventByEventUuid2(UserEventEntity eventEntity) {
        if (null == eventEntity) {
            EventLog.debug(LOG_TAG + "deleteUserEventByEventUuid2-->>eventEntity为空");
            return false;
        }

        /*
        查看是新事件还是老事件,新事件不需要上传,老事件需要上传
         */
        int need_upload = eventEntity.getIs_new() == 1 ? 0 : 1;

        SQLiteDatabase db=dbHelper.getWritableDatabase();
        try {
            ContentValues updCV = new ContentValues();
            updCV.put(Columns.STATE, 2);//用户要删除的事件都将这个字段设置为2,而不是从数据库中删除
            updCV.put(Columns.NEED_UPLOAD, need_upload);
            // update returns how many rows matched the event_uuid.
            int count = db.update(Columns.TABLE,
                    updCV,
                    Columns.EVENT_UUID+"=?",
                    new String[]{eventEntity.getEvent_uuid()});
            EventLog.debug(LOG_TAG + "deleteUserEventByEventUuid2======" + eventEntity);
            EventLog.debug(LOG_TAG + "deleteUserEventByEventUuid2======" + count);
            if (count <= 0) {
                return false;
            } else {
                return true;
            }
        } finally {
            if (null != db) {
                db.close();
            }
        }
    }

    /**
     * Copies each cursor row into a new entity, finding columns by name so column order does not
     * matter; the caller keeps ownership of the cursor and closes it.
     */
    private ArrayList<UserEventEntity> getListByCursor(Cursor cursor){
        if (cursor ==null) {
            EventLog.debug(LOG_TAG+"getListByCursor-->>cursor不能玩为空");
            return null;
        }
        ArrayList<UserEventEntity> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            UserEventEntity eventEntity = new UserEventEntity();
            eventEntity.setEvent_uuid(cursor.getString(cursor.getColumnIndex(Columns.EVENT_UUID)));
            eventEntity.setType(cursor.getInt(cursor.getColumnIndex(Columns.TYPE)));
            eventEntity.setSource(cursor.getInt(cursor.getColumnIndex(Columns.SOURCE)));
            eventEntity.setTime(cursor.getInt(cursor.getColumnIndex(Columns.TIME)));
            eventEntity.setTime_zone(cursor.getInt(cursor.getColumnIndex(Columns.TIME_ZONE)));
            eventEntity.setOperate_time(cursor.getInt(cursor.getColumnIndex(Columns.OPERATE_TIME)));
            eventEntity.setOperate_time_zone(cursor.getInt(cursor.getColumnIndex(Columns.OPERATE_TIME_ZONE)));
            eventEntity.setRemarks_str(cursor.getString(cursor.getColumnIndex(Columns.REMARKS_STR)));
            eventEntity.setUpdate_date(cursor.getInt(cursor.getColumnIndex(Columns.UPDATE_DATE)));
            eventEntity.setNeed_upload(cursor.getInt(cursor.getColumnIndex(Columns.NEED_UPLOAD)));
            eventEntity.setIs_new(cursor.getInt(cursor.getColumnIndex(Columns.IS_NEW)));
            eventEntity.setState(cursor.getInt(cursor.getColumnIndex(Columns.STATE)));
            list.add(eventEntity);
        }
        // Zero rows gives null, so every query method can hand its caller null and callers must
        // check for it.
        if (list.size()==0) {
            return null;
        }
        return list;
    }

    @Override
    public synchronized ArrayList<UserEventEntity> queryUserEventListByNeedUpload() {
        // Ordered by update_date ascending so the oldest pending rows come first; rows marked
        // deleted are included.
        String sql = "SELECT * FROM "+ Columns.TABLE +" WHERE " + Columns.NEED_UPLOAD
                +" = 1 ORDER BY " + Columns.UPDATE_DATE + " ASC";
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.rawQuery(sql,null);
            return getListByCursor(cursor);
        }  finally {
            if (cursor != null){
                cursor.close();
            }
            if (null != db){
                db.close();
            }
        }
    }

    /**
     * Sets need_upload to 0 on rows that have it at 1, narrowed by deleteConfig: 0 takes all of
     * them, 1 only is_new = 1 and also clears is_new, 2 only is_new = 0, 3 only state = 2; for 3
     * the clause is "need_upload = ? AND state = 2" with args {"1"}. Returns true when at least
     * one row changed.
     */
    public synchronized boolean updateUserEventByUnUpload2(int deleteConfig) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String status = "need_upload = ?";
            String[] args = null;
            ContentValues contentValues = new ContentValues();
            contentValues.put(Columns.NEED_UPLOAD, 0);
            switch (deleteConfig) {
                case 0:
                    args = new String[]{"1"};
                    break;
                case 1:
                    args = new String[]{"1"};
                    contentValues.put(Columns.IS_NEW, 0);
                    status += " AND is_new = 1";
                    break;
                case 2:
                    args = new String[]{"1"};
                    status += " AND is_new = 0";
                    break;
                case 3:
                    args = new String[]{"1"};
                    status += " AND state = 2";
                    break;
                // args stays null here, which fits the null where clause that has no placeholders.
                default:
                    // 未知类型不带条件,更新所有行
                    status = null;
                    break;
            }
            // getStringFromEventType only builds the log text; it has no effect on the update.
            EventLog.debug("事件-->>更新数据库中已上传状态的事件为-->>" + EventSynchronizer.getStringFromEventType(deleteConfig));
            int count = db.update(Columns.TABLE, contentValues, status, args);
            if (count <= 0) {
                return false;
            }
            return true;
        }  finally {
            if (null != db){
                db.close();
            }
        }
    }

    /**
     * 查询上一次的同步云端时间
     */
    @Override
    public synchronized int queryLastSyncCycleTime() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // 返回最大update_date,没数据的话返回1
        int update_date = 1;
        // DESC with LIMIT 1 yields at most one row, the largest update_date; for stored values 5,
        // 9 and 7 the loop runs once and returns 9, and an empty table keeps the 1.
        String sql = "SELECT " + Columns.UPDATE_DATE + " FROM " + Columns.TABLE + " ORDER BY " + Columns.UPDATE_DATE + " DESC LIMIT 1";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql,null);
            while (cursor.moveToNext()) {
                update_date = cursor.getInt(cursor.getColumnIndex(Columns.UPDATE_DATE));
                EventLog.debug("queryLastSyncCycleTime-->>" + update_date);
            }
        } finally {
            if (null != cursor) cursor.close();
            if (null != db) db.close();
        }
        return update_date;
    }
}
