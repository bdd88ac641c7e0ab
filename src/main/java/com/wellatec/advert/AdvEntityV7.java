/*
 * Decodes another advertisement layout into a list of timestamped temperature pairs. parse checks
 * the record much like the type 6 parser, then takes a sampling interval, a 32-bit time and an
 * entry count from the manufacturer data, plus a second count from the service data. It builds one
 * TemperatureEntity for each packed three-byte group, deriving every timestamp backwards from the
 * single time value. Service-data entries are placed one interval span before the manufacturer
 * entries, and each group is added in order of decreasing index.
 */
package com.wellatec.advert;

import android.bluetooth.le.ScanRecord;
import android.util.Log;

import com.wellatec.util.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 广播参数类型
 */

 class AdvEntityV7 {

    private static final String TAG = "AdvEntity_V7";

    // 设备唯一号长度
    private static final int UNIQUE_ID_LENGTH = 4;

    // service服务数据的长度
    private static final int SERVICE_DATA_LENGTH = 23;

    // 厂商数据的长度
    private static final int MANUFACTURER_DATA_LENGTH = 30;

    /**
     * 全部温度数据
     */
    private List<TemperatureEntity> temperatures = new ArrayList<>();

    // 服务UUID
    private String serviceUUID;

    /**广播格式类型*/
    private int advType = -1;
    /**唯一ID——设备唯一号(4个byte)*/
    private byte[] uniqueID;


    private AdvEntityV7() {
    }

    static AdvEntityV7 parse(ScanRecordOld scanRecord) {
        if (scanRecord == null) {
            Log.e(TAG, "传入的广播参数信息为null");
            return null;
        }
        byte[] adTypeFlag = scanRecord.getAdTypeFlag();
        if (adTypeFlag == null) {
            Log.e(TAG, "解析后的广播类型数据为null");
            return null;
        }
        // 广播类型标志(未使用)
        int advType = adTypeFlag[0];
        //解析后的服务数据
        byte[] serviceData = scanRecord.getServiceData();
        if (serviceData == null) {
            Log.e(TAG, "解析后的服务数据为null");
            return null;
        }
        if (serviceData.length != SERVICE_DATA_LENGTH - 1) {
            Log.e(TAG, "解析后的服务数据长度不是: " + SERVICE_DATA_LENGTH);
            return null;
        }
        //解析后的service_UUID数据
        byte[] serviceUUIDBytes = scanRecord.getServiceUUID();
        if (serviceUUIDBytes == null) {
            Log.e(TAG, "解析后的服务UUID为null");
            return null;
        }
        String serviceUUID = ByteUtils.byteToString(serviceUUIDBytes);
        // 解析后所得manufacture_data字段数据
        byte[] manufacturerSpecificData = scanRecord.getManufacturerSpecificData();
        if (manufacturerSpecificData == null) {
            Log.e(TAG, "解析后的厂商数据为null");
            return null;
        }
        // Requires 29 bytes: byte 0 is the type, bytes 1..4 the unique ID, and the remaining 24
        // bytes go into data. There, data[0] is the interval, data[1..4] the little-endian time,
        // data[5] the count, and groups of three start at data[6].
        if (manufacturerSpecificData.length != MANUFACTURER_DATA_LENGTH - 1) {
            Log.e(TAG, "解析后的厂商数据长度不是: " + MANUFACTURER_DATA_LENGTH);
            return null;
        }
        // 广播格式类型
        int type = manufacturerSpecificData[0];
        // 设备唯一号(4个byte)
        byte[] uniqueID = new byte[UNIQUE_ID_LENGTH];
        System.arraycopy(manufacturerSpecificData, 1, uniqueID, 0, uniqueID.length);
        // 主副腔温度数据
        byte[] data = new byte[manufacturerSpecificData.length - 1 - UNIQUE_ID_LENGTH];
        System.arraycopy(manufacturerSpecificData, 5, data, 0, data.length);

        // 采样间隔
        int interval = data[0];
        // 采样时间
        int time = (data[1] & 0xff) | ((data[2] << 8) & 0xff00) | ((data[3] << 16) & 0xff0000) | ((data[4] << 24) & 0xff000000);

        // 弱连接温度数据个数
        int roomNum = serviceData[0];
        // Each service-data entry takes three bytes after the count byte, so at most 7 fit in 22
        // bytes; a negative count passes this check and adds no entries.
        if (1 + 3 * roomNum > serviceData.length) {
            Log.e(TAG, "弱连接温度数据个数超出服务数据长度: " + roomNum);
            return null;
        }
        // 主温度数据个数
        int mainNum = data[5];
        // The same rule applies to the 24-byte data array, which allows at most 6 groups.
        if (6 + 3 * mainNum > data.length) {
            Log.e(TAG, "主温度数据个数超出厂商数据长度: " + mainNum);
            return null;
        }
        // 弱连接温度紧接在主温度数据之前
        int roomTime = time - (mainNum * interval);

        AdvEntityV7 entity = new AdvEntityV7();

        //广播格式类型
        entity.advType = type;
        // 唯一ID
        entity.uniqueID = uniqueID;

        // 根据时间和采样间隔，计算每个点对应的时间
        // 加到温度列表中
        for (int i = roomNum; i > 0; i--) {
            // The index counts down, so the group nearest the count byte gets the latest time.
            // With time 1000, interval 10, mainNum 2 and roomNum 1, roomTime is 980 and the
            // service entry is stamped 980. The main loop then adds the group at data[9] stamped
            // 990 and the group at data[6] stamped 1000.
            int index = i - 1;
            int start = 1 + 3 * index;
            TemperatureEntity e = toTemperature(roomTime - (interval * index), serviceData[start], serviceData[start + 1], serviceData[start + 2]);
            entity.temperatures.add(e);
        }

        for (int i = mainNum; i > 0; i--) {
            int index = i - 1;
            int start = 6 + 3 * index;
            TemperatureEntity e = toTemperature(time - (interval * index), data[start], data[start + 1], data[start + 2]);
            entity.temperatures.add(e);
        }

        return entity;
    }

    /**
     * 温度数据解析
     */
    private static TemperatureEntity toTemperature(int time, byte data1, byte data2, byte data3) {
        // Three bytes hold two 12-bit values. The first takes data3 as its high 8 bits and the
        // high nibble of data2 as its low 4 bits, so data3 0x00 and data2 0x01 give 0.
        int temp1 = data3 << 4 & 0xfff0;
        int temp2 = (data2 & 0xff) >> 4;
        int temp3 = temp1 | temp2;
        int temp4 = temp3 & 0x0fff;

        // The second takes the low nibble of data2 as bits 8..11, since the two masks together
        // keep only 0x0f00, and data1 as its low 8 bits; data2 0x01 and data1 0x2C give 0x12C =
        // 300.
        int temp5 = (data2 << 8 & 0xff00 & 0x00fff);
        int temp6 = (data1 & 0x000000ff);
        int temp7 = temp5 | temp6;
        int temp8 = temp7 & 0x0fff;

        // Each 12-bit value v becomes (v + 500) * 10, so 0..4095 maps to 5000..45950; the example
        // above gives 5000 and 8000.
        return new TemperatureEntity(time, (temp4 + 500) * 10, (temp8 + 500) * 10);
    }


    public List<TemperatureEntity> getTemperatures() {
        return temperatures;
    }

    public int getAdvType() {
        return advType;
    }

    public byte[] getUniqueID() {
        return uniqueID;
    }

    @Override
    public String toString() {
        return "AdvEntity_V7{" +
                "temperatures=" + temperatures +
                ", serviceUUID='" + serviceUUID + '\'' +
                ", advType=" + advType +
                ", uniqueID=" + Arrays.toString(uniqueID) +
                '}';
    }

    static AdvEntityV7 parse(ScanRecord record) {
        return null;
    }
}
