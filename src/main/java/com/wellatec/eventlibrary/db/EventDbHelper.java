/*
 * Opens the SQLite database EventDb.db at version 1 through SQLiteOpenHelper and creates one
 * user_event table, one row per event, when the database is first created. The file location comes
 * from the Context passed in, so an EventDatabaseContext can place it under a per-user directory.
 */
package com.wellatec.eventlibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Des: 事件库数据库
 */

public class EventDbHelper extends SQLiteOpenHelper {

    private static final String logTag = "EventDBHelper-->>";

    private static final String databaseName = "EventDb.db";

    private static final int databaseVersion = 1;

    public EventDbHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * 建立数据库表
     * <p>
     * 每一行表示一个事件
     */
    private static final String createTableSql =
            // 创建的表名
            "CREATE TABLE IF NOT EXISTS user_event"
                    // 数据库表的id，主键(INTEGER PRIMARY KEY ASC) 自增(AUTOINCREMENT)
                    + "(id INTEGER PRIMARY KEY ASC AUTOINCREMENT, "
                    // 事件的唯一标识
                    + "event_uuid TEXT NOT NULL UNIQUE ON CONFLICT REPLACE, "
                    // 事件的类型
                    + "type INTEGER NOT NULL , "
                    // 事件的来源
                    + "source INTEGER NOT NULL , "
                    // 事件的发生时间
                    + "time INTEGER NOT NULL , "
                    // 事件发生时间的时区
                    + "time_zone INTEGER NOT NULL , "
                    // 事件的操作时间
                    + "operate_time INTEGER NOT NULL, "
                    // 操作时间的时区
                    + "operate_time_zone INTEGER NOT NULL, "
                    // 事件的备注
                    + "remarks_str TEXT, "
                    // 更新日期
                    + "update_date INTEGER NOT NULL, "
                    // 事件是否需要上传到服务器
                    + "need_upload INTEGER DEFAULT 0, "
                    // 表明此事件是否是新添加的
                    + "is_new INTEGER DEFAULT 0, "
                    // 事件状态
                    + "state INTEGER DEFAULT 0);";

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(logTag, "创建用户事件数据库");
        // Because event_uuid is UNIQUE ON CONFLICT REPLACE, inserting an existing uuid deletes the
        // old row and adds a new one with a new id.
        db.execSQL(createTableSql);
    }

    /**
     * Empty: raising databaseVersion would call this on existing databases and leave their table
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
