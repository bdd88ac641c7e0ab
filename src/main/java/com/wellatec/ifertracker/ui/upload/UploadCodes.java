/*
 * Integer codes passed under one shared extra key from the uploading screen to the failure screen,
 * which picks its message and visible buttons from them.
 */
package com.wellatec.ifertracker.ui.upload;

public class UploadCodes {
    public static final String EXTRA_NO_TODAY_OR_TEMP = "no_today_or_temp";
    public static final int CODE_HISTORY_BBT = 5000;//存在历史bbt
    public static final int CODE_HISTORY_EXISTS = 5001;
    public static final int CODE_TODAY_EXISTS = 5002;
    public static final int CODE_UPLOAD_ABNORMAL = 5004;//上传异常
    public static final int CODE_NETWORK_ERROR = 5005;//网络异常
    public static final int CODE_BBT_FAILED = 5006;
    public static final int CODE_UNKNOWN_ERROR = 5007;//未知异常
    public static final int CODE_BBT_GENERATE_FAILED = 5008;//生成BBT异常
}
