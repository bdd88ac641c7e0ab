package com.wellatec.bbtalg.entity;

import java.util.Arrays;

/**
 * Processed BBT.<br>
 * 基础体温相关信息.
 *
 */
public class CBBT_T {

	
	/**BBT value.
	 * <p>体温值（保留两位有效数字，不取整，例：3645代表36.45度）.*/
	public int value;
	
	/**Timestamp.
	 * <p>时间戳（秒）.*/
	public long time;
	
	/**Time zone represents by seconds previously defined.
	 * <p>时区（秒）.*/
	public long timeZone;
	
	/**Using value initialization is 0;
	 BBT value for the first time, defined as 1, BBT period is defined as 2; 
	 If the n-th day of BBT value, now return to use value 2;
	 Then calculate the n days after the day, with the value of 2
	 Continuous lower, the user reported the second day of BBT drop,
	 now return type: 3,4... Each day attribute add 1 into the new return type;
	 Back to the n days, the type attribute is still n;
	 if (n + 1) -th day is not measured, returned to the type is 5;
	 When the customer reported the menstrual comeback then return to the type is 6;
	 then return to type 2 and type 6,
	 representation of the first day of BBT dropped to a lowest ;
	 menstrual start date is 6, then there is BBT then when the type value is 6,
	 corresponding time period, the temperature value information will return 0.
	 <p>类型（0-7）。0——体温测量周期内未开始测量体温，1——基础体温（初始值）周期，2——低温周期，3-C——高温周期期，D——基础体温（维持值）周期，E——未测量体温周期，F——经期.*/
	public int dayType;
	
	/**N-th days of the menstrual cycle for this month, starting from 1, not return the menstrual day.
	 * <p>当前是第n个周期天数，（1，2...）,从1开始，月经期间的记录返回值为：默认值为0，如果是排卵日，值为1，
	 * 排卵期以及以后为1，月经期以及以前为0，因为从0到1的转换的是，意味这这一天是排卵日.*/
	public int dayInCycle;
	
	/**The interval between the next ovulation date day.
	 * Between ovulation and next menstruation return to this day accumulated,
	 * until the next menstrual period reported the outbreak, this value is 0;
	 * Pre-ovulation and menstrual period this value is 0;
	 * This value returns the value of daysinmenses.
	 * <p>距离下一次排卵日之间的天数，要统计返回的，月经期间该值为0，平常值=排卵日-日期，排卵日当天为0.*/
	public int dayInFollicular;
	
	/**The interval between the next menstruation.If the value is positive, the table did not ovulation.
	 * If the value is negative, it is less than or equal to -5, indicates that the user has been pregnant.
	 * <p>距离下一次来月经之间的天数，如果该值为正值，则说明无排卵，如果该值为负值，小于-5则说明已经怀孕.*/
	public int dayInLuteal;
	
	/**For calculating the menstruation status mark 0-2.
	 * <p>看是否月经中（0-2）. */
	public int pregSign;
	
	/** Rate to be ovulation date, eg 1-100.
	 * Days to ovulation date, may be negative.
	 * But value to be over calculated 5 days, then returned to 0.
	 * <p>看是否是预计排卵日,统计减去日期合集，是否为预计排卵日.*/
	public int ovuRate;
	
	/**Curve of the three days is rise.
	 * <p>如果当前发生了上升，则这个就是-1,-2,-3,.<br>
	 -----第三天是否上升.*/
	public int lutealPhase;
	
	/**The days accumulated from ovulation date,
	 * When the days begin to be accumulated from zero in mess,
	 * daysafterovu to add 1 until the latest interstate menstruation comeback,
	 * the value clear.
	 * <p>从排卵日后计算的天数.*/
	public int follicularPhase;
	
	/**Average of the BBT values,
	 * if not BBT measured he returns to type: E - without measurements BBT;
	 * if the menstrual returns to type: F - menstruation.
	 * <p>基础体温平均值，需要统计，所有用户测量的体温值的入队平均，返回.*/
	public int BBTAverage;
	
	/**Algorithm Version.
	 * <p>算法版本，X.X.X,以点来分隔版本号.*/
	public String algVersion;
	
	/**Data length.
	 * <p>返回扩展数据长度.*/
	public int extraLen;
	
	/**Extended data.
	 * <p>扩展数据.*/
	public byte[] extraData;
	
	
	/**
	 * Leaves extraData null and extraLen 0, so code reading the extended data must check for null
	 * first.
	 */
	public CBBT_T() {
		
	}

	/**
	 * extraData is kept by reference, and extraLen is stored without being checked against the
	 * array length.
	 */
	public CBBT_T(int value, long time, long timeZone, int dayType,
			int dayInCycle, int dayInFollicular, int dayInLuteal, int pregSign,
			int ovuRate, int lutealPhase, int follicularPhase,
			int BBTAverage, String algVersion, int extraLen,
			byte[] extraData) {
		
		// value is in hundredths of a degree, so 3645 stands for 36.45 degrees.
		this.value = value;
		this.time = time;
		this.timeZone = timeZone;
		this.dayType = dayType;
		this.dayInCycle = dayInCycle;
		this.dayInFollicular = dayInFollicular;
		this.dayInLuteal = dayInLuteal;
		this.pregSign = pregSign;
		this.ovuRate = ovuRate;
		this.lutealPhase = lutealPhase;
		this.follicularPhase = follicularPhase;
		this.BBTAverage = BBTAverage;
		this.algVersion = algVersion;
		this.extraLen = extraLen;
		this.extraData = extraData;
	}

	@Override
	public String toString() {
		// Arrays.toString prints a null extraData as null and writes every byte otherwise, so
		// large buffers make long log lines.
		return "CBBT_T [value=" + value + ", time=" + time + ", timeZone="
				+ timeZone + ", dayType=" + dayType + ", dayInCycle="
				+ dayInCycle + ", dayInFollicular=" + dayInFollicular
				+ ", dayInLuteal=" + dayInLuteal + ", pregSign=" + pregSign
				+ ", ovuRate=" + ovuRate + ", lutealPhase=" + lutealPhase
				+ ", follicularPhase=" + follicularPhase + ", BBTAverage="
				+ BBTAverage + ", algVersion=" + algVersion + ", extraLen="
				+ extraLen + ", extraData=" + Arrays.toString(extraData) + "]";
	}

	
	
}
