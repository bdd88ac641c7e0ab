package com.wellatec.bbtalg.entity;

/**
 * Daily BBT information.<br>
 * 每日体温相关信息.
 *
 */
public class DBBT_T {

	/**To show whether measurement data can be normal, 4 level, most-63-, 2-50, 1-20, 0-0. 
	By this criterion, to decide whether to adopt data measurement. grade is greater than 50 to be reference data.<br>
	 <p>体温测量的质量档位.*/
	public int wearGrade;
	
	/**Wake-up time, body temperature measurement time (timestamp).<br>
	 <p>唤醒时间.*/
	public long wakeUpTime;
	
	/**This temperature measurement time upload (timestamp).<br>
	 <p>测量时间.*/
	public long time;
	
	/**To fall into sleep, begin wearing thermal sensors when the time (timestamp), forced calculation.<br>
	 * <p>入睡时间.*/
	public long sleepTime;
	
	/**Body temperature measurement value.<br>
	<p>基础体温的体温值, 需要减少位数，如果取到 36.13 度，那么都统一成36.1度，即去除第二位小数.*/
	public int value;   
	
	/**Time zone represents by seconds.
	 * <p>时区（秒）.*/
	public long timeZone;
	
	/**Algorithm Version.
	 * <p>算法版本，X.X.X,以点来分隔版本号.*/
	public String algVersion;

	/**
	 * Sets algVersion to an empty string rather than null, which differs from the constructors of
	 * the other entity classes.
	 */
	public DBBT_T() {
		super();
		algVersion="";
	}

	// putOnTime and getOffTime are accepted but not stored
	public DBBT_T(int value,  long time,  long sleepTime,  long wakeUpTime, long putOnTime,long getOffTime,  int wearGrade,long timeZone,String algVersion) {
		// putOnTime and getOffTime have no matching fields, so their values are dropped here.
		super();
		this.value = value;
		this.time = time;
		this.sleepTime = sleepTime;
		this.wakeUpTime = wakeUpTime;
		// wearGrade uses the levels 63, 50, 20 and 0, and a reading counts as reference data only
		// above 50.
		this.wearGrade = wearGrade;
		this.timeZone=timeZone;
		this.algVersion=algVersion;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getSleepTime() {
		return sleepTime;
	}

	public void setSleepTime(long sleepTime) {
		this.sleepTime = sleepTime;
	}

	public long getWakeUpTime() {
		return wakeUpTime;
	}

	public void setWakeUpTime(long wakeUpTime) {
		this.wakeUpTime = wakeUpTime;
	}

	public int getWearGrade() {
		return wearGrade;
	}

	public void setWearGrade(int wearGrade) {
		this.wearGrade = wearGrade;
	}

	public long getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(long timeZone) {
		this.timeZone = timeZone;
	}

	public String getAlgVersion() {
		return algVersion;
	}

	public void setAlgVersion(String algVersion) {
		this.algVersion = algVersion;
	}

	@Override
	public String toString() {
		// Leaves out the putOnTime and getOffTime arguments because they are never stored.
		return "DBBT_T [value=" + value + ", time=" + time + ", sleepTime="
				+ sleepTime + ", wakeUpTime=" + wakeUpTime + ", wearGrade="
				+ wearGrade + ", timeZone=" + timeZone + ", algVersion="
				+ algVersion + "]";
	}

	
	
	
}
