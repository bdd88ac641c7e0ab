/*
 * Builds absolute file paths on external storage by string concatenation at class load, under two
 * roots: APP_ROOT for most app data and a separate IFER_ROOT for the root database and sttc
 * folders. Each directory path ends with File.separator so a file name can be appended directly.
 * The class also holds a few limits, keys and a message that are not paths.
 */
package com.wellatec.ifertracker.constants;

import android.os.Environment;

import java.io.File;

/**
 * 
 * 存储路径
 * 
 *
 */
public class StoragePaths {
	private static final String APP_DIR_NAME = "lemon";

	/**
	 * Resolved once when the class initializes; every path below is derived from it, so a later
	 * change in the storage location is not picked up.
	 */
	private static final String SD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

	public static final String APP_ROOT = SD_ROOT + APP_DIR_NAME + File.separator;

	public static final String LOG_DIR = APP_ROOT + "log" + File.separator;

	private static final String IFER_ROOT = SD_ROOT + "ifertracker" + File.separator;

	public static final String ROOT_DB_DIR = IFER_ROOT + "db" + File.separator;

	/**
	 * 2 * 60 * 60 * 1000 is 7,200,000 milliseconds, which fits in an int.
	 */
	public static final int CACHE_TTL_MS = 2 * 60 * 60 * 1000;

	public static final String DB_DIR = APP_ROOT + "db" + File.separator;

	public static final String RES_DIR = APP_ROOT + "res" + File.separator;

	public static final String UPDATE_DIR = APP_ROOT + "appupdate" + File.separator;

	public static final String CONFIG_FILE = APP_ROOT + File.separator + "config.json";

	public static final int MAX_RETRY = 4;

	public static final int PAGE_SIZE = 5;

	public static final int BATCH_SIZE = 2;

	public static final String ARTICLE_ID_KEY = "articleId";

	public static final String ARTICLE_ID_EXTRA = "articleId";

	public static final String NETWORK_ERROR_MSG = "您的网络不给力...";

	public static String UNUPLOAD_DIR = LOG_DIR + "unUpload" + File.separator;

	public static String UPLOADED_DIR = LOG_DIR + "uploaded" + File.separator;

	public static String FIRMWARE_DIR = APP_ROOT + "update_firmware" + File.separator;

	public static String FIRMWARE_INFO_FILE = FIRMWARE_DIR + "firmware_info_json";

	public static String TEMP_UNUPLOAD_DIR = APP_ROOT + "temperature_unupload" + File.separator;

	public static String STTC_DIR = IFER_ROOT + "sttc" + File.separator;

	public static String PROCESSED_DIR = APP_ROOT + "processed" + File.separator;
	
	/**
	 * Points at the shared public DCIM folder rather than a folder under an app root.
	 */
	public static String DCIM_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator;

	public static final String PIC_TEMP_DIR = APP_ROOT + "pic_tem" + File.separator;
	
	public static final String HEAD_PORTRAIT_KEY = "head_portrait";
	public static final String HEAD_PORTRAIT_DIR = APP_ROOT + "head_portrait" + File.separator;
}
