package com.wellatec.bbtalg.entity;

/**
 * User cycle information.
 *
 */


public class UCI_T {

	/** Timestamp (seconds), start time.<br>
	There are three cases that can set start time is not 0:<br>
	Notice: The start time setting by user is not allowed time that is less than previous cycles,
	but you can set the current cycle start earlier.<br>
	(1)Menstruation start time,
	after menstruation all daily BBT details will be clear.<br>
	(2)Set start time of programming contraception.<br>
	(3)Contraception comeback start time,
	 if user did not set programming contraception.<br>
	 <p> 开始时间.*/
	public long startTime;
	
	/**Time zone, represents by seconds.
	Usage: timeZone/3600 gets the time zone in hours,
	eg the time zone of Beijing is 8*3600.
	 * <p>时区（秒），采用的是手机时区.*/
	public long timeZone;
	
	/**The number of days of the days of menstruation is still 0 in the menstrual period,
	 * and the bleeding caused by other reasons is not considered.
	 * <p>月经天数.*/
	public int mensesDays;	
	
	/**Cycle days.<br>
	 (1) Every time you return,
	 the likely number of days to the previous menstruation start, the above possible days,
	 follow the previous cycle, type: 28,29,30,31,34,35,两次月经 36,37,38,74,75,76,77,
	 and the boundary value can be configured;
	 in addition to be divided into 35-36 according to the possibility of exceeding
	 60 days or less 5-6 days, which is very unlikely)<br>
	(2) Storage, and write to the storage
	(3) Provide direct access to use.<br>
	 <p> 周期天数.*/
	public int cycleDays;		
	
	/** The first day to start contraception, the first day of menstruation of the first day.
	 * There may be negative values,
	 * the menstruation to programme the contraception safe.
	 * The first day of the program's safe contraception,
	 * starting from the first day, including the day of.
	 * The reserved interval is likely to occur ovulation,
	 * and can be regarded as easy to pregnant.
	 * If the value is 0, the user has not established programming contraception.
	 * <p> 安全期开始偏移量.*/
	public int easyPregStartOffset;	
	
	/** The second day of BBT quickly rising by the user set,
	 * the offset between the two statistical values.
	 * <p> 排卵日偏移量.*/
	public int ovulationDayOffset;		
	
	/**The first day of BBT quickly rising by the user set,
	 * the offset between the two statistical values.
	 * <p> 安全期结束偏移量.*/
	public int easyPregEndOffset;		
	
	/**
	   Countdown safety period remaining days, ovulation rate: Eg:<br>
	(1) If it is zero, indicating that the cycle has been able to determine the pregnant<br>
	(2) Number per cycle representation of this value is a positive number,
	 often appears in this cycle first prompt,
	 that is, consider the perfect signal of BBT.<br>
	(3) Each near the cycle, but no reference to the BBT,
	 that is, when the danger signal because there is no BBT value,
	 then that day with a positive value appears in this value,
	 if with the ovulation rate value,
	 ovulation rate is set to 0, this value is set to 3600.<br>
    (4) If this value is 3600, then:<br>
    (a) This value can ignore ovulation rate value is set to 0<br>
    (b) If this value is set to 3600, then this day must have BBT value,
     and the value of BBT interval of seven days would not have occurred,
     but there is a perfect signal example,
     when you set to 3600.
     In the case of calculation daily BBT details,
     do not save, or save the value is -100.
	 * <p> 安全期倒计时、排卵率.*/
	public long pregTime;			
		
	/**Free placeholder, current usage scenarios are: <br>
	0 to close suggestion; <br>
	8 to open temperature suggestion, 
	that is programming contraception start time suggestion;<br>
	<p>保持值，当前使用场景是：<br>
	0关闭提示；<br>
	8开启体温提示，即安全期开始提示；.*/
	public int flag;
	
	/** 0 to close suggestion; 8 to open temperature suggestion,
	 that is programming contraception start time suggestion;
	 <p>公式修改.*/
	public int origin;
	
	/**Algorithm Version.
	 * <p>算法版本，X.X.X,以点来分隔版本号.*/
	public String algVersion;
	
	/**
	 * Leaves algVersion null and startTime 0; a 0 easyPregStartOffset means no programmed
	 * contraception is set.
	 */
	public UCI_T() {
		
	}

	/**
	 * All numeric arguments are int although startTime, timeZone and pregTime are long fields, so
	 * a seconds timestamp is limited to the int range, about 2.1e9.
	 */
	public UCI_T(int startTime, int timeZone, int mensesDays, int cycleDays,
			int easyPregStartOffset, int ovulationDayOffset,
			int easyPregEndOffset, int pregTime, int flag, int origin,
			String algVersion) {
		
		// The int argument is widened to long, so a negative startTime keeps its sign.
		this.startTime = startTime;
		this.timeZone = timeZone;
		this.mensesDays = mensesDays;
		this.cycleDays = cycleDays;
		this.easyPregStartOffset = easyPregStartOffset;
		this.ovulationDayOffset = ovulationDayOffset;
		this.easyPregEndOffset = easyPregEndOffset;
		// pregTime follows the field's rules, including the special value 3600.
		this.pregTime = pregTime;
		this.flag = flag;
		this.origin = origin;
		this.algVersion = algVersion;
	}

	@Override
	public String toString() {
		// Prints algVersion last, after origin, in the same order the constructor takes its
		// arguments.
		return "UCI_T [startTime=" + startTime + ", timeZone=" + timeZone
				+ ", mensesDays=" + mensesDays + ", cycleDays=" + cycleDays
				+ ", easyPregStartOffset=" + easyPregStartOffset
				+ ", ovulationDayOffset=" + ovulationDayOffset
				+ ", easyPregEndOffset=" + easyPregEndOffset + ", pregTime="
				+ pregTime + ", flag=" + flag + ", origin=" + origin
				+ ", algVersion=" + algVersion + "]";
	}
	
	
}
