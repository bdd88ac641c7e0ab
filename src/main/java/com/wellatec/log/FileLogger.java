/*
 * LogSink that appends each message, prefixed with a formatted time, to log.txt in a wellatec
 * folder on external storage. The constructor resolves the file path and deletes the file when it
 * was last modified more than two days ago. onLog then appends to that path through FileIoUtil.
 * When external storage is not mounted, the path stays null and is still passed to writeFile.
 */
package com.wellatec.log;

import android.os.Environment;
import android.util.Log;

import com.wellatec.util.TimeUtil;
import com.wellatec.util.FileIoUtil;

import java.io.File;

public class FileLogger implements LogSink {

    private static final String TAG = "RVMLogManager";
    private boolean enabled = true;
    private String logFilePath;
    private static final String FOLDER_NAME = "wellatec";
    private static final String LOG_FILE_NAME = "log.txt";

    public FileLogger() {
        // 删除过期的文件
        deleteExpiredLog();
    }

    private void deleteExpiredLog() {
        String sdCardDir = getSdCardPath();   //获取SDCard目录
        if (sdCardDir != null) {
            logFilePath = sdCardDir + File.separator + FOLDER_NAME + File
                    .separator + LOG_FILE_NAME;
            File file = new File(logFilePath);
            long oldTime = file.lastModified();  //获取上次修改时间
            long now = System.currentTimeMillis();
            //修改时间超过两天则删除
            long twoDayMills = 172800000l;
            long deltaMills = now - oldTime;
            if (deltaMills > twoDayMills) {
                if (file.delete()) {
                    Log.e(TAG, "==========删除过期文件成功=======");
                } else {
                    Log.e(TAG, "==========删除过期文件失败=======");
                }
            }
        } else {
            Log.e(TAG, "SD卡不存在");
        }
    }

    private String getSdCardPath() {
        boolean exist = Environment.getExternalStorageState().equals
                (Environment.MEDIA_MOUNTED);
        if (exist) {
            File sdDir = Environment.getExternalStorageDirectory();//获取根目录
            return sdDir.getPath();
        } else {
            return null;
        }
    }


    @Override
    public void onLog(String log) {
        if (!enabled) {
            return;
        }
        // Seconds, not milliseconds, are passed to TimeUtil.formatTime.
        long timestamp = System.currentTimeMillis() / 1000l;
        String timeStr = TimeUtil.formatTime(timestamp);
        String finalWrite = timeStr + log + "\n";
        boolean success = FileIoUtil.writeFile(logFilePath, finalWrite, true);
        if (!success) {
            Log.e(TAG, "=======写入LOG失败=======");
        }
    }


}
