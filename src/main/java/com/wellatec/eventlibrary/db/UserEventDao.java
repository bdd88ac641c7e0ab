/*
 * Declares the operations on stored user events: a batch insert, a single insert-or-update, a
 * lookup of rows waiting for upload, the last sync time, and four queries by time range filtered
 * by type, deleted state or upload flag. EventDbManager implements them over SQLite.
 */
package com.wellatec.eventlibrary.db;

import com.wellatec.eventlibrary.entity.UserEventEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * In EventDbManager the time bounds are inclusive and the list queries return null when nothing
 * matches.
 */
public interface UserEventDao {

    /**
     * 插入集合
     */
    boolean insertUserEventList(List<UserEventEntity> eventEntityList);

    /**
     * 插入或者更新
     */
    boolean insertOrUpdateUserEvent(UserEventEntity eventEntity);

    /**
     * 查询出来需要上传的集合
     */
    ArrayList<UserEventEntity> queryUserEventListByNeedUpload();

    /**
     *查询上一次的同步时间
     */
    int queryLastSyncCycleTime();

    /**
     * 查询所有的未删除事件
     */
    ArrayList<UserEventEntity> queryUserEventListByTimeUnDelete(int startTime, int endTime);

    /**
     * 查询所有的事件
     */
    ArrayList<UserEventEntity> queryUserEventListByTimeAndType(int startTime, int endTime, int type);

    /**
     * 查询所有的未删除的事件
     */
    ArrayList<UserEventEntity> queryUserEventListByTimeAndTypeUnDelete(int startTime, int endTime, int type);

    /**
     * 查询所有需要上传的集合
     */
    ArrayList<UserEventEntity> queryUserEventListByTimeAndTypeAndNeedUpload(int startTime, int endTime, int type);
}
