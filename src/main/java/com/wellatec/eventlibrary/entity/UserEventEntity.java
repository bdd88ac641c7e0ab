/*
 * Holds one stored user event as a flat record: ids, type and source codes, event and operate
 * times with their zones, a text body, and int flags for update date, upload, newness and state.
 * It is built either empty or through one of the two full constructors, then read and changed
 * through getter and setter pairs whose names use underscore spelling (getEvent_uuid,
 * getTime_zone) while the fields use camel case. toString dumps every field and adds a second
 * rendering of time through DateUtils.getTime.
 */
package com.wellatec.eventlibrary.entity;

import com.meldarix.array.date.DateUtils;

import java.io.Serializable;

public class UserEventEntity implements Serializable {


	/**
	 * Only the first full constructor and setId assign id; otherwise it keeps the int default 0.
	 */
	private int id;
	private String eventUuid;
	private int type;
	private int source;

	/** 时间 **/
	private int time;
	/** 时区 **/
	private int timeZone;

	/** 操作时间 **/
	private int operateTime;
	/** 操作时区 **/
	private int operateTimeZone;
	/** 事件内容 **/
	private String remarksStr;

	/** 修改时间 **/
	private int updateDate;
	/** 是否需要上传 **/
	private int needUpload;
	private int isNew;
	/**
	 * The default 1 survives only on objects from the empty constructor, since both full
	 * constructors overwrite it with their state argument.
	 */
	private int state = 1;


	public UserEventEntity() {
	}

	public UserEventEntity(int id, String eventUuid, int type, int source, int time, int timeZone,
						   int operateTime, int operateTimeZone, String remarksStr, int updateDate,
						   int needUpload, int isNew, int state) {
		this.id = id;
		this.eventUuid = eventUuid;
		this.type = type;
		this.source = source;
		this.time = time;
		this.timeZone = timeZone;
		this.operateTime = operateTime;
		this.operateTimeZone = operateTimeZone;
		this.remarksStr = remarksStr;
		this.updateDate = updateDate;
		this.needUpload = needUpload;
		this.isNew = isNew;
		this.state = state;
	}


	/**
	 * Makes the same assignments as the constructor above except id, which stays 0 until setId is
	 * called.
	 */
	public UserEventEntity(String eventUuid, int type, int source, int time, int timeZone, int operateTime, int operateTimeZone, String remarksStr, int updateDate, int needUpload, int isNew, int state) {
		this.eventUuid = eventUuid;
		this.type = type;
		this.source = source;
		this.time = time;
		this.timeZone = timeZone;
		this.operateTime = operateTime;
		this.operateTimeZone = operateTimeZone;
		this.remarksStr = remarksStr;
		this.updateDate = updateDate;
		this.needUpload = needUpload;
		this.isNew = isNew;
		this.state = state;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Under JavaBeans naming these accessors expose properties such as event_uuid and time_zone,
	 * not the camel-case field names, which matters to any tool that maps this class by its
	 * getters.
	 */
	public String getEvent_uuid() {
		return eventUuid;
	}

	public void setEvent_uuid(String eventUuid) {
		this.eventUuid = eventUuid;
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
		return timeZone;
	}

	public void setTime_zone(int timeZone) {
		this.timeZone = timeZone;
	}

	public int getOperate_time() {
		return operateTime;
	}

	public void setOperate_time(int operateTime) {
		this.operateTime = operateTime;
	}

	public int getOperate_time_zone() {
		return operateTimeZone;
	}

	public void setOperate_time_zone(int operateTimeZone) {
		this.operateTimeZone = operateTimeZone;
	}

	public String getRemarks_str() {
		return remarksStr;
	}

	public void setRemarks_str(String remarksStr) {
		this.remarksStr = remarksStr;
	}

	public int getUpdate_date() {
		return updateDate;
	}

	public void setUpdate_date(int updateDate) {
		this.updateDate = updateDate;
	}

	public int getNeed_upload() {
		return needUpload;
	}

	public void setNeed_upload(int needUpload) {
		this.needUpload = needUpload;
	}

	public int getIs_new() {
		return isNew;
	}

	public void setIs_new(int isNew) {
		this.isNew = isNew;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public String toString() {
		// The result ends with a newline, so several entities concatenated together print one per
		// line; time appears twice, once raw and once after DateUtils.getTime.
		return "UserEventEntity{" +
				"id=" + id +
				", event_uuid='" + eventUuid + '\'' +
				", type=" + type +
				", source='" + source + '\'' +
				", time=" + time +
				", 格式化后" + DateUtils.getTime(time) +
				", time_zone=" + timeZone +
				", operate_time=" + operateTime +
				", operate_time_zone=" + operateTimeZone +
				", remarks_str='" + remarksStr + '\'' +
				", update_date=" + updateDate +
				", need_upload=" + needUpload +
				", is_new=" + isNew +
				", state=" + state +
				'}'+"\n";
	}
}
