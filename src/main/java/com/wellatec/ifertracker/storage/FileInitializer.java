/*
 * Ensures the app's storage directories exist before use: it checks that external storage is
 * mounted, then creates the root, log, database and picture-temp directories in that order. Any
 * failure logs an error and throws, which stops the remaining steps; directories made before the
 * failure are kept.
 */
package com.wellatec.ifertracker.storage;

import android.os.Environment;

import com.wellatec.ifertracker.exception.LoggedException;
import com.wellatec.ifertracker.constants.StoragePaths;

import darks.log.raiing.RaiingLog;

import java.io.File;

public class FileInitializer {

    /**
     * 初始化文件
     */
    public static void initFile() {
        // Compares against MEDIA_MOUNTED only, so a read-only mount also fails this check.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            RaiingLog.e("----异常-->>SD卡未挂载-->>");
            throw new LoggedException("SD卡未挂载");
        }
        File rootFile = new File(StoragePaths.APP_ROOT);
        // exists() is also true for a plain file at this path, which then skips mkdir; mkdir
        // creates one level only, so the parent must already exist.
        if (!rootFile.exists())
            if (!rootFile.mkdir()) {
                RaiingLog.e("----异常-->>创建文件失败-->>" + rootFile.getAbsolutePath());
                throw new LoggedException("创建文件失败-->>" + rootFile.getAbsolutePath());
            }

        File logDir = new File(StoragePaths.LOG_DIR);
        if (!logDir.exists())
            if (!logDir.mkdir()) {
                RaiingLog.e("----异常-->>创建文件失败-->>" + logDir.getAbsolutePath());
                throw new LoggedException("创建文件失败-->>" + logDir.getAbsolutePath());
            }

        File dbDir = new File(StoragePaths.DB_DIR);
        if (!dbDir.exists())
            if (!dbDir.mkdir()) {
                RaiingLog.e("----异常-->>创建文件失败-->>" + dbDir.getAbsolutePath());
                throw new LoggedException("创建文件失败-->>" + dbDir.getAbsolutePath());
            }

        File picTempDir = new File(StoragePaths.PIC_TEMP_DIR);
        if (!picTempDir.exists())
            if (!picTempDir.mkdir()) {
                RaiingLog.e("----异常-->>创建文件失败-->>" + picTempDir.getAbsolutePath());
                throw new LoggedException("创建文件失败-->>" + picTempDir.getAbsolutePath());
            }

    }
}
