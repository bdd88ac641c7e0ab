/*
 * Decodes a version-8 advertisement into a set of read-only fields plus a list of time-stamped
 * temperature readings. parse needs at least one service UUID, then an exactly 22-byte
 * service-data array and an exactly 29-byte manufacturer array as built by AdvUtils, which puts
 * two identifier bytes in front of each raw payload. Service data supplies a base time and up to
 * six packed 3-byte readings that decodeTemperature unpacks. Manufacturer data supplies the device
 * identity fields at fixed offsets, and any failed check makes parse return null.
 */
package com.wellatec.adv;

import android.os.ParcelUuid;
import android.util.Log;

import com.wellatec.advert.TemperatureEntity;
import com.wellatec.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;

/**
 * 解析版本8的设备广播包
 */
class AdvEntityV8 {
    private static final String TAG = "AdvEntity_V8";
    /** SN长度**/
    private static final int SN_LENGTH = 7;
    /** mac地址长度**/
    private static final int MAC_LENGTH = 6;
    /** 唯一id的长度**/
    private static final int UNIQUE_ID_LENGTH = 4;

    /** 广播数据中的服务数据的长度**/
    private static final int SERVICE_DATA_LENGTH = 23;
    /** 广播中厂商自定义数据的长度**/
    private static final int MANUFACTURER_DATA_LENGTH = 30;

    /** 广播类型**/
    private int advType = -1;
    /** 温度采集的集合**/
    private List<TemperatureEntity> temperatures = new ArrayList<>();

    /** 电池电压**/
    private int batteryVolume;
    /** 时间**/
    private int time;
    /** 设备的唯一id**/
    private byte[] uniqueId;
    /** 设备类型**/
    private int deviceType;
    /** 设备的sn数据**/
    private String serialNumber;
    /** 设备的保留字段**/
    private byte[] reservedData;
    /** 厂商的id**/
    private int oemId;
    /** 设备mac地址字段**/
    private String macAddress;
    /** 保留字段**/
    private int reserved;

    private AdvEntityV8() {
    }

    static AdvEntityV8 parse(ScanRecord scanRecord) {
        // 对广播中的数据进行解析
        if (scanRecord == null) {
            Log.e(TAG, "传入的广播参数信息为null");
            return null;
        }
        AdvEntityV8 advEntityV8 = new AdvEntityV8();
        // 获取广播类型
        int flags = scanRecord.getAdvertiseFlags();
        // 获取广播UUID
        List<ParcelUuid> serviceUuids = scanRecord.getServiceUuids();
        // The UUID list is only checked for presence; its values aren't read here.
        if (serviceUuids == null || serviceUuids.isEmpty()) {
            Log.e(TAG, "解析后的服务UUID为null");
            return null;
        }

        // 获取服务数据，前4字节为时间，后面是每笔温度3字节
        byte[] serviceData = AdvUtils.getServiceData(scanRecord.getServiceData());
        if (serviceData == null) {
            Log.e(TAG, "解析后的服务数据为空");
            return null;
        } else {
            // 对广播中的服务数据做校验
            int len = serviceData.length;
            // This is an exact match, not a minimum: 22 bytes is 20 raw bytes plus the 2 added by
            // AdvUtils, giving 4 time bytes and 18 bytes of readings.
            if (len != SERVICE_DATA_LENGTH - 1) {
                Log.e(TAG, "解析后的服务数据长度不是: " + SERVICE_DATA_LENGTH + " ,长度为: " + len);
                return null;
            }
        }
        // 从第一个字节到第四个字节为时间戳
        int time = serviceData[0] & 0xff | serviceData[1] << 8 & 0xff00 |
                serviceData[2] << 16 & 0xff0000 | serviceData[3] << 24 & 0xff000000;
        // 从第五个字节开始计算出来温度的笔数
        int serviceDataLen = serviceData.length;
        // 温度笔数
        int temperatureCount = (serviceDataLen - 4) / 3;
        // 通过解析服务数据中的温度数据
        TemperatureEntity temperature;
        // With 22 bytes the count is (22 - 4) / 3 = 6. The loop walks from the last 3-byte group
        // to the first, so the group at offset 4 gets the base time and each later group is
        // stamped 16 earlier; with a count of 6, offset 19 gets time - 80. Readings are therefore
        // added oldest first.
        while (temperatureCount > 0) {
            // 温度笔数不能为0则进行解析
            // 计算得到当前温度结果值对应的时间值
            int realTime = time - (temperatureCount - 1) * 16;
            // 进行字节同偏移量的计算
            int midIndex = (temperatureCount - 1) * 3;
            byte temperatureByte1 = serviceData[4 + midIndex];
            byte temperatureByte2 = serviceData[4 + midIndex + 1];
            byte temperatureByte3 = serviceData[4 + midIndex + 2];
            // 三个字节都为0时跳过，否则计算温度值
            if (temperatureByte1 != 0 || temperatureByte2 != 0 || temperatureByte3 != 0) {
                temperature = decodeTemperature(realTime,
                        temperatureByte1, temperatureByte2, temperatureByte3);
                advEntityV8.temperatures.add(temperature);
            }
            temperatureCount--;
        }

        // 解析厂商自定义数据
        byte[] manufactureData = AdvUtils.getManufactureData(scanRecord.getManufacturerSpecificData());
        if (manufactureData == null) {
            return null;
        } else {
            int len = manufactureData.length;
            // Again an exact length: 27 raw bytes plus the 2-byte key prefix, which puts the last
            // MAC byte at index 28.
            if (len != MANUFACTURER_DATA_LENGTH - 1) {
                Log.e(TAG, "解析后的厂商数据长度不是: " + MANUFACTURER_DATA_LENGTH);
                return null;
            }
        }
        // 版本+支持方式，格式版本：1字节
        int advType = manufactureData[0];
        // 电池电压
        int batteryVolume = manufactureData[1];
        // 时间(4字节)
        int time1 = manufactureData[2] & 0xff | manufactureData[3] << 8 & 0xff00 |
                manufactureData[4] << 16 & 0xff0000 | manufactureData[5] << 24 & 0xff000000;
        // 唯一id(4字节)
        byte[] uniqueId = new byte[UNIQUE_ID_LENGTH];
        // Indices 0 and 1 above are read as signed bytes (-128 to 127) and are the two key bytes
        // AdvUtils placed first. Bytes 2 to 5 form a little-endian time, and bytes 6 to 9 become
        // the unique id.
        System.arraycopy(manufactureData, 6, uniqueId, 0, uniqueId.length);
        // 设备类型(1字节)
        int deviceType = manufactureData[10];
        // 设备序列号(7字节)
        int snOffset = 10 + 1;
        // Device type is index 10 as a signed byte; the serial number takes 11 to 17, and three
        // reserved bytes follow at 18 to 20.
        String serialNumber = ByteUtils.byteToAsciiString(manufactureData, snOffset, SN_LENGTH);
        // 保留数据(3字节)
        byte[] reservedData = new byte[3];
        System.arraycopy(manufactureData, snOffset + SN_LENGTH, reservedData, 0, reservedData.length);
        // 厂商id(2字节)
        int oemId = manufactureData[21] & 0x00ff | (manufactureData[22] << 8) & 0xff00;
        // mac地址(6字节)
        int macOffset = 21 + 2;
        byte[] macData = new byte[MAC_LENGTH];
        // OEM id is bytes 21 and 22, with 22 as the high byte; the MAC fills 23 to 28.
        System.arraycopy(manufactureData, macOffset, macData, 0, macData.length);
        byte[] macOriginalData = new byte[MAC_LENGTH];
        // The MAC bytes arrive lowest first, so they are reversed before formatting: stored 0x66
        // through 0x11 becomes 0x11 through 0x66.
        for (int i = 0; i < macData.length; i++) {
            macOriginalData[i] = macData[macData.length - 1 - i];
        }
        String macAddress = ByteUtils.byteToString(macOriginalData);
        // 给实体类对象设置属性参数
        advEntityV8.advType = advType;
        advEntityV8.batteryVolume = batteryVolume;
        // The stored time comes from the manufacturer data, not from the service-data time used to
        // stamp the readings.
        advEntityV8.time = time1;
        advEntityV8.uniqueId = uniqueId;
        advEntityV8.deviceType = deviceType;
        advEntityV8.serialNumber = serialNumber;
        advEntityV8.reservedData = reservedData;
        advEntityV8.oemId = oemId;
        advEntityV8.macAddress = macAddress;

        return advEntityV8;
    }

    /**
     * 根据传入的温度字节信息，计算温度结果
     *
     * @param time   对应的时间值
     * @param bytes1 温度的第1个字节
     * @param bytes2 温度的第2个字节
     * @param bytes3 温度的第3个字节
     * @return TemperatureEntity
     */
    private static TemperatureEntity decodeTemperature(int time, byte bytes1, byte bytes2, byte bytes3) {
        // 保存温度值
        int temperature;
        // The three bytes pack two 12-bit values. The first is byte 1 with the low nibble of byte
        // 2 as its top four bits. The second is the high nibble of byte 2 with byte 3 as its top
        // eight bits. The masks keep sign extension of the signed bytes out.
        int temperature1 = bytes1 & 0xff;                           // 低字节
        int temperature2 = (bytes2 << 8) & 0x0f00;                  // 中间半字节
        int temperature3 = (bytes2 & 0xff) >> 4;                    // 中间半字节
        int temperature4 = ((bytes3 << 4) & 0x0ff0) | temperature3; // 中间半字节和高字节
        temperature4 = (temperature4 & 0x0fff);             // 高字节
        // 温度结果（℃）
        temperature = (temperature1 | temperature2) + 500;
        // Both values get 500 added and are then multiplied by 10. Bytes 0x2C, 0x51, 0x12 give a
        // first value of 0x12C = 300 and a second of 0x125 = 293, so the entity gets 7930 as its
        // second argument and 8000 as its third.
        int highTemperature = temperature4 + 500;

        return new TemperatureEntity(time, highTemperature * 10,
                temperature * 10);
    }

    /**
     * Returns the live list, so changes made by the caller alter this entity.
     */
    public List<TemperatureEntity> getServiceDataTemperatures() {
        return temperatures;
    }

    public int getManuAdvType() {
        return advType;
    }

    public int getManuBatteryVolume() {
        return batteryVolume;
    }

    public int getManuTime() {
        return time;
    }

    public byte[] getManuUniqueID() {
        return uniqueId;
    }

    public int getManuDeviceType() {
        return deviceType;
    }

    public String getManufactureDataSN() {
        return serialNumber;
    }

    public byte[] getManuReservedData() {
        return reservedData;
    }

    public int getManuOemId() {
        return oemId;
    }

    public String getManuMac() {
        return macAddress;
    }
}
