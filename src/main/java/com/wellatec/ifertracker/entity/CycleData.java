/*
 * Serializable holder for the calendar home page: temperature unit, year values keyed by Integer,
 * date lists, BBT values by Long key, a length and events grouped by Long key. Getters return the
 * stored collections themselves and setters keep the caller's reference, so changes made through
 * either side are shared.
 */
package com.wellatec.ifertracker.entity;

import com.wellatec.eventlibrary.entity.UserEventEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 日历首页实体类
 *
 */
public class CycleData implements Serializable {
	private int tempUnit = 0;
	private Map<Integer, Float> mapYear = new HashMap<>();
	private List<Long> listDate = new ArrayList<>();
	private List<Long> ovulateDays = new ArrayList<>();
	private Map<Long, Integer> mapBBT = new HashMap<>();
	private int mensLength;
	/**
	 * Every other collection here starts empty, but this map starts null, so it must be set before
	 * its entries are read.
	 */
	private Map<Long, ArrayList<UserEventEntity>> mapEvent;

	public List<Long> getOvulateDays() {
		return ovulateDays;
	}

	public void setOvulateDays(List<Long> ovulateDays) {
		this.ovulateDays = ovulateDays;
	}

	public int getTempUnit() {
		return tempUnit;
	}

	public void setTempUnit(int tempUnit) {
		this.tempUnit = tempUnit;
	}

	public Map<Integer, Float> getMapYear() {
		return mapYear;
	}

	public void setMapYear(Map<Integer, Float> mapYear) {
		this.mapYear = mapYear;
	}

	public List<Long> getListDate() {
		return listDate;
	}

	public void setListDate(List<Long> listDate) {
		this.listDate = listDate;
	}

	public int getMensLength() {
		return mensLength;
	}

	public void setMensLength(int mensLength) {
		this.mensLength = mensLength;
	}

	public Map<Long, Integer> getMapBBT() {
		return mapBBT;
	}

	public void setMapBBT(Map<Long, Integer> mapBBT) {
		this.mapBBT = mapBBT;
	}

	public Map<Long, ArrayList<UserEventEntity>> getMapEvent() {
		return mapEvent;
	}

	public void setMapEvent(Map<Long, ArrayList<UserEventEntity>> mapEvent) {
		this.mapEvent = mapEvent;
	}

}
