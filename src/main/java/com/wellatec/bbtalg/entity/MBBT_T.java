package com.wellatec.bbtalg.entity;

import java.util.Arrays;

/**
 * Measured BBT data.
 *
 */
public class MBBT_T {

	/**Body temperature level values, to the temperature values standard to the calculation value, hundred times raised and integral value, eg 3556 means real value 35.56 degrees.
	 * <p>体温值.*/
	public int value;
	
	/**
	 * Timestamp corresponding to the value.<br>
	 * <p>时间戳（模式1、2）.
	 */
	public long time;
	
	/**Absolute time of test data upload (timestamp).
	 * <p>原始数据上传的绝对时间（秒）.*/
	public long rawTime;
	
	/**Time zone represents by seconds.
	 * <p>时区（秒）.*/
	public long timeZone;
	
	/**Quality of measured data levels, four gear: most—63, 2-50, 1-20, 0-0<br>
	   By this criterion, you can judge whether to adopt the corresponding measured data.<br>
	   The value is greater than or equal to 50 for the valid value<br>
	 * <p>体温测量的质量档位，最好63,2-50，1-20，0-0，以此参数来判断是否采用相应的体温测量数据，值大于等于50来作为有效值.*/
	public int wearGrade;
	
	/**Algorithm Version.
	 * <p>算法版本.*/
	public String algVersion;
	
	/**
	 * Extended data length.
	 * <p>扩展数据长度.*/
	public int extraLen;
	
	/**
	 * Extended data, 256 bytes by default.
	 * <p>扩展数据.
	 */
	public byte[] extraData = new byte[256];

	/**
	 * extraData is still filled by its 256-byte field initializer here.
	 */
	public MBBT_T() {
		super();
	}

	/**
	 * time, rawTime and timeZone arrive as int and are widened to long, so callers with long
	 * values must cast them down to int first.
	 */
	public MBBT_T(int value, int time,int rawTime, int timeZone, int wearGrade,
			String algVersion, int extraLen, byte[] extraData) {
		super();
		this.value = value;
		this.time = time;
		this.rawTime=rawTime;
		this.timeZone = timeZone;
		this.wearGrade = wearGrade;
		this.algVersion = algVersion;
		this.extraLen = extraLen;
		// Replaces the 256-byte default with the caller's array, possibly null, and stores
		// extraLen without checking it against that array.
		this.extraData = extraData;
	}

	@Override
	public String toString() {
		return "MBBT_T [value=" + value + ", time=" + time + ", rawTime="
				+ rawTime + ", timeZone=" + timeZone + ", wearGrade="
				+ wearGrade + ", algVersion=" + algVersion + ", extraLen="
				+ extraLen + ", extraData=" + Arrays.toString(extraData) + "]";
	}	
	
	
}
