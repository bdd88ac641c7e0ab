/*
 * Appends raw temperature bytes to one file per user and day. saveTemperatureData rejects an empty
 * id, a negative time or null data. buildFilePath turns the time in seconds into a yyyy-MM-dd date
 * and joins it with FilePathConfig.rootDir and the id. writeBytes creates missing parent folders
 * and appends the bytes. Every failure is logged or printed and then swallowed, so callers get no
 * signal that nothing was written.
 */
package com.wellatec.bbtlib.temperature;

import android.text.TextUtils;

import com.wellatec.bbtlib.error.FilePathConfig;

import darks.log.raiing.RaiingLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 温度存储器.
 *
 */
public class TemperatureStorage {

    private static final String LOG_TAG = "TemperatureStorage->";

    /**
     * 保存BBT的温度数据.
     *
     * @param uuid 用户的id
     * @param time 数据生成时间，单位为秒
     * @param data 数据
     */
    public static void saveTemperatureData(String uuid, int time, byte[] data) {
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.d(LOG_TAG + "传入的UUID为空");
            return;
        }
        if (time < 0) {
            RaiingLog.d(LOG_TAG + "传入的时间信息小于0");
            return;
        }
        if (null == data) {
            RaiingLog.d(LOG_TAG + "传入的data参数为null");
            return;
        }
        String filePath = buildFilePath(uuid, time);
        if (TextUtils.isEmpty(filePath)) {
            RaiingLog.d(LOG_TAG + "保存数据的文件路径为空");
            return;
        }
        // Appends even an empty array, which then only creates the file or leaves it unchanged.
        writeBytes(filePath, data);
    }

    /**
     * 根据传入的UUID和date构建出要进行保存的文件路径.
     *
     * @param uuid 用户的id
     * @param date date是10位时间戳，即存入的日期值
     * @return 设置的保存的文件路径.
     */
    private static String buildFilePath(String uuid, int date) {
        if (TextUtils.isEmpty(uuid)) {
            RaiingLog.d(LOG_TAG + "传入的UUID为空");
            return null;
        }
        if (date < 0) {
            RaiingLog.d(LOG_TAG + "传入的时间信息小于0");
            return null;
        }
        //按日期构建存储路径.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        // Multiplying by 1000L keeps the math in long: 1,600,000,000 s becomes 1,600,000,000,000
        // ms, beyond int range. The date uses the device's default time zone, so the same time can
        // fall into different day files in different zones.
        String dateStr = format.format(Long.valueOf(date * 1000L));
        // e.g. id "u1" and 1,600,000,000 s in a UTC+8 zone give rootDir + "u1-2020-09-13_1.sttc".
        // rootDir is joined without a separator, so it must end with one.
        return FilePathConfig.rootDir + uuid + "-" + dateStr + "_1.sttc";
    }

    /**
     * 存入文件路径,规定以追加的方式写如温度数据.
     *
     * @param file 文件路径.
     * @param data 写入信息.
     */
    private static void writeBytes(String file, byte[] data) {
        FileOutputStream fos = null;
        BufferedOutputStream bfos = null;
        try {
            File outFile = new File(file);
            //构建文件夹
            if (!outFile.getParentFile().exists()) {
                // The result of mkdirs is not checked; if the folders cannot be made, the stream
                // constructor below throws and the catch swallows it.
                outFile.getParentFile().mkdirs();
            }
            // Opening in append mode means every call on the same day adds to the same file with
            // no separator or length marker between writes.
            fos = new FileOutputStream(file, true);
            bfos = new BufferedOutputStream(fos);
            bfos.write(data);
            bfos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭输出流
            if (null != bfos) {
                try {
                    bfos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
