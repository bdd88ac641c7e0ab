package com.wellatec.eventlibrary.query;

import com.wellatec.eventlibrary.event.extra.EventCooling;
import com.wellatec.eventlibrary.event.extra.EventDetail;
import com.wellatec.eventlibrary.event.extra.EventMedicine;

import java.util.List;

/**
 * 查询数据库借口
 */
public interface EventQuery {

    /**
     * 查询用药事件
     * @return 用药事件列表
     */
    public List<EventMedicine> queryAllEventPMedicine();
    /**
     * 查询降温事件
     * @return 降温事件列表
     */
    public List<EventCooling> queryAllEventPCooling();
    /**
     * 查询自定义事件
     * @return 自定义事件列表
     */
    public List<EventDetail> queryAllEventPCustom();
    /**
     * 查询需要同步的用药事件
     * @return 用药事件列表
     */
    public List<EventMedicine> queryAllEventPMedicineByNeedUpload();
    /**
     * 查询需要同步的降温事件
     * @return 降温事件列表
     */
    public List<EventCooling> queryAllEventPCoolingByNeedUpload();
    /**
     * 查询需要同步的自定义事件
     * @return 自定义事件列表
     */
    public List<EventDetail> queryAllEventPCustomByNeedUpload();
}
