/*
 * String flags, the charset name, time spans and the request timeout, shared by most screens.
 */
package com.wellatec.ifertracker.constants;

/**
 * 
 * 大部分界面用到的一些常量
 *
 */
public class CommonConstants {

	public static final String ZERO_STR = "0";
	public static final String ONE_STR = "1";

	public static final String CHARSET_UTF8 = "UTF-8";
	/**
	 * 3600 * 24 is computed in int as 86400 and then widened to long.
	 */
	public static final long SECONDS_PER_DAY = 3600 * 24;
	public static final int REQUEST_TIMEOUT_MS = 40 * 1000;
	/**
	 * The L suffix makes the product a long; the allowed offsets run from -43200 to 43200 seconds.
	 */
	public static final long MIN_UTC_OFFSET_SEC = -12 * 3600L;
	public static final long MAX_UTC_OFFSET_SEC = 12 * 3600L;
	public static final long BASE_TIMESTAMP = 1262275200;
}
