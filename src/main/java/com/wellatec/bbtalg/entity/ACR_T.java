package com.wellatec.bbtalg.entity;

/**
 * User setting information to confirm menstruation status.<br>
 * 用户配置信息确认月经状态.
 *
 */

public class ACR_T {

	
	/**Algorithm version
	 * <p>算法版本.*/
	public String algVersion;
	
	/**Time zone represents by seconds.
	 * Usage: timeZone/3600 gets the time zone in hours.
	 * <p> 时区（秒），采用的是手机时区.*/
	public long timeZone;
	
	/**There are three cases that can set start time is not 0:<br>
	 Notice: The start time setting by user is not allowed 
	 time that is less than previous cycles, but 
	 you can set the current cycle start earlier.<br>
	(1)Menstruation start time,
	 after menstruation all daily BBT details will be clear.<br>
	(2)Set start time of programming contraception.<br>
	(3)Contraception comeback start time,
	 if user did not set programming contraception.<br>
	<p> 开始时间.
	 * */
	public long startTime;
	
	/** The membership of the days of the cycle represents the number of days
	of menstruation in the menstrual period,
	 excluding uterine bleeding caused by other reasons:<br>
	 <p> 月经天数.*/
	public int mensesDays;
	
	/** The membership of the days of the cycle, represents the number of days
	of a cycle, contains the last day of menstruation of the first day,
	 the next cycle to keep the end of the day.<br>
	 <p> 周期天数.*/
	public int cycleDays;
	
	/** The first day of contraception, the start of contraception,
	 the first day of menstruation is the first day.
	 If the value is 0, the user has not established programming contraception.
	If exactly the first day, it is necessary to consider that if the programming
	 contraception interval is too short, less than 10 days,
	 then the estimation algorithm may not perform well.
	The first day of the program's safe contraception,
	 starting from the first day, including the day of.
	 The reserved interval is likely to occur ovulation,
	 and can be regarded as easy to pregnant.<br>
	 <p> 安全期开始偏移量.*/
	public int easyPregStartOffset;
	
	/** The second day of BBT quickly rising by the user set,
	 the offset between the two statistical values:<br>
	 <p> 排卵日偏移量. */
	public int ovulationDayOffset;
	
	/**The first day of BBT quickly rising by the user set,
	 the offset between the two statistical values:<br>
	 <p> 安全期结束偏移量. */
	public int easyPregEndOffset;
	
	/** The remaining days of safety period, rate of ovulation:<br>
	(1) If it is zero, indicating that the cycle has been
	 able to determine the pregnant<br>
	(2) Number per cycle representation of this value is
	 a positive number, often appears in this cycle first prompt,
	 that is, consider the perfect signal of BBT.<br>
	(3) Each near the cycle, but no reference to the BBT,
	 that is, when the danger signal because there is no BBT value,
	 then that day with a positive value appears in this value, if with the ovulation rate value, ovulation rate is set to 0, this value is set to 3600.<br>
	(4) If this value is 3600, then:<br>
	(a) This value can ignore ovulation rate value is set to 0<br>
	(b) If this value is set to 3600, then this day must have BBT value, and the value of BBT interval of seven days would not have occurred, but there is a perfect signal example, when you set to 3600.
	 In the case of calculation daily BBT details, do not save, or save the value is -100.<br>
	 <p> 安全期倒计时、排卵率.*/
	public long pregTime;
	
	/**Reserved value, currently unused.<br>
	 <p>保持值，当前不用.*/
	public int flag;
	
	/**0 to close suggestion; 8 to open temperature suggestion, that is programming contraception start time suggestion<br>
	 <p>公式修改.*/
	public int origin;
	
	/**
	 * Leaves algVersion null and every number at 0, which the startTime and easyPregStartOffset
	 * comments treat as "not set".
	 */
	public ACR_T() {
		
	}

	/**
	 * Takes timeZone and pregTime as long and all day counts and offsets as int, matching the
	 * field types, so no widening or truncation happens here.
	 */
	public ACR_T(String algVersion, long timeZone, long startTime,
			int mensesDays, int cycleDays, int easyPregStartOffset,
			int ovulationDayOffset, int easyPregEndOffset, long pregTime,
			int flag, int origin) {
		
		// algVersion is stored as given, null included, and toString prints a null value as the
		// text null.
		this.algVersion = algVersion;
		this.timeZone = timeZone;
		this.startTime = startTime;
		this.mensesDays = mensesDays;
		this.cycleDays = cycleDays;
		this.easyPregStartOffset = easyPregStartOffset;
		this.ovulationDayOffset = ovulationDayOffset;
		this.easyPregEndOffset = easyPregEndOffset;
		// pregTime takes the special value 3600 described on the field, so callers should pass it
		// through unchanged.
		this.pregTime = pregTime;
		this.flag = flag;
		this.origin = origin;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order, including flag, which the field comment marks
		// as unused.
		return "ACR_T [algVersion=" + algVersion + ", timeZone=" + timeZone
				+ ", startTime=" + startTime + ", mensesDays=" + mensesDays
				+ ", cycleDays=" + cycleDays + ", easyPregStartOffset="
				+ easyPregStartOffset + ", ovulationDayOffset="
				+ ovulationDayOffset + ", easyPregEndOffset="
				+ easyPregEndOffset + ", pregTime=" + pregTime + ", flag="
				+ flag + ", origin=" + origin + "]";
	}
	
	
}
