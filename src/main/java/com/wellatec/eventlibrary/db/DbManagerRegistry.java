package com.wellatec.eventlibrary.db;

import android.text.TextUtils;

import com.wellatec.eventlibrary.EventLog;
import com.wellatec.eventlibrary.query.EventQuery;
import com.wellatec.eventlibrary.query.EventQueryImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one EventQuery per user uuid, so every caller for the same user shares an instance and its
 * locking.
 */
public class DbManagerRegistry {

    /**
     * 数据库操作实现类缓存集合
     */
    private static Map<String, EventQuery> DB_MANAGERS = new ConcurrentHashMap<String, EventQuery>();

    /**
     * 根据数据库的名空间得到EventQuery实例
     *
     * @param uuid 数据库的名称,目前为用户的UUID
     */
    public static EventQuery getDataDBManager(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            EventLog.error("数据库的名称不能为空，目前为用户的UUID");
            throw new IllegalArgumentException("数据库的名称不能为空，目前为用户的UUID");
        }
        // The first read happens outside the lock. The map is a ConcurrentHashMap, so a read that
        // races a put from another thread still sees a consistent map.
        EventQuery eventQuery = DB_MANAGERS.get(uuid);
        if (eventQuery == null) {
            synchronized (DbManagerRegistry.class) {
                // The map is checked again under the lock so that two threads cannot each create
                // an instance for the same uuid.
                eventQuery = DB_MANAGERS.get(uuid);
                if (eventQuery == null) {
                    eventQuery = new EventQueryImpl(uuid);
                    DB_MANAGERS.put(uuid, eventQuery);
                }
            }
        }
        return eventQuery;
    }
}
