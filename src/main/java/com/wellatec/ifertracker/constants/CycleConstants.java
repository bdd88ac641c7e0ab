/*
 * Constants for the calendar page plus one lookup: getRowFromPosition searches CALENDAR_GRID for a
 * cell position to find its week row. The static initializer fixes BASE_EPOCH_SEC once at class
 * load through a Calendar in the default time zone, so its value depends on the device zone at
 * that moment.
 */
package com.wellatec.ifertracker.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

/**
 * 
 * 日历页面会用到的一些常量
 * 
 */
public class CycleConstants {
	/**
	 * SOURCE retention makes the compiler discard these marker annotations; they have no members
	 * and no effect at runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface TypeFlag {
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface UnitFlag {
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface EventFlag {
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface StateFlag {
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface ModeFlag {
	}

	public static final int FLAG_ON = 1;
	public static final int FLAG_OFF = 2;

	public static final float TEMP_STEP = 0.2f;
	public static final float TEMP_FINE_STEP = 0.1f;

	public static final float ANGLE_RIGHT = 90.0f;
	public static final float ANGLE_LEFT = 270.0f;
	public static final float ANGLE_HALF = 180.0f;

	public static final float SEGMENT_COUNT = 8.0f;

	public static final long BASE_EPOCH_SEC;
	public static final int BASE_EPOCH_INT = 1261843200;
	public static final int DAYS_PER_WEEK = 7;
	public static final int MAX_ROWS = 6;

	/**
	 * Returns 0 whenever isCalendarMode is false. Otherwise it scans rows top to bottom and
	 * returns the first row holding position; for example 9 is found in row 1. Column 0 is 0 in
	 * every row, so position 0 gives row 0, and a position outside 0 to 42 falls through to 0 as
	 * well.
	 */
	public static int getRowFromPosition(int position, boolean isCalendarMode) {
		if (!isCalendarMode) {
			return 0;
		}
		for (int row = 0; row < MAX_ROWS; row += 1) {
			for (int col = 0; col < DAYS_PER_WEEK + 1; ++col) {
				if (CALENDAR_GRID[row][col] == position) {
					return row;
				}
			}
		}
		return 0;
	}

	static {
		// MILLISECOND keeps the current instant's value, but the division by 1000 truncates it, so
		// BASE_EPOCH_SEC is whole seconds at local midnight of the day set below.
		Calendar timeInstance = Calendar.getInstance();
		timeInstance.set(Calendar.YEAR, 2010);
		timeInstance.set(Calendar.MONTH, Calendar.JANUARY);
		timeInstance.set(Calendar.DATE, 1);
		timeInstance.set(Calendar.HOUR_OF_DAY, 0);
		timeInstance.set(Calendar.MINUTE, 0);
		timeInstance.set(Calendar.SECOND, 0);
		BASE_EPOCH_SEC = timeInstance.getTimeInMillis() / 1000;
	}

	public static final int STATE_ONE = 0x01;
	public static final int CODE_99 = 99;
	public static final int CODE_100 = 100;
	public static final int CODE_101 = 101;
	public static final int CODE_102 = 102;
	public static final int CODE_103 = 103;
	public static final int CODE_104 = 104;
	public static final int CODE_105 = 105;
	public static final int CODE_111 = 111;
	public static final int CODE_106 = 106;
	public static final int CODE_112 = 112;
	public static final int CODE_107 = 107;
	public static final int CODE_113 = 113;
	public static final int CODE_109 = 109;
	public static final int CODE_110 = 110;

	public static final int SELECT_NONE = 0;
	public static final int SELECT_ONE = 1;
	public static final int SELECT_TWO = 2;

	public static final int POS_NONE = 0;
	public static final int POS_ONE = 1;
	public static final int POS_INVALID = -1;
	public static final int POS_ZERO = 0;

	/**
	 * Six rows of eight cells: column 0 holds a 0 placeholder and columns 1 to 7 number the cells
	 * in order from 1 to 42.
	 */
	public static final int[][] CALENDAR_GRID = { { 0, 1, 2, 3, 4, 5, 6, 7 }, { 0, 8, 9, 10, 11, 12, 13, 14 },
			{ 0, 15, 16, 17, 18, 19, 20, 21 }, { 0, 22, 23, 24, 25, 26, 27, 28 }, { 0, 29, 30, 31, 32, 33, 34, 35 },
			{ 0, 36, 37, 38, 39, 40, 41, 42 } };
	public static final int[][] WEEK_ROW_GRID = { { 0, 1, 2, 3, 4, 5, 6, 7 } };
}
