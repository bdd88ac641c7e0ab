package com.wellatec.eventlibrary.manager;

import com.wellatec.eventlibrary.entity.UserEventEntity;

import java.util.ArrayList;
import java.util.Map;

public interface LemonEventApi {

    /**
     * 查询某一天某一类的事件(这里传入时间戳就行了,方法里面会自动转为当天起始点0点0分0秒的时间戳查询)
     *
     * @param timestamp    时间戳
     * @param mEventNumber 事件
     * @return 查询一整天的事件列表
     */
    ArrayList<UserEventEntity> queryEventFromEventType(long timestamp, int mEventNumber);

    /**
     * 保存数据到数据库,并同步
     *
     * @param userEvent 添加的事件实体类
     */
    void createOrUpdateEventOffLine(UserEventEntity userEvent);

    /**
     * 删除某一天的该类事件,并同步
     *
     * @param timestamp    时间戳
     * @param mEventNumber 事件
     */
    void deleteEventOffLine(long timestamp, int mEventNumber);

    /**
     * 查询一整天的事件列表
     *
     * @param timestamp 时间戳
     * @return 查询一整天的事件列表
     */
    ArrayList<UserEventEntity> queryUserEventListByTime(long timestamp);

    /**
     * This is the single-day query limited to one event type. The other queries here that take an
     * event type go through it.
     */
    ArrayList<UserEventEntity> queryUserEventListByTime(long timestamp, int mEventNumber);

    String queryCustomContent(long time);

    /**
     * The returned map goes from each image id to its URL.
     */
    Map<String, String> queryCustomPictures(long time);

    /**
     * This returns 0 when there is nothing to report.
     */
    long querySymptom(long time);

}
