/*
 * Creates the reminder table when the database file is first opened and seeds it with five default
 * reminders, one for each type code from TYPE_WEAR to TYPE_BATTERY. onCreate builds each default
 * as a RemindEvent. insertRemindEvent unpacks it into insertRemindRow, which maps the fields onto
 * column values and inserts the row. The constructor keeps its context so onCreate can read the
 * localized button labels that become each reminder's remark.
 */
package com.wellatec.ifertracker.reminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.util.TimeUtils;

/**
 * SQLite数据库提醒表的创建和升级
 */
public class RemindDbHelper extends SQLiteOpenHelper {

    private static final String LOG_TAG = "RemindDbHelper";
    /**
     * Kept only for the resource lookups in onCreate.
     */
    private Context context;
    // 定义数据库的版本
    private static final int    DB_VERSION = 1;

    /**
     * id is AUTOINCREMENT, so ids start at 1 and a replaced row gets a new id. uuid is UNIQUE ON
     * CONFLICT REPLACE, so a duplicate uuid replaces the existing row instead of failing the
     * insert. enable defaults to 0, which is neither ENABLE_ON nor ENABLE_OFF.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            RemindContract.RemindColumns.TABLE_NAME + "(" +
            RemindContract.RemindColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            RemindContract.RemindColumns.OPERATE_TIME + " LONG NOT NULL," +
            RemindContract.RemindColumns.TYPE + " INTEGER NOT NULL," +
            RemindContract.RemindColumns.UUID + " TEXT NOT NULL UNIQUE ON CONFLICT REPLACE," +
            RemindContract.RemindColumns.EFFECT_TIME + " INTEGER NOT NULL," +
            // 间隔时间
            RemindContract.RemindColumns.REPEAT_INTERVAL + " INTEGER DEFAULT 0," +
            // 提前时间
            RemindContract.RemindColumns.FORWARD_TIME + " INTEGER DEFAULT 0," +
            // 是否开启
            RemindContract.RemindColumns.ENABLE + " INTEGER DEFAULT 0 NOT NULL," +
            // 备注
            RemindContract.RemindColumns.REMARK + " TEXT" + " );";

    public RemindDbHelper(Context context, String dbName) {

        // Passes DB_VERSION 1. SQLiteOpenHelper calls onCreate once, when remind.db does not yet
        // exist.
        super(context, dbName, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // 创建提醒表
        db.execSQL(CREATE_TABLE_SQL);
        // 创建完毕之后创建默认的提醒数据
        long preOperateTime = System.currentTimeMillis();
        // 创建提醒为佩戴提醒
        RemindEvent remindEntity = new RemindEvent();
        // All five defaults share preOperateTime, so they pass the operate_time filter of
        // queryAllRemindIdEvent together. Wear, data and battery use repeat interval 1 with
        // forward time 0, while period and fertile use interval 0 with forward time 2.
        remindEntity.setData(preOperateTime,
                RemindContract.RemindColumns.TYPE_WEAR,
                CommonUtils.getUUID(),
                TimeUtils.timeToMillSeconds(22, 0),
                1,
                0,
                RemindContract.RemindColumns.ENABLE_ON,
                TimeUtils.toJsonString(context.getResources().getString(R.string.remind_button_wear)));
        insertRemindEvent(db, remindEntity);
        // 创建提醒为数据提醒
        remindEntity = new RemindEvent();
        // The data reminder is the only default created switched off, with ENABLE_OFF.
        remindEntity.setData(preOperateTime,
                RemindContract.RemindColumns.TYPE_DATA,
                CommonUtils.getUUID(),
                TimeUtils.timeToMillSeconds(6, 30),
                1,
                0,
                RemindContract.RemindColumns.ENABLE_OFF,
                TimeUtils.toJsonString(context.getResources().getString(R.string.remind_button_data)));
        insertRemindEvent(db, remindEntity);
        // 创建提醒为月经提前提醒
        remindEntity = new RemindEvent();
        remindEntity.setData(preOperateTime,
                RemindContract.RemindColumns.TYPE_PERIOD,
                CommonUtils.getUUID(),
                TimeUtils.timeToMillSeconds(8, 0),
                0,
                2,
                RemindContract.RemindColumns.ENABLE_ON,
                TimeUtils.toJsonString(context.getResources().getString(R.string.remind_button_period)));
        insertRemindEvent(db, remindEntity);
        // 创建提醒为易孕提前提醒
        remindEntity = new RemindEvent();
        remindEntity.setData(preOperateTime,
                RemindContract.RemindColumns.TYPE_FERTILE,
                CommonUtils.getUUID(),
                TimeUtils.timeToMillSeconds(22, 0),
                0,
                2,
                RemindContract.RemindColumns.ENABLE_ON,
                TimeUtils.toJsonString(context.getResources().getString(R.string.remind_button_fertile)));
        insertRemindEvent(db, remindEntity);
        // 创建提醒为电量提醒
        remindEntity = new RemindEvent();
        remindEntity.setData(preOperateTime,
                RemindContract.RemindColumns.TYPE_BATTERY,
                CommonUtils.getUUID(),
                TimeUtils.timeToMillSeconds(14, 0),
                1,
                0,
                RemindContract.RemindColumns.ENABLE_ON,
                TimeUtils.toJsonString(context.getResources().getString(R.string.remind_button_battery)));
        // No TYPE_EXTRA row is seeded.
        insertRemindEvent(db, remindEntity);
    }


    /**
     * onCreate only logs the returned flag. A failed insert stops neither the remaining defaults
     * nor table creation.
     */
    private boolean insertRemindEvent(SQLiteDatabase db,
                                      RemindEvent remindEvent) {
        boolean returnVal = insertRemindRow(db, remindEvent.getOperate_time(), remindEvent.getType(),
                remindEvent.getUuid(), remindEvent.getEffect_time(),
                remindEvent.getRepeat_interval(), remindEvent.getForward_time(),
                remindEvent.getEnable(), remindEvent.getRemark());
        Log.e(LOG_TAG, "createRemindEvent: 创建事件为: " + remindEvent + " ,返回值为: " + returnVal);
        return returnVal;
    }


    // 插入一行提醒数据, 插入成功返回true
    private boolean insertRemindRow(SQLiteDatabase db, long operate_time, int type, String uuid,
                                    int effect_time, int repeat_interval, int forward_time, int enable, String remark) {
        ContentValues values = new ContentValues();
        values.put(RemindContract.RemindColumns.OPERATE_TIME, operate_time);
        values.put(RemindContract.RemindColumns.TYPE, type);
        values.put(RemindContract.RemindColumns.UUID, uuid);
        values.put(RemindContract.RemindColumns.EFFECT_TIME, effect_time);
        values.put(RemindContract.RemindColumns.REPEAT_INTERVAL, repeat_interval);
        values.put(RemindContract.RemindColumns.FORWARD_TIME, forward_time);
        values.put(RemindContract.RemindColumns.ENABLE, enable);
        values.put(RemindContract.RemindColumns.REMARK, remark);
        // 插入一条表格
        long row = db.insert(RemindContract.RemindColumns.TABLE_NAME, null, values);
        Log.d(LOG_TAG, "创建的提醒的id: " + row + " ,time: " + operate_time + " ,type: " + type + " ,uuid: "
                + uuid + " ,effect_time: " + effect_time + " ,repeat_interval: " + repeat_interval +
                " ,forward_time: " + forward_time + " ,enable: " + enable + " ,remark: " + remark);
        // db.insert reports failure by returning -1 rather than throwing, so that value maps to
        // false.
        return row != -1;
    }

    /**
     * Empty. With DB_VERSION fixed at 1 there is no schema migration.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 不需要实现此方法
    }
}
