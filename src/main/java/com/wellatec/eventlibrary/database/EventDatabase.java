/*
 * Keeps one shared EventDatabase, created lazily with double-checked locking; clean() drops it so
 * that the next getInstance call builds a new one.
 */
package com.wellatec.eventlibrary.database;

import com.wellatec.eventlibrary.db.EventDbManager;

/**
 * 事件数据库初始化
 */
public class EventDatabase extends EventDbManager {

    private static EventDatabase instance;

    private EventDatabase(String dbName) {
        super(dbName);
    }

    /**
     * dbName is used only when the instance is created; later calls with a different name return
     * the existing instance.
     */
    public static EventDatabase getInstance(String dbName) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase(dbName);
                }
            }
        }
        return instance;
    }

    public synchronized void clean() {
        instance = null;
    }

}
