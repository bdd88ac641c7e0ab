package com.wellatec.bbtalg.entity;

/**
 * Daily BBT information.<br>
 * 每日体温相关信息.
 *
 */
public class RAW_DBBT_T {

	/**BBT value.
	 * unit - 10^-2℃.
	 * <p>体温的基础体温值, 需要减少位数，如果有36.13度，那么都统一成36.1度，即去除第二位小数
	 *（10^-2℃）.*/
	public int value;
	
	/**BBT measuring absolute time (timestamp).
	 * <p>体温测量的绝对时间（秒）.*/
	public long time;	
	
	/**Time zone represents by seconds.
	 * <p>时区（秒）.*/
	public long timeZone;
	
	/**To fall into sleep, begin wearing thermal sensors when , forced calculation.
	 * <p>入睡时间.*/
	public long sleepTime;
	
	/**Wake up.
	 * <p>唤醒时间.*/
	public long wakeUpTime;	
	
	/**Open the time to wear the thermal sensor..
	 * <p>穿戴时间点.*/
	public long wearTime;
	
	/**Off wear a thermal sensor moment.
	 * <p>取下时间点.*/
	public long removeTime;
	
	/**Wear gear representation which quality, etc..
	 * <p>穿戴档位.*/
	public int wearGrade;
	
	/**Algorithm Version.
	 * <p>算法版本，X.X.X,以点来分隔版本号.*/
	public String algVersion;

	/**
	 * Sets algVersion to an empty string, and leaves wearTime and removeTime at 0.
	 */
	public RAW_DBBT_T() {
		
		algVersion="";
	}

	/**
	 * Takes the arguments in the same order as DBBT_T, but wearTime and removeTime are stored here
	 * instead of being dropped.
	 */
	public RAW_DBBT_T(int value, long time, long sleepTime,
			long wakeUpTime, long wearTime, long removeTime,
			int wearGrade, long timeZone, String algVersion) {
		
		this.value = value;
		this.time = time;
		this.sleepTime = sleepTime;
		this.wakeUpTime = wakeUpTime;
		this.wearTime = wearTime;
		this.removeTime = removeTime;
		this.wearGrade = wearGrade;
		// timeZone is in seconds, so 8*3600 = 28800 is UTC+8.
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

	public long getWearTime() {
		return wearTime;
	}

	public void setWearTime(long wearTime) {
		this.wearTime = wearTime;
	}

	public long getRemoveTime() {
		return removeTime;
	}

	public void setRemoveTime(long removeTime) {
		this.removeTime = removeTime;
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
		// The label reads RawDbbtT rather than the class name.
		return "RawDbbtT [value=" + value + ", time=" + time + ", sleepTime="
				+ sleepTime + ", wakeUpTime=" + wakeUpTime + ", wearTime="
				+ wearTime + ", removeTime=" + removeTime + ", wearGrade="
				+ wearGrade + ", timeZone=" + timeZone + ", algVersion="
				+ algVersion + "]";
	}


	
	
}
