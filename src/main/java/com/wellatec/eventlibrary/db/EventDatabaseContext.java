package com.wellatec.eventlibrary.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.wellatec.eventlibrary.EventConfig;
import com.wellatec.eventlibrary.EventLog;

import java.io.File;
import java.io.IOException;

/**
 * Des: 自定义数据库路径的ContextWrapper
 */

public class EventDatabaseContext extends ContextWrapper {

    private static final String logTag = "EventDatabaseContext-->>";

    private String userUuid;

    public EventDatabaseContext(Context base, String userUuid) {
        super(base);
        this.userUuid = userUuid;
    }

    /**
     * Any failed check returns the base context's path, which SQLiteOpenHelper and the
     * openOrCreateDatabase overrides below then open.
     */
    @Override
    public File getDatabasePath(String name) {

        // 检测SD卡是否存在
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            EventLog.error(logTag + "SD卡办理：SD卡不存在，请加载SD卡");
            return super.getDatabasePath(name);
        }

        // 判断是否设置了数据库根路径
        if (TextUtils.isEmpty(EventConfig.rootPath)) {
            EventLog.error(logTag + "必须设置数据库路径");
            return super.getDatabasePath(name);
        }

        if (TextUtils.isEmpty(userUuid)) {
            EventLog.error(logTag + "必须有用户uuid");
            return super.getDatabasePath(name);
        }

        // rootPath is concatenated directly with the uuid, so it must end with a separator to
        // produce rootPath/uuid.
        String path = EventConfig.rootPath + userUuid;

        String dirPath = path + File.separator + name;
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            boolean successMakedir = dirFile.mkdirs();
            // A mkdirs failure is only logged; the file creation below will then fail and the
            // method returns the base context's path.
            if (!successMakedir) {
                EventLog.error(logTag + "创建数据库路径失败,path-->>" + dirFile.getAbsolutePath());
            }
        }
        File dbFile = new File(dirPath);

        boolean result = false;
        if (!dbFile.exists()) {
            try {
                result = dbFile.createNewFile();
            } catch (IOException e) {
                EventLog.error(logTag + "创建数据库文件失败路径-->>" + dbFile.getAbsolutePath());
                e.printStackTrace();
            }
        } else {
            result = true;
        }

        // Returns the file only if it already existed or was created here; otherwise the base
        // context's path.
        return result ? dbFile : super.getDatabasePath(name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // mode, factory and errorHandler are ignored when the file is found; the database is then
        // opened with no cursor factory. Otherwise the base context opens it.
        File dbFile = getDatabasePath(name);
        if (dbFile == null) {
            return super.openOrCreateDatabase(name, mode, factory);
        }
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        File dbFile = getDatabasePath(name);
        if (dbFile == null) {
            return super.openOrCreateDatabase(name, mode, factory, errorHandler);
        }
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }
}
