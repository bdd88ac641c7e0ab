package com.wellatec.ifertracker.reminder;

import java.util.List;

/**
 * 数据库接口, 该接口定义数据库的增加删除修改以及查询的功能
 *
 */
public interface RemindEventDao {

    /**
     * 创建提醒事件，并将创建的事件存储至数据库
     *
     * @param tableEntity RemindEvent事件
     */
    boolean createRemindEventAction(RemindEvent tableEntity);

    /**
     * 根据id移除对应的表行,只传入id这一个参数
     *
     * @param id 事件id
     * @return true:表示更新数据库成功 false:更新数据库不成功
     */
    boolean deleteRemindEventAction(int id);

    /**
     * 全部更新数据库信息,取值不合法的参数不会更新
     *
     * @param tableEntity RemindEvent class
     * @return true:表示更新数据库成功 false:更新数据库不成功
     */
    boolean updateRemindEventAction(RemindEvent tableEntity);

    /**
     * 此方法只适用于修改Enable的属性
     *
     * @param id     事件id
     * @param enable 是否开启
     * @return true:表示更新数据库成功 false:更新数据库不成功
     */
    boolean updateRemindEventEnableAttrAction(int id, int enable);

    /**
     * 修改提醒时间属性
     *
     * @param id         提醒id
     * @param effectTime 提醒时间
     * @return true:表示更新数据库成功 false:更新数据库不成功
     */
    boolean updateRemindEventEffectTimeAttrAction(int id, int effectTime);

    /**
     * 获取所有的提醒事件
     *
     * @return 全部提醒事件
     */
    List<RemindEvent> queryAllRemindEventAction();

    /**
     * 查询 id 的详细基本消息
     *
     * @param queryId 事件id
     * @return {@link RemindEvent} 结构体
     */
    RemindEvent queryRemindEventByID(int queryId);

}
