/*
 * Carries one reminder row between the database code and its callers, as a plain Serializable
 * holder whose fields match the reminder table columns. Query code fills every field, including
 * id, through the nine-argument constructor. onCreate fills all fields but id through setData on a
 * default-constructed instance, which leaves id at 0.
 */
package com.wellatec.ifertracker.reminder;

import java.io.Serializable;

/**
 * 提醒事件实体
 */
public class RemindEvent implements Serializable {

    /**
     * Primary key of the row, which the update calls use to find it. It stays 0 on an instance
     * that was never read from the database.
     */
    private int id;
    private long operateTime;
    private int type;
    private String uuid;
    private int effectTime;
    private int repeatInterval;
    private int forwardTime;
    /**
     * createRemindEventAction expects ENABLE_ON (1) or ENABLE_OFF (2).
     */
    private int enable;
    private String remark;

    public RemindEvent() {
    }

    public RemindEvent(int id, long operate_time, int type, String uuid, int effect_time, int repeat_interval, int forward_time, int enable, String remark) {
        this.id = id;
        this.operateTime = operate_time;
        this.type = type;
        this.uuid = uuid;
        this.effectTime = effect_time;
        this.repeatInterval = repeat_interval;
        this.forwardTime = forward_time;
        this.enable = enable;
        this.remark = remark;
    }

    /**
     * 获取uuid
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    /**
     * Getters and setters use snake_case names that mirror the column names, while the fields
     * themselves are camelCase.
     */
    public int getEffect_time() {
        return effectTime;
    }

    public void setEffect_time(int effect_time) {
        this.effectTime = effect_time;
    }

    public int getRepeat_interval() {
        return repeatInterval;
    }

    public void setRepeat_interval(int repeat_interval) {
        this.repeatInterval = repeat_interval;
    }

    public int getForward_time() {
        return forwardTime;
    }

    public void setForward_time(int forward_time) {
        this.forwardTime = forward_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getOperate_time() {
        return operateTime;
    }

    public void setOperate_time(long operate_time) {
        this.operateTime = operate_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Labels the output RemindEntity, which is the name the helper's log lines show.
        return "RemindEntity{" +
                "id=" + id +
                ", operate_time=" + operateTime +
                ", type=" + type +
                ", uuid='" + uuid + '\'' +
                ", effect_time=" + effectTime +
                ", repeat_interval=" + repeatInterval +
                ", forward_time=" + forwardTime +
                ", enable=" + enable +
                ", remark='" + remark + '\'' +
                '}';
    }

    /**
     * Sets every field except id, so a reused instance keeps its previous id.
     */
    public void setData(long operate_time, int type, String uuid, int effect_time, int repeat_interval, int forward_time, int enable, String remark) {
        this.operateTime = operate_time;
        this.type = type;
        this.uuid = uuid;
        this.effectTime = effect_time;
        this.repeatInterval = repeat_interval;
        this.forwardTime = forward_time;
        this.enable = enable;
        this.remark = remark;
    }
}
