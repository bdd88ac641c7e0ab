/*
 * Collects the BBT library's storage directories, all taken from StoragePaths: raw temperature
 * files waiting for upload, their backup after a successful upload, and the DBBT context files,
 * which go in a "dbbt" folder under the app root.
 */
package com.wellatec.bbtlib.error;

import com.wellatec.ifertracker.constants.StoragePaths;

import java.io.File;

/**
 * BBT库的文件存储路径, 都在App的存储目录下
 */
public class FilePathConfig {

    /**
     * 原始温度文件(uuid-日期_1.sttc)的保存目录, 即待上传的目录
     */
    public static final String rootDir = StoragePaths.TEMP_UNUPLOAD_DIR;

    /**
     * This is an alias of rootDir, so both names always refer to the same directory.
     */
    public static final String RAW_TEMPERATURE_DIR = rootDir;

    /**
     * 上传成功后原始温度文件的备份目录
     */
    public static final String TEMPERATURE_BACKUP_DIR = StoragePaths.PROCESSED_DIR;

    /**
     * DBBT算法实例的现场文件目录
     */
    public static final String DBBT_DIR = StoragePaths.APP_ROOT + "dbbt" + File.separator;
}
