/*
 * Points the logger at a log folder for each account and uploads that folder's files as a zip.
 * Both methods get the folder from getLogPath, so an empty uuid maps to the shared default folder
 * in both. uploadLogOneday hands the files, the zip folder and name, and the upload URL to the
 * upload library. The library reports back through three callbacks, which write to the log and
 * restore the log directory.
 */
package com.wellatec.ifertracker.logupload;

import android.content.Context;
import android.text.TextUtils;

import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.constants.StoragePaths;

import darks.log.raiing.RaiingLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用日志: 按账号设置日志目录, 并把日志打包上传到日志服务器(ApiConfig.APP_LOG_UPLOAD_URL)
 */
public class LogUploader {

    private static final String NO_ACCOUNT_DIR = "default";
    private static final String ZIP_DIR = StoragePaths.APP_ROOT + "logzip";

    /**
     * The folder name is appended with no separator, and a null or empty uuid both give LOG_DIR +
     * "default".
     */
    private static String getLogPath(String uuid) {
        return StoragePaths.LOG_DIR + (TextUtils.isEmpty(uuid) ? NO_ACCOUNT_DIR : uuid);
    }

    /**
     * 设置日志目录, 没有账号时写入default目录
     *
     * @param writeFile false时日志只输出到logcat
     */
    public static void intLogPath(String uuid, Context context, boolean writeFile) {
        RaiingLog.setLogDir(writeFile ? getLogPath(uuid) : null);
    }

    /**
     * 把该账号的日志打包上传, 上传成功后日志文件被删除
     *
     * @param wifiOnly true时只在wifi下上传
     */
    public static void uploadLogOneday(final String uuid, final Context context, boolean wifiOnly) {
        // listFiles returns null when the folder is missing or unreadable, and the next check
        // treats that like an empty folder.
        File[] logFiles = new File(getLogPath(uuid)).listFiles();
        if (logFiles == null || logFiles.length == 0) {
            RaiingLog.d("uploadLog-->>no log file");
            return;
        }
        // The name is the account folder name, an underscore, the local time as yyyyMMddHHmmss,
        // and ".zip"; Locale.US keeps the digits in ASCII.
        String zipName = (TextUtils.isEmpty(uuid) ? NO_ACCOUNT_DIR : uuid) + "_"
                + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".zip";
        com.meldarix.uploadloglibrary.LogUploader.uploadLog(context, logFiles, ZIP_DIR, zipName,
                ApiConfig.APP_LOG_UPLOAD_URL, wifiOnly,
                new com.meldarix.uploadloglibrary.LogUploader.FinishCallback() {
                    @Override
                    public void onFinish(int code, String result, int current, int all) {
                        RaiingLog.d("uploadLog-->>code: " + code + ", " + current + "/" + all + ", result: " + result);
                    }
                },
                new com.meldarix.uploadloglibrary.LogUploader.LogCallback() {
                    @Override
                    public void onLog(String msg) {
                        RaiingLog.d("uploadLog-->>" + msg);
                    }
                },
                new com.meldarix.uploadloglibrary.LogUploader.InitLogCallback() {
                    @Override
                    public void onInitLog() {
                        // This always turns file logging back on for this account, whatever was
                        // passed to intLogPath before.
                        intLogPath(uuid, context, true);
                    }
                });
    }
}
