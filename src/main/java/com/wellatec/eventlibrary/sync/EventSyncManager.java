package com.wellatec.eventlibrary.sync;

import android.text.TextUtils;

import com.wellatec.eventlibrary.EventLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps one Syncable per user UUID and runs all of them together on a shared timer.
 */
public class EventSyncManager {
    private static Map<String, Syncable> syncers=new HashMap<String, Syncable>();    //同步的集合，key为用户的UUID

    private static Timer syncTimer;
    private static TimerTask syncTask;
    private static final int SYNC_PERIOD_MS=5*60*1000;  //默认5分钟进行一次同步

    /**
     * 设置同步的类，目前是用户同步使用
     * @param dbName 数据库名称UUID,用户的UUID
     * @param uuid 用户的UUID
     * @param token 用户的token
     */
    public static void setEventSync(String dbName, String uuid, String token) {
        if (TextUtils.isEmpty(dbName)) throw new IllegalArgumentException("数据库的名称不能为空，目前为用户的UUID");
        if (TextUtils.isEmpty(token)) throw new IllegalArgumentException("用户的token不能为空");
        // The first lookup is outside the lock, so a repeat call for an existing UUID returns
        // without locking. The lookup is repeated inside the lock so two racing callers create
        // only one synchronizer. A second call with a new token for the same UUID is ignored.
        Syncable syncable= syncers.get(uuid);
        if (syncable == null) {
            synchronized (EventSyncManager.class) {
                syncable= syncers.get(uuid);
                if (syncable == null) {
                    EventSynchronizer item=new EventSynchronizer(dbName, uuid, token);
                    syncers.put(uuid, item);
                }
            }
        }
    }

    public static void clean() {
        if (syncers==null) {
            EventLog.d("事件库同步的集合为空");
        }else {
            synchronized (EventSyncManager.class) {
                syncers.clear();
            }
        }
        if(syncTimer!=null){
            // The task and the timer are both dropped, so the next startSync builds fresh ones. A
            // cancelled TimerTask cannot be scheduled again.
            syncTask.cancel();
            syncTimer.cancel();
            syncTask = null;
            syncTimer = null;
        }
    }

    /**
     * 开始同步，每5分钟同步一次
     */
    public static void startSync() {
        if(syncTimer==null){
            syncTimer = new Timer();
        }
        if(syncTask==null){
            syncTask = new TimerTask() {
                List<Syncable> snapshot;
                @Override
                public void run() {
                    EventLog.d("事件库开始同步");
                    // The map is copied under the class lock, since setEventSync and clean may
                    // change it from other threads.
                    synchronized (EventSyncManager.class) {
                        snapshot = new ArrayList<Syncable>(syncers.values());
                    }
                    if (snapshot.size()>0) {
                        for (Iterator<Syncable> it = snapshot.iterator(); it.hasNext();){
                            it.next().startSync();
                        }
                    }else{
                        EventLog.d("事件库同步没有添加用户");
                    }
                }
            };
            // Runs at once and then every five minutes. The task is scheduled only when it is
            // newly created, so calling this twice without clean() keeps the existing schedule.
            syncTimer.schedule(syncTask, 0, SYNC_PERIOD_MS);
        }
    }
}
