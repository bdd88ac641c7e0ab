/*
 * Prefix strings put in front of log messages to group them by area, such as HTTP requests,
 * Bluetooth, database work and file operations.
 */
package com.wellatec.ifertracker.constants;

/**
 * 
 * log日志打印的一些tag
 * 
 *
 */
public class LogTags {
	public static final String TEST_RB_TAG = "test_rb-->";
	public static final String HTTP_REQUEST_TAG = "http_request-->>";
	public static final String EVENT_DB_TAG = "event_database-->>";
	/**
	 * Holds the same text as EVENT_DB_TAG, so output using either one cannot be told apart by its
	 * prefix.
	 */
	public static final String EVENT_DB_TAG_2 = "event_database-->>";
	public static final String TEMP_DB_TAG = "temp_database-->>";
	public static final String FILE_OP_TAG = "file_op-->>";
	public static final String BUTTON_ONCLICK_TAG = "button_onclick-->>";
	public static final String BLE_TAG = "ble-->>";
	public static final String FIRMWARE_UPDATE_TAG = "固件更新-->>";
	public static final String SCAN_SWITCH_START_TAG = "扫描开关-->>开始, ";
	public static final String SCAN_SWITCH_END_TAG = "扫描开关-->>结束, ";
	public static final String LOG_MODULE_TAG = "log_module-->>";



}
