package com.wellatec.bbtalg.entity;

/**
 * Daily BBT details information.<br>
 * 每日体温详细相关信息，值均为实际值乘以100，例如36.12度则返回3612.
 *
 */
public class SBBT_T {

	/**User's basal body temperature value,
	 * now need to reduce the number of bits,
	 * if there has been a 36.13 degrees,
	 * that are uniformly becomes 36.1 degrees,
	 * that is to remove the second decimal<br>
	 * 记录的基础体温的体温值, 需要减少位数，如果有36.13度，
	 * 那么都统一变成36.1度，即去除第二位小数<br>
	 * <p>体温值（保留两位有效数字，不取整，例：3645代表36.45度）.*/
	public int value;
	
	/**Timestamp (unit: seconds).
	 * <p>时间戳（秒）.*/
	public long time;
	
	/**Time zone represents by seconds previously defined.
	 * <p>时区（秒）.*/
	public long timeZone;
	
	/**Using value initialization is 0, defined as 1,
	 BBT period is defined as 2; if the n-th day of BBT value,
	 then return to use the value of
	 2. Then calculate the n days after the day, with a value of 2
	 Continuous lower, the user reported the second day of BBT drop,
	 then return to the type, 3,4... each day attribute adds 1 into the new return type;
	 back to the n-th days, the type of attribute is still n;
	 if (n + 1) of this day is not measured, and the return type is 5;
	 When the customer reported menstrual comeback then return to the type is 6;
	 then return to type 2 and type 6,
	 representing the first day of BBT dropped to a lowest period;
	 menstrual start date is 6,then there is BBT then
	 when the type value is 6,
	 corresponding time period, the temperature value information will return 0.
	 <br>Condition:<br>
	 (1)when value is total just two value '0',
	 return continuous Type 1.<br>
	 (2)when the value should be 1,
	 but appears 2, should judge whether it is needed to petition the aunt,
	 one decided to return to Type 1, petition is continuous Type 0, Otherwise the returned type is 2.<br>
	 <p>类型（0-7）。0——体温测量周期内未开始测量体温，1——基础体温（初始值）周期，
	 2——低温周期，3-C——高温周期，D——基础体温（维持值）周期，E——未测量体温周期，
	 F——经期.*/
	public int dayType;
	
	/**Of current cycles,
	 N-th days of the menstrual cycle from 1 to begin,
	 does not return the menstrual day.
	 <br>If greater than the maximum number of cycle rollback will return daysafterovu value(bbtalg_getSBBTResultInfo只能返回一个月，而这两个值能返回一个已来的月经周期天数).
	 * <p>当前是第n个周期天数，（1，2...）,从1开始，月经期间的记录返回值为：
	 * 默认值为0，如果是排卵日，值为1，排卵期以及以后为1，月经期以及以前为0，
	 * 因为从0到1的转换的是，意味这这一天是排卵日.*/
	public int dayInCycle;
	
	/**The interval between the next ovulation date day.
	 *<br>If greater than the maximum number of cycle rollback will return daysafterovu value.
	 * <p>距离下一次排卵日，之间的天数（要统计返回的），月经期间该值为0，平常值=排卵日-日期，
	 * 排卵日当天为0.*/
	public int dayInFollicular;
	
	/**The interval between the next menstruation.
	 *<br>If greater than the maximum number of cycle rollback will return daysafterovu value.
	 * <p>距离下一次来月经之间的天数，如果该值为正值，则说明无排卵，
	 * 如果该值为负值，小于-5则说明已经怀孕.*/
	public int dayInLuteal;
	
	/**For calculating the menstruation status mark 0-3.
	 *<br>If greater than the maximum number of cycle rollback will return daysafterovu value.
	 * <p>看是否月经中（0-3）.*/
	public int pregSign;
	
	/**Rate to be ovulation date, eg 1-100.
	 *<br>If greater than the maximum number of cycle rollback will return daysafterovu value.
	 * <p>看是否是预计排卵日.*/
	public int ovuRate;
	
	/**Curve of the three days is rise.
	 * <p>如果当前发生了上升，则这个就是-1,-2,-3,.*/
	public int lutealPhase;
	
	/**The days accumulated from ovulation date,
	 * When the days begin to be accumulated from zero in mess,
	 * daysafterovu to add 1 until the latest interstate menstruation comeback,
	 * the value clear.
	 * <br>If greater than the maximum number of cycle rollback will return daysafterovu value.
	 * <p>从排卵日后计算的天数.*/
	public int follicularPhase;
	
	/**Average of the BBT values,
	 * if not BBT measured he returns to type: E - without measurements BBT;
	 * if the menstrual returns to type: F - menstruation.
	 * <p>基础体温平均值，需要统计，所有用户测量的体温值的入队平均，返回.*/
	public int BBTAverage;

	
	/**
	 * Every field starts at 0, including dayType, which the field comment defines as "measurement
	 * not yet started".
	 */
	public SBBT_T() {
		
	}

	// algVersion, extraLen and extraData are accepted but not stored
	public SBBT_T(int value, long time, long timeZone, int dayType,
			int dayInCycle, int dayInFollicular, int dayInLuteal, int pregSign,
			int ovuRate, int lutealPhase, int follicularPhase, int bBTAverage,
			String algVersion, int extraLen, byte[] extraData) {
		
		// value is in hundredths of a degree, so 3612 stands for 36.12 degrees.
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
		// The parameter is spelled bBTAverage, so the field needs no this. prefix to avoid
		// shadowing.
		BBTAverage = bBTAverage;
	}


	@Override
	public String toString() {
		return "SBBT_T [value=" + value + ", time=" + time + ", timeZone="
				+ timeZone + ", dayType=" + dayType + ", dayInCycle="
				+ dayInCycle + ", dayInFollicular=" + dayInFollicular
				+ ", dayInLuteal=" + dayInLuteal + ", pregSign=" + pregSign
				+ ", ovuRate=" + ovuRate + ", lutealPhase=" + lutealPhase
				+ ", follicularPhase=" + follicularPhase + ", BBTAverage="
				+ BBTAverage + "]";
	}

	
	
}
