/*
 * Holds one user event record as a mutable bean. It carries a UUID string, type and source codes,
 * when the event happened and in which time zone, and when and in which zone it was operated on.
 * It also holds a remark and three int markers for upload need, newness and sync state. Unlike the
 * BBT and cycle records, its full constructor also takes id. A copy built from stored values
 * therefore keeps its key.
 */
package com.wellatec.ifertracker.model;

import java.io.Serializable;

/**
 * <h3>Description:</h3>用户事件记录实体
 */
public class UserEventEntity implements Serializable {
    private int id;
    /**
     * Kept as a plain String, and no format is checked here.
     */
    private String event_uuid;//事件UUID
    private int type;//事件类型
    private int source;//事件来源
    private int time;//事件发生的时间
    private int time_zone;//该记录的时区
    private int operate_time_zone;//操作的时区
    private int operate_time;//操作时间
    private String remarks_str;//备注
    private int update_date;//最近修改时间
    /**
     * need_upload, is_new and state are int rather than boolean, and no range is enforced. Any int
     * is accepted, and its meaning is left to the callers.
     */
    private int need_upload;//是否需要上传服务器
    private int is_new;//是否是新建的数据
    private int state;//同步状态

    public UserEventEntity() {
    }

    /**
     * Takes thirteen values including id. operate_time_zone comes before operate_time here, while
     * the getters list operate_time first, so check the order when passing the two ints.
     */
    public UserEventEntity(int id, String event_uuid, int type, int source, int time, int time_zone, int operate_time_zone, int operate_time, String remarks_str, int update_date, int need_upload, int is_new, int state) {
        this.id = id;
        this.event_uuid = event_uuid;
        this.type = type;
        this.source = source;
        this.time = time;
        this.time_zone = time_zone;
        this.operate_time_zone = operate_time_zone;
        this.operate_time = operate_time;
        this.remarks_str = remarks_str;
        this.update_date = update_date;
        this.need_upload = need_upload;
        this.is_new = is_new;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEvent_uuid() {
        return event_uuid;
    }

    public void setEvent_uuid(String event_uuid) {
        this.event_uuid = event_uuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(int time_zone) {
        this.time_zone = time_zone;
    }

    public int getOperate_time() {
        return operate_time;
    }

    public void setOperate_time(int operate_time) {
        this.operate_time = operate_time;
    }

    public int getOperate_time_zone() {
        return operate_time_zone;
    }

    public void setOperate_time_zone(int operate_time_zone) {
        this.operate_time_zone = operate_time_zone;
    }

    public String getRemarks_str() {
        return remarks_str;
    }

    public void setRemarks_str(String remarks_str) {
        this.remarks_str = remarks_str;
    }

    public int getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(int update_date) {
        this.update_date = update_date;
    }

    public int getNeed_upload() {
        return need_upload;
    }

    public void setNeed_upload(int need_upload) {
        this.need_upload = need_upload;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // source is an int but is printed inside single quotes, e.g. source='2'. operate_time is
        // printed before operate_time_zone, the reverse of field order.
        return "UserEventEntity{" +
                "id=" + id +
                ", event_uuid='" + event_uuid + '\'' +
                ", type=" + type +
                ", source='" + source + '\'' +
                ", time=" + time +
                ", time_zone=" + time_zone +
                ", operate_time=" + operate_time +
                ", operate_time_zone=" + operate_time_zone +
                ", remarks_str='" + remarks_str + '\'' +
                ", update_date=" + update_date +
                ", need_upload=" + need_upload +
                ", is_new=" + is_new +
                ", state=" + state +
                '}';
    }
}
