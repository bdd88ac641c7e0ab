package com.wellatec.bbtalg.entity;

import java.util.ArrayList;

/**
 * Information after alogorithm calculating. <br>
 * 算法计算后的信息.
 *
 */
public class ABBT_T {

	/********分割线-测量信息*******************************************/
	
	/**Days in menses, eg:1-31.
	 * <p>月经天数（例：1-31）.*/
	public int daysInMenses;
	
	/**Days to ovulation, if the days more than 0, is follicular phase, 0 is ovulation,or luteal phase.
	 * <p>距离排卵日还有多少天（如果统计>0->卵泡期，如果统计为0->排卵日，如果统计为负数->黄体期）.*/
	public int daysToOvu;
	
	/**Days past ovulation, if the days more than 0, is luteal phase.
	 * <p>距离排卵日过去了几天，如果大于0则为排卵后.*/
	public int daysAfterOvu;

	/**Days to next menses, eg: 1-7;If 0 or negative , means the user maybe pregnant;
	 * maybe no ovulation occurs if days about 27;menstruation start when days equals to 0.
	 * <p>距离下次月经还有几天（例：1-7），如果为0或负值，则说明已经怀孕或月经没有来计算错误，
	 * 如果是27左右则说明无排卵，如果等于0则说明月经已经来了.*/
	public int daysToMensesStart;
	
	/**Days to menses end, eg: 1-7;
	 * If 0 or negative , means the user maybe pregnant;
	 * maybe no ovulation occurs if days about 27.
	 * <p>距离月经结束还有几天（例：1-7），如果为0或负值，则说明已经怀孕或月经没有来计算错误，
	 * 如果是27左右则说明无排卵.*/
	public int daysToMensesEnd;	
	
	/**Days to easy pregnant start (using latent day method).<br>
	This value used to recall start programming days.If 0, then ignore prompt.
	<p>安全期剩余天数（注意，例如，本来预计10天后有排卵，考虑是否低温马上发生，提前一天）.*/
	public int daysToEasyPregStart;	

	/**Rate to be ovulation date, eg 1-100. But when it's luteal phase or menstruation date, this value set 0.
	 * <p>是否是预计的排卵日，如果是预计的排卵日则为理想排卵日比率（例：1-100），
	 * 如果是月经期间或黄体期间则该值为0.*/
	public int ovuRate;
	
	
	/********分割线-统计信息*******************************************/
	
	/**Average days of menses in 1 to 6 cycles.
	 * <p>平均月经天数（例如：5.3）.*/
	public float averageMensesDays;
	
	/**Average days of cycle in 1 to 6 cycles.
	 * <p>平均周期天数（例如：28.4）.*/
	public float averageCycleDays;
	
	/**Average days of follicular phase in 1 to 6 cycles.
	 * <p>平均卵泡期天数（例如：17.3）.*/
	public float averageFollicularDays;
	
	/**Average days of luteal phase in 1 to 6 cycles.
	 * <p>平均黄体期天数（例如：11.1）.*/
	public float averageLutealDays;
	
	/**Range of menses days in 1 to 6 cycles.
	 * <p>月经持续天数范围（例如：5-7）.*/
	public RANGE_T rangeOfMensesDays;
	
	/**Range of cycle days in 1 to 6 cycles.
	 * <p>周期天数范围（例如：27-29）.*/
	public RANGE_T rangeOfCycleDays;
	
	/**Range of follicular days in 1 to 6 cycles.
	 * <p>卵泡期天数范围（例如：9-22）.*/
	public RANGE_T rangeOfFollicularDays;
	
	/**Range of luteal days in 1 to 6 cycles.
	 * <p>黄体期天数范围（例如：6-10）.*/
	public RANGE_T rangeOfLutealDays;
	
	
	/******分割线-测量初始信息********************************************/
	
	/**All daily BBT details.
	 * The list can be empty (size == 0).<br>
	 * Values are real values multiplied by 100, eg 3612.
	 * <p>所有的基础体温详细情况，值均为实际值乘以100，例如36.12度则返回3612.</p>
	 * */
	public ArrayList<SBBT_T> SBBTResultArr = new ArrayList<SBBT_T>();


	/**
	 * Leaves every count and average at 0 and every range null, while SBBTResultArr starts as an
	 * empty list, never null.
	 */
	public ABBT_T() {
		
	}

	/**
	 * Stores the four RANGE_T objects and the list by reference, so later changes made through the
	 * caller's references show up in this result.
	 */
	public ABBT_T(int daysInMenses, int daysToOvu, int daysAfterOvu,
			int daysToMensesStart, int daysToMensesEnd,
			int daysToEasyPregStart, int ovuRate, float averageMensesDays,
			float averageCycleDays, float averageFollicularDays,
			float averageLutealDays, RANGE_T rangeOfMensesDays,
			RANGE_T rangeOfCycleDays, RANGE_T rangeOfFollicularDays,
			RANGE_T rangeOfLutealDays, ArrayList<SBBT_T> sBBTResultArr) {
		
		this.daysInMenses = daysInMenses;
		this.daysToOvu = daysToOvu;
		this.daysAfterOvu = daysAfterOvu;
		this.daysToMensesStart = daysToMensesStart;
		this.daysToMensesEnd = daysToMensesEnd;
		this.daysToEasyPregStart = daysToEasyPregStart;
		this.ovuRate = ovuRate;
		this.averageMensesDays = averageMensesDays;
		this.averageCycleDays = averageCycleDays;
		this.averageFollicularDays = averageFollicularDays;
		this.averageLutealDays = averageLutealDays;
		this.rangeOfMensesDays = rangeOfMensesDays;
		this.rangeOfCycleDays = rangeOfCycleDays;
		this.rangeOfFollicularDays = rangeOfFollicularDays;
		this.rangeOfLutealDays = rangeOfLutealDays;
		// Replaces the default empty list, so passing null here leaves SBBTResultArr null and
		// callers must check for it before iterating.
		SBBTResultArr = sBBTResultArr;
	}

	@Override
	public String toString() {
		// The label reads ABBT_RESULT_T rather than the class name, so log searches must use that
		// text; each RANGE_T prints through Object's default toString.
		return "ABBT_RESULT_T [daysInMenses=" + daysInMenses + ", daysToOvu="
				+ daysToOvu + ", daysAfterOvu=" + daysAfterOvu
				+ ", daysToMensesStart=" + daysToMensesStart
				+ ", daysToMensesEnd=" + daysToMensesEnd
				+ ", daysToEasyPregStart=" + daysToEasyPregStart + ", ovuRate="
				+ ovuRate + ", averageMensesDays=" + averageMensesDays
				+ ", averageCycleDays=" + averageCycleDays
				+ ", averageFollicularDays=" + averageFollicularDays
				+ ", averageLutealDays=" + averageLutealDays
				+ ", rangeOfMensesDays=" + rangeOfMensesDays
				+ ", rangeOfCycleDays=" + rangeOfCycleDays
				+ ", rangeOfFollicularDays=" + rangeOfFollicularDays
				+ ", rangeOfLutealDays=" + rangeOfLutealDays
				+ ", SBBTResultArr=" + SBBTResultArr + "]";
	}

	
}
