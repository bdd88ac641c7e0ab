/*
 * Serializable record of one remote operation on an event property: event id, operation text,
 * operation UUID, report time and an outgoing flag, with plain getters and setters and a toString
 * that prints all five fields.
 */
package com.wellatec.ifertracker.entity;

import java.io.Serializable;

/**
 * 
 * 属性项远程操作实体
 * 
 *
 */
public class EventPropOps implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * class changes; without it the JVM computes one from the class shape.
	 */
	private static final long serialVersionUID = 4976775906640644538L;
	/**
	 * 操作的对应事件ID
	 */
	private int eventId;
	/**
	 * 操作
	 */
	private String eventOpsOp;
	/**
	 * 操作的UUID
	 */
	private String eventOpsUUID;
	/**
	 * 上报时间
	 */
	private long syncTime;

	private int isOutGoing;

	@Override
	public String toString() {
		return "EventPropOps [eventId=" + eventId + ", eventOpsOp=" + eventOpsOp + ", eventOpsUUID=" + eventOpsUUID
				+ ", syncTime=" + syncTime + ", isOutGoing=" + isOutGoing + "]";
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public String getEventOpsOp() {
		return eventOpsOp;
	}

	public void setEventOpsOp(String eventOpsOp) {
		this.eventOpsOp = eventOpsOp;
	}

	public String getEventOpsUUID() {
		return eventOpsUUID;
	}

	public void setEventOpsUUID(String eventOpsUUID) {
		this.eventOpsUUID = eventOpsUUID;
	}

	public long getSyncTime() {
		return syncTime;
	}

	public void setSyncTime(long syncTime) {
		this.syncTime = syncTime;
	}

	public int getIsOutGoing() {
		return isOutGoing;
	}

	public void setIsOutGoing(int isOutGoing) {
		this.isOutGoing = isOutGoing;
	}

	/**
	 * Static accessor for the serialization id; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
