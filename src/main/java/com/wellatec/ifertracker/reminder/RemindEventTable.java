/*
 * Runs the SQL for the reminders table on a database that the caller opens and closes. No method
 * here opens or closes the database or starts a transaction. Inserts and updates build
 * ContentValues from the contract's column names, while deletes and single-row lookups match on
 * id. The full listing first collects the matching ids and then reads each row through the
 * single-row lookup. A missing row is reported as false or null.
 */
package com.wellatec.ifertracker.reminder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒表的增删改查操作
 */
public class RemindEventTable {

    private static final String LOG_TAG = "RemindEventDb";
    //初始定义
    private static final int NO_DATA = -1;
    private static final int DEFAULT_VALUE = 0;

    /**
     * Inserts every field, including uuid. An existing uuid makes SQLite replace that row under a
     * new id. Returns false only when db.insert reports -1.
     */
    public boolean createRemindEvent(SQLiteDatabase db, long operate_time, int type, String uuid
            , int effect_time, int repeat_interval, int forward_time,
                                     int enable, String remark) {
        ContentValues cv = new ContentValues();
        cv.put(RemindContract.RemindColumns.OPERATE_TIME, operate_time);
        cv.put(RemindContract.RemindColumns.TYPE, type);
        cv.put(RemindContract.RemindColumns.UUID, uuid);
        cv.put(RemindContract.RemindColumns.EFFECT_TIME, effect_time);
        cv.put(RemindContract.RemindColumns.REPEAT_INTERVAL, repeat_interval);
        cv.put(RemindContract.RemindColumns.FORWARD_TIME, forward_time);
        cv.put(RemindContract.RemindColumns.ENABLE, enable);
        cv.put(RemindContract.RemindColumns.REMARK, remark);
        long id = db.insert(RemindContract.RemindColumns.TABLE_NAME, null, cv);
        return id != -1;
    }

    /**
     * Partial update by id. Each argument is written only if it is in range: operate_time and
     * effect_time above 0, repeat_interval and forward_time 0 or more, enable above 0, and remark
     * non-empty. For example, effect_time 0 with repeat_interval 0 and enable 2 skips EFFECT_TIME
     * but writes REPEAT_INTERVAL and ENABLE. Type and uuid cannot be changed here.
     */
    public boolean updateRemindEvent(SQLiteDatabase db, int id, long operate_time
            , int effect_time, int repeat_interval, int forward_time,
                                     int enable, String remark) {
        ContentValues cv = new ContentValues();
        if (operate_time > 0) {
            cv.put(RemindContract.RemindColumns.OPERATE_TIME, operate_time);
        } else {
            Log.d(LOG_TAG, "operate_time"
                    + "+传入参数的取值有误");
        }

        if (effect_time > 0) {
            cv.put(RemindContract.RemindColumns.EFFECT_TIME, effect_time);
        } else {
            Log.d(LOG_TAG, RemindContract.RemindColumns.EFFECT_TIME + " +此处没有更新或传入参数的取值有误");
        }

        if (repeat_interval >= 0) {
            cv.put(RemindContract.RemindColumns.REPEAT_INTERVAL, repeat_interval);
        } else {
            Log.d(LOG_TAG, RemindContract.RemindColumns.REPEAT_INTERVAL
                    + "+此处没有更新或传入参数的取值有误");
        }

        if (forward_time >= 0) {
            cv.put(RemindContract.RemindColumns.FORWARD_TIME, forward_time);
        } else {
            Log.d(LOG_TAG, RemindContract.RemindColumns.FORWARD_TIME
                    + "+此处没有更新或传入参数的取值有误");
        }

        if (enable > 0) {
            cv.put(RemindContract.RemindColumns.ENABLE, enable);
        } else {
            Log.d(LOG_TAG, RemindContract.RemindColumns.ENABLE
                    + "+此处没有更新或传入参数的取值有误");
        }

        if (!TextUtils.isEmpty(remark)) {
            cv.put(RemindContract.RemindColumns.REMARK, remark);
        } else {
            Log.d(LOG_TAG, RemindContract.RemindColumns.REMARK
                    + "+此处没有更新或传入参数的取值有误");
        }
        Log.d(LOG_TAG, "updateRemindEvent id "
                + id
                + RemindContract.RemindColumns.OPERATE_TIME
                + "="
                + operate_time
                + RemindContract.RemindColumns.EFFECT_TIME
                + "="
                + effect_time
                + RemindContract.RemindColumns.REPEAT_INTERVAL
                + "="
                + repeat_interval
                + RemindContract.RemindColumns.FORWARD_TIME
                + "="
                + forward_time
                + RemindContract.RemindColumns.ENABLE
                + "="
                + enable
                + RemindContract.RemindColumns.REMARK
                + "="
                + remark
        );
        // True only when a row with this id existed and was changed. A missing id updates 0 rows
        // and gives false.
        return db.update(RemindContract.RemindColumns.TABLE_NAME, cv,
                "id=?", new String[]{id + ""}) > 0;

    }

    /**
     * 提醒开关 只单独更新提醒开关
     *
     * @param db     数据库
     * @param id     主键ID
     * @param enable 提醒开关
     * @return 是否更新成功
     */
    public boolean updateEventEnableAttr(SQLiteDatabase db, int id, int enable) {
        // Writes enable without a range check. The result is true only if a row with this id
        // exists.
        ContentValues cv = new ContentValues();
        cv.put(RemindContract.RemindColumns.ENABLE, enable);
        return db.update(RemindContract.RemindColumns.TABLE_NAME, cv,
                "id=?", new String[]{id + ""}) > 0;

    }

    /**
     * 提醒时间 只单独更新提醒时间
     *
     * @param db         数据库
     * @param id         主键ID
     * @param effectTime 提醒时间
     * @return 是否更新成功
     */
    public boolean updateEventEffectTimeAttr(SQLiteDatabase db, int id, int effectTime) {
        // Follows the same pattern as updateEventEnableAttr but writes only EFFECT_TIME.
        ContentValues cv = new ContentValues();
        cv.put(RemindContract.RemindColumns.EFFECT_TIME, effectTime);
        return db.update(RemindContract.RemindColumns.TABLE_NAME, cv,
                "id=?", new String[]{id + ""}) > 0;

    }

    //根据id删除提醒事件
    public boolean deleteRemindEvent(SQLiteDatabase db, int id) {
        // db.delete returns the number of rows removed, so deleteId is a count (0 or 1 for an id
        // match), not an id.
        int deleteId = db.delete(RemindContract.RemindColumns.TABLE_NAME, "id=?",
                new String[]{id + ""});

        if (deleteId <= 0) {
            return false;
        }

        Log.d(LOG_TAG, "删除的id=" + deleteId);

        return true;
    }

    //根据id获取基础信息表
    public RemindEvent queryEventBaseInformation(SQLiteDatabase db, int queryId) {

        Cursor cursor = null;
        // All nine contract columns are read. The trailing comma in the initializer adds no
        // element.
        String[] columns = new String[]{
                RemindContract.RemindColumns.ID,
                RemindContract.RemindColumns.OPERATE_TIME,
                RemindContract.RemindColumns.TYPE,
                RemindContract.RemindColumns.UUID,
                RemindContract.RemindColumns.EFFECT_TIME,
                RemindContract.RemindColumns.REPEAT_INTERVAL,
                RemindContract.RemindColumns.FORWARD_TIME,
                RemindContract.RemindColumns.ENABLE,
                RemindContract.RemindColumns.REMARK,
        };
        String[] selectionArgs = new String[]{
                queryId + "",
        };

        try {
            cursor = db.query(RemindContract.RemindColumns.TABLE_NAME, columns,
                    RemindContract.RemindColumns.ID + "=?", selectionArgs, null, null, null,
                    null);
            int count = cursor.getCount();
            RemindEvent remindEvent;
            // Only a count of exactly 1 builds a RemindEvent. A count of 0, or any other count,
            // falls through to return null. Because id is the primary key, at most one row can
            // match.
            switch (count) {
                case 0:
                    break;

                case 1:
                    // Columns are looked up by name with getColumnIndex, so the read does not
                    // depend on the order of the columns array.
                    if (cursor.moveToFirst()) {
                        // 获取数据库数据
                        // ID
                        int id = cursor.getInt(cursor
                                .getColumnIndex(RemindContract.RemindColumns.ID));
                        // 操作时间
                        long operate_time = cursor.getLong(cursor
                                .getColumnIndex(RemindContract.RemindColumns.OPERATE_TIME));
                        int type = cursor.getInt(cursor
                                .getColumnIndex(RemindContract.RemindColumns.TYPE));
                        String uuid = cursor.getString(cursor
                                .getColumnIndex(RemindContract.RemindColumns.UUID));
                        int effect_time = cursor.getInt(cursor
                                .getColumnIndex(RemindContract.RemindColumns.EFFECT_TIME));
                        int repeat_interval = cursor.getInt(cursor
                                .getColumnIndex(RemindContract.RemindColumns.REPEAT_INTERVAL));
                        int forward_time = cursor.getInt(cursor
                                .getColumnIndex(RemindContract.RemindColumns.FORWARD_TIME));
                        int enable = cursor.getInt(cursor
                                .getColumnIndex(RemindContract.RemindColumns.ENABLE));
                        String remark = cursor.getString(cursor
                                .getColumnIndex(RemindContract.RemindColumns.REMARK));
                        remindEvent = new RemindEvent(id, operate_time, type, uuid, effect_time, repeat_interval, forward_time, enable, remark);

                        return remindEvent;

                    }
                    break;
                default:
                    break;

            }
        } finally {
            // The cursor is closed on every path, including the early return inside the switch.
            if (null != cursor) {
                cursor.close();
            }
        }

        return null;

    }

    /**
     * Returns null, not an empty list, when no ids match or startTime is negative. Otherwise it
     * runs one query for the ids plus one query per id. An id whose row is gone by its own query
     * is logged and skipped.
     */
    public List<RemindEvent> queryAllRemindEvent(SQLiteDatabase database, long startTime) {

        List<Integer> tripSpecificIdEntity = queryAllRemindIdEvent(database, startTime);

        if (tripSpecificIdEntity == null || tripSpecificIdEntity.size() == 0) {
            return null;
        }

        List<RemindEvent> tripInformations = new ArrayList<>();

        for (Integer specificId : tripSpecificIdEntity) {
            // Negative ids are skipped. Ids read from the AUTOINCREMENT column start at 1.
            if (specificId < 0) {
                continue;
            }

            RemindEvent tripInformation = queryEventBaseInformation(database, specificId);
            if (tripInformation != null) {
                tripInformations.add(tripInformation);
            } else {
                Log.d(LOG_TAG, "查询到该id" + specificId + "的数据为空");
            }

        }

        return tripInformations;
    }

    //查询操作时间不早于startTime的所有提醒id
    public List<Integer> queryAllRemindIdEvent(SQLiteDatabase db, long startTime) {

        // A negative startTime returns null before any query. A startTime of 0 matches every row
        // with a non-negative operate_time.
        if (startTime < 0) {
            Log.d(LOG_TAG, "未创建提醒事件");
            return null;
        }

        Cursor cursor = null;
        List<Integer> ids;

        String[] columns = new String[]{
                RemindContract.RemindColumns.ID,
        };

        String[] selectionArgs = new String[]{
                startTime + "",
        };

        try {
            // startTime is bound as a string. SQLite's type affinity on operate_time still makes
            // the >= comparison numeric.
            cursor = db.query(RemindContract.RemindColumns.TABLE_NAME, columns,
                    RemindContract.RemindColumns.OPERATE_TIME + ">= ?", selectionArgs, null, null, null,
                    null);

            // Ids are collected in whatever order the cursor returns them, since the query has no
            // ORDER BY.
            ids = new ArrayList<>();
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(RemindContract.RemindColumns.ID));
                ids.add(id);
            }

        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return ids;
    }
}
