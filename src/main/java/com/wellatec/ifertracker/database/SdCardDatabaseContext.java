package com.wellatec.ifertracker.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.wellatec.ifertracker.constants.StoragePaths;

import darks.log.raiing.RaiingLog;

import java.io.File;
import java.io.IOException;

/**
 * SD卡存储数据库文件
 */

public class SdCardDatabaseContext extends ContextWrapper {
    /**
     * When set, each user's databases live in their own subdirectory under StoragePaths.DB_DIR.
     */
    private String uuid;

    public SdCardDatabaseContext(Context base) {
        super(base);
    }

    public SdCardDatabaseContext(Context base, String uuid) {
        super(base);
        this.uuid = uuid;
    }

    /**
     * Returns the base context's path when external storage is not mounted or the file cannot be
     * created, which SQLiteOpenHelper and both openOrCreateDatabase overrides then open.
     */
    @Override
    public File getDatabasePath(String name) {
        //判断是否存在sd卡
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //如果不存在,
            RaiingLog.e("SD卡办理：SD卡不存在，请加载SD卡");
            return super.getDatabasePath(name);
        } else {
            //如果存在，则获取sd卡路径
            String dir;
            File baseFile;
            // Without a uuid the database is placed directly in DB_DIR, for example DB_DIR +
            // "cycle.db". With a uuid the path is DB_DIR + uuid + "/cycle.db".
            if (TextUtils.isEmpty(uuid)) {
                dir = StoragePaths.DB_DIR + name;
                baseFile = new File(StoragePaths.DB_DIR);
            } else {
                dir = StoragePaths.DB_DIR + uuid + File.separator + name;
                baseFile = new File(StoragePaths.DB_DIR + uuid + File.separator);
            }
            // 判断目录是否存在，不存在则创建该目录
            if (!baseFile.exists()) {
                // The mkdirs result is not checked. A failure here shows up as createNewFile
                // failing below.
                baseFile.mkdirs();
            }
            // 数据库文件是否创建成功
            boolean isFileCreateSuccess = false;
            // 判断文件是否存在，不存在则创建该文件
            File dbf = new File(dir);
            if (!dbf.exists()) {
                try {
                    isFileCreateSuccess = dbf.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {// 如果存在
                isFileCreateSuccess = true;
            }
            // 返回数据库文件对象
            if (isFileCreateSuccess) {
                return dbf;
            } else {
                return super.getDatabasePath(name);
            }
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        // When getDatabasePath returns a file, mode and factory are ignored and the database is
        // opened there. Otherwise the base context opens it.
        File dbFile = getDatabasePath(name);
        if (dbFile == null) {
            return super.openOrCreateDatabase(name, mode, factory);
        }
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // mode, factory and errorHandler are all ignored when the database is on the SD card.
        File dbFile = getDatabasePath(name);
        if (dbFile == null) {
            return super.openOrCreateDatabase(name, mode, factory, errorHandler);
        }
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }
}
