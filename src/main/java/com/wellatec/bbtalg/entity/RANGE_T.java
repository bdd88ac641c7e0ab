package com.wellatec.bbtalg.entity;

/**
 * Information of range.
 *
 */

public class RANGE_T {

	/** Minimum value.
		return value can be bigger than the value of real minimum.
	 * <p>最小值*/
	public int minValue;
	
	/** Maximum value.
		return value can be smaller than the value of real maximum.
	 * <p>最大值*/
	public int maxValue;
	
	/**
	 * Both bounds start at 0.
	 */
	public RANGE_T() {
		super();
	}

	/**
	 * The bounds are stored as given; nothing checks that minValue <= maxValue.
	 */
	public RANGE_T(int minValue, int maxValue) {
		super();
		this.minValue = minValue;
		this.maxValue = maxValue;
	}
	
	
}
