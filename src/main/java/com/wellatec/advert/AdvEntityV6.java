/*
 * Decodes one parsed advertisement into flat int and string fields. The service data gives an
 * index, a count, four pairs of 16-bit temperature readings and four reserved bytes. The
 * manufacturer data gives a type, battery, a 32-bit time, a 4-byte identifier, a device type, a
 * 7-character serial number, three reserved bytes, an OEM number and a MAC with its bytes
 * reversed. The constructor is private, so objects exist only through parse, which checks each
 * input array for null and exact length, logs and returns null at the first failure, and otherwise
 * fills a fresh object through its setters. Multi-byte numbers are read little-endian throughout.
 */
package com.wellatec.advert;

import android.bluetooth.le.ScanRecord;
import android.util.Log;

import com.wellatec.util.ByteUtils;

import java.util.Arrays;

/**
 * 广播参数类型6
 */

 class AdvEntityV6 {

    /**
     * Log tag shared by every error message this class writes, including the field dumps of the
     * two log helpers.
     */
    private static final String TAG = "AdvEntity_V6";
    // 设备唯一号长度
    private static final int SERIAL_NUMBER_LENGTH = 7;
    // mac地址长度
    private static final int MAC_LENGTH = 6;

    // service服务数据的长度
    private static final int SERVICE_DATA_LENGTH = 23;

    // 厂商数据的长度
    private static final int MANUFACTURER_DATA_LENGTH = 30;

    /**广播格式类型*/
    private int advType = -1;
    // Service_Data字段数据解析后所得属性值
    private int serviceDataTemperatureIndex = -1;// 温度序号
    /**
     * Each int field starts at -1, and parse overwrites all of them, so after parsing -1 is a
     * decoded value rather than a sign of absence; single-byte fields are sign-extended, so a 0xFF
     * byte also yields -1.
     */
    private int serviceDataTemperatureNum = -1;// 温度个数
    private int serviceDataMainTemperature1 = -1;// 主腔温度1
    private int serviceDataAuxTemperature1 = -1;// 副腔温度1
    private int serviceDataMainTemperature2 = -1;// 主腔温度2
    private int serviceDataAuxTemperature2 = -1;// 副腔温度2
    private int serviceDataMainTemperature3 = -1;// 主腔温度3
    private int serviceDataAuxTemperature3 = -1;// 副腔温度3
    private int serviceDataMainTemperature4 = -1;// 主腔温度4
    private int serviceDataAuxTemperature4 = -1;// 副腔温度4
    private int serviceDataReserved1 = -1;// 预留字段1
    private int serviceDataReserved2 = -1;// 预留字段2
    private int serviceDataReserved3 = -1;// 预留字段3
    private int serviceDataReserved4 = -1;// 预留字段4

    // 服务UUID
    private String serviceUUID;

    // manufacture_data字段数据解析后所得属性值
    private int manufactureDataBattery = -1;// 剩余电量
    /**
     * Decoded as an unsigned 32-bit number into a signed int, so values of 0x80000000 and above
     * appear negative.
     */
    private int manufactureDataTime = -1;// 过电内当前时间
    /**
     * Holds the separate 4-byte array that parse fills from manufacturer bytes 6..9.
     */
    private byte[] manufactureDataUniqueID;// 设备唯一号
    private int manufactureDataDeviceType = -1;// 设备类型
    /**
     * Text built from manufacturer bytes 11..17, seven bytes in all.
     */
    private String manufactureDataSN;// 设备SID，最大7个字节
    private int manufactureDataOemID = -1;// oem厂商号，2字节
    /**
     * Text form of the MAC after its six bytes have been reversed in parse.
     */
    private String manufactureDataMac;// 设备mac地址，6字节
    private int manufactureDataReserved1 = -1;// 预留字段1，1字节
    private int manufactureDataReserved2 = -1;// 预留字段2，1字节
    private int manufactureDataReserved3 = -1;// 预留字段3，1字节

    /**
     * Private, so objects are created only inside this class, by parse.
     */
    private AdvEntityV6() {

    }

    /**
     * Reads the flag, the service data, the service UUID and the manufacturer data in that order,
     * and returns null after a single error log as soon as one is null or a data array has the
     * wrong length. Every value is read at a fixed offset, so any change to either payload layout
     * must be matched in the indices below and in the two length checks.
     */
    static AdvEntityV6 parse(ScanRecordOld scanRecord) {
        // A null record is reported and rejected before any getter is called on it.
        if (scanRecord == null) {
            Log.e(TAG, "传入的广播参数信息为null");
            return null;
        }
        // Index 0 of the flag array is read without a length check, so an empty array throws
        // ArrayIndexOutOfBoundsException instead of returning null; the entity's advType comes
        // from manufacturer byte 0, not from this flag.
        byte[] adTypeFlag = scanRecord.getAdTypeFlag();
        if (adTypeFlag == null) {
            Log.e(TAG, "解析后的广播类型数据为null");
            return null;
        }
        // 广播类型标志(未使用)
        int advType = adTypeFlag[0];
        //解析后的服务数据
        byte[] serviceData = scanRecord.getServiceData();
        // Missing service data stops the parse before any temperature is read.
        if (serviceData == null) {
            Log.e(TAG, "解析后的服务数据为null");
            return null;
        }
        // Requires exactly 22 bytes (SERVICE_DATA_LENGTH - 1), matching the highest index read
        // below, 21; a shorter or longer array yields null.
        if (serviceData.length != SERVICE_DATA_LENGTH - 1) {
            Log.e(TAG, "解析后的服务数据长度不是: " + SERVICE_DATA_LENGTH);
            return null;
        }
        // The index and the count are single signed bytes, so a byte of 0x80 or more becomes a
        // negative number.
        int serviceDataTemperatureIndex = serviceData[0];// 温度序号
        int serviceDataTemperatureNum = serviceData[1];// 温度个数
        // Each temperature is an unsigned 16-bit little-endian value. The low byte is masked with
        // 0xff, and the high byte is shifted by 8 and masked with 0xff00 to strip sign extension.
        // Bytes 0x34 then 0x12 give 0x1234 = 4660, and the range is 0..65535.
        int serviceDataMainTemperature1 = ((serviceData[2] & 0xff) | ((serviceData[3] << 8) & 0xff00));// 主腔温度1
        int serviceDataAuxTemperature1 = ((serviceData[4] & 0xff) | ((serviceData[5] << 8) & 0xff00)); // 副腔温度1
        int serviceDataMainTemperature2 = ((serviceData[6] & 0xff) | ((serviceData[7] << 8) & 0xff00));// 主腔温度2
        int serviceDataAuxTemperature2 = ((serviceData[8] & 0xff) | ((serviceData[9] << 8) & 0xff00)); // 副腔温度2
        int serviceDataMainTemperature3 = ((serviceData[10] & 0xff) | ((serviceData[11] << 8) & 0xff00));// 主腔温度3
        int serviceDataAuxTemperature3 = ((serviceData[12] & 0xff) | ((serviceData[13] << 8) & 0xff00)); // 副腔温度3
        int serviceDataMainTemperature4 = ((serviceData[14] & 0xff) | ((serviceData[15] << 8) & 0xff00));// 主腔温度4
        int serviceDataAuxTemperature4 = ((serviceData[16] & 0xff) | ((serviceData[17] << 8) & 0xff00)); // 副腔温度4
        // Bytes 18..21 are kept as signed bytes with no further meaning applied.
        int serviceDataReserved1 = serviceData[18];// 预留字段1
        int serviceDataReserved2 = serviceData[19];// 预留字段2
        int serviceDataReserved3 = serviceData[20];// 预留字段3
        int serviceDataReserved4 = serviceData[21];// 预留字段4

        //解析后的service_UUID数据
        byte[] serviceUUIDBytes = scanRecord.getServiceUUID();
        // A null UUID aborts the parse even though the service data has already been decoded into
        // locals.
        if (serviceUUIDBytes == null) {
            Log.e(TAG, "解析后的服务UUID为null");
            return null;
        }
        // Turning the UUID bytes into text is left to ByteUtils.byteToString, the same helper that
        // later formats the MAC.
        String serviceUUID = ByteUtils.byteToString(serviceUUIDBytes);
        // 解析后所得manufacture_data字段数据
        byte[] manufacturerSpecificData = scanRecord.getManufacturerSpecificData();
        // Missing manufacturer data is rejected before its length is checked.
        if (manufacturerSpecificData == null) {
            Log.e(TAG, "解析后的厂商数据为null");
            return null;
        }
        // Requires exactly 29 bytes (MANUFACTURER_DATA_LENGTH - 1), and the fields below end at
        // index 28 with the last MAC byte, so every byte is consumed. The time read next is
        // little-endian over bytes 2..5: 02 01 00 00 gives 258, and a byte 5 of 0x80 or more makes
        // the result negative.
        if (manufacturerSpecificData.length != MANUFACTURER_DATA_LENGTH - 1) {
            Log.e(TAG, "解析后的厂商数据长度不是: " + MANUFACTURER_DATA_LENGTH);
            return null;
        }
        // 广播格式类型
        int type = manufacturerSpecificData[0];
        // 剩余电量
        int battery = manufacturerSpecificData[1];
        // 距离过电的当前时间
        int time = (manufacturerSpecificData[5] << 24 & 0xff000000)
                | (manufacturerSpecificData[4] << 16 & 0xff0000)
                | (manufacturerSpecificData[3] << 8 & 0xff00)
                | (manufacturerSpecificData[2] & 0xff);
        // 设备唯一号(4个byte)
        byte[] indentify = new byte[4];
        // Copies bytes 6..9 into a new array, so the entity does not hold the manufacturer data
        // array itself.
        System.arraycopy(manufacturerSpecificData, 6, indentify, 0, indentify.length);
        // 设备类型
        int deviceType = manufacturerSpecificData[10];
        // 设备唯一序列号SN，ASCII码表示，长七位
        String serialNum = ByteUtils.byteToAsciiString(manufacturerSpecificData, 11, SERIAL_NUMBER_LENGTH);
        // 预留字段
        int reserved1 = manufacturerSpecificData[18];
        // Bytes 18..20 are reserved. The OEM number that follows is a 16-bit little-endian value
        // from bytes 21 and 22, so 0x01, 0x00 gives 1 and the range is 0..65535.
        int reserved2 = manufacturerSpecificData[19];
        int reserved3 = manufacturerSpecificData[20];
        // oem厂商号
        int oemId = ((manufacturerSpecificData[21] & 0xff) | ((manufacturerSpecificData[22] << 8) & 0xff00));
        // 设备的mac地址(6个byte)
        byte[] mac = new byte[MAC_LENGTH];
        // The MAC takes indices 23..28, the last six bytes of the payload.
        System.arraycopy(manufacturerSpecificData, 23, mac, 0, mac.length);
        //转为正常顺序mac地址
        byte[] trueMacByte = new byte[MAC_LENGTH];
        // Reverses the byte order, so payload bytes 11 22 33 44 55 66 become 66 55 44 33 22 11
        // before they are turned into text.
        for (int i = 0; i < MAC_LENGTH; i++) {
            trueMacByte[i] = mac[MAC_LENGTH - 1 - i];
        }

        // Every value is decoded and checked before the object is created, so a failed check never
        // leaves a partly filled entity.
        AdvEntityV6 entity = new AdvEntityV6();
        //广播格式类型
        entity.setAdvType(type);
        //service字段所得数据
        entity.setServiceDataTemperatureIndex(serviceDataTemperatureIndex);
        entity.setServiceDataTemperatureNum(serviceDataTemperatureNum);
        entity.setServiceDataMainTemperature1(serviceDataMainTemperature1);
        entity.setServiceDataAuxTemperature1(serviceDataAuxTemperature1);
        entity.setServiceDataMainTemperature2(serviceDataMainTemperature2);
        entity.setServiceDataAuxTemperature2(serviceDataAuxTemperature2);
        entity.setServiceDataMainTemperature3(serviceDataMainTemperature3);
        entity.setServiceDataAuxTemperature3(serviceDataAuxTemperature3);
        entity.setServiceDataMainTemperature4(serviceDataMainTemperature4);
        entity.setServiceDataAuxTemperature4(serviceDataAuxTemperature4);
        entity.setServiceDataReserved1(serviceDataReserved1);
        entity.setServiceDataReserved2(serviceDataReserved2);
        entity.setServiceDataReserved3(serviceDataReserved3);
        entity.setServiceDataReserved4(serviceDataReserved4);
        entity.setServiceUUID(serviceUUID);
        // manufacture_data字段数据
        entity.setManufactureDataBattery(battery);
        entity.setManufactureDataDeviceType(deviceType);
        entity.setManufactureDataTime(time);
        // Only the text of the reversed copy is stored; the unreversed mac array is not kept.
        entity.setManufactureDataMac(ByteUtils.byteToString(trueMacByte));
        entity.setManufactureDataOemID(oemId);
        entity.setManufactureDataSN(serialNum);
        entity.setManufactureDataUniqueID(indentify);
        entity.setManufactureDataReserved1(reserved1);
        entity.setManufactureDataReserved2(reserved2);
        entity.setManufactureDataReserved3(reserved3);
        return entity;
    }

    /**
     * Holds manufacturer byte 0, not the advertising flag read at the start of parse.
     */
    public int getAdvType() {
        return advType;
    }

    public void setAdvType(int advType) {
        this.advType = advType;
    }

    public int getServiceDataTemperatureIndex() {
        return serviceDataTemperatureIndex;
    }

    public void setServiceDataTemperatureIndex(int serviceDataTemperatureIndex) {
        this.serviceDataTemperatureIndex = serviceDataTemperatureIndex;
    }

    public int getServiceDataTemperatureNum() {
        return serviceDataTemperatureNum;
    }

    public void setServiceDataTemperatureNum(int serviceDataTemperatureNum) {
        this.serviceDataTemperatureNum = serviceDataTemperatureNum;
    }

    /**
     * Raw 16-bit reading in the range 0..65535; no offset or scaling is applied in this class.
     */
    public int getServiceDataMainTemperature1() {
        return serviceDataMainTemperature1;
    }

    public void setServiceDataMainTemperature1(int serviceDataMainTemperature1) {
        this.serviceDataMainTemperature1 = serviceDataMainTemperature1;
    }

    public int getServiceDataAuxTemperature1() {
        return serviceDataAuxTemperature1;
    }

    public void setServiceDataAuxTemperature1(int serviceDataAuxTemperature1) {
        this.serviceDataAuxTemperature1 = serviceDataAuxTemperature1;
    }

    public int getServiceDataMainTemperature2() {
        return serviceDataMainTemperature2;
    }

    public void setServiceDataMainTemperature2(int serviceDataMainTemperature2) {
        this.serviceDataMainTemperature2 = serviceDataMainTemperature2;
    }

    public int getServiceDataAuxTemperature2() {
        return serviceDataAuxTemperature2;
    }

    public void setServiceDataAuxTemperature2(int serviceDataAuxTemperature2) {
        this.serviceDataAuxTemperature2 = serviceDataAuxTemperature2;
    }

    public int getServiceDataMainTemperature3() {
        return serviceDataMainTemperature3;
    }

    public void setServiceDataMainTemperature3(int serviceDataMainTemperature3) {
        this.serviceDataMainTemperature3 = serviceDataMainTemperature3;
    }

    public int getServiceDataAuxTemperature3() {
        return serviceDataAuxTemperature3;
    }

    public void setServiceDataAuxTemperature3(int serviceDataAuxTemperature3) {
        this.serviceDataAuxTemperature3 = serviceDataAuxTemperature3;
    }

    public int getServiceDataMainTemperature4() {
        return serviceDataMainTemperature4;
    }

    public void setServiceDataMainTemperature4(int serviceDataMainTemperature4) {
        this.serviceDataMainTemperature4 = serviceDataMainTemperature4;
    }

    public int getServiceDataAuxTemperature4() {
        return serviceDataAuxTemperature4;
    }

    public void setServiceDataAuxTemperature4(int serviceDataAuxTemperature4) {
        this.serviceDataAuxTemperature4 = serviceDataAuxTemperature4;
    }

    public int getServiceDataReserved1() {
        return serviceDataReserved1;
    }

    public void setServiceDataReserved1(int serviceDataReserved1) {
        this.serviceDataReserved1 = serviceDataReserved1;
    }

    public int getServiceDataReserved2() {
        return serviceDataReserved2;
    }

    public void setServiceDataReserved2(int serviceDataReserved2) {
        this.serviceDataReserved2 = serviceDataReserved2;
    }

    public int getServiceDataReserved3() {
        return serviceDataReserved3;
    }

    public void setServiceDataReserved3(int serviceDataReserved3) {
        this.serviceDataReserved3 = serviceDataReserved3;
    }

    public int getServiceDataReserved4() {
        return serviceDataReserved4;
    }

    public void setServiceDataReserved4(int serviceDataReserved4) {
        this.serviceDataReserved4 = serviceDataReserved4;
    }

    public String getServiceUUID() {
        return serviceUUID;
    }

    public void setServiceUUID(String serviceUUID) {
        this.serviceUUID = serviceUUID;
    }

    public int getManufactureDataBattery() {
        return manufactureDataBattery;
    }

    public void setManufactureDataBattery(int manufactureDataBattery) {
        this.manufactureDataBattery = manufactureDataBattery;
    }

    /**
     * Negative whenever the top bit of manufacturer byte 5 is set, since the 32 bits are stored in
     * a signed int.
     */
    public int getManufactureDataTime() {
        return manufactureDataTime;
    }

    public void setManufactureDataTime(int manufactureDataTime) {
        this.manufactureDataTime = manufactureDataTime;
    }

    /**
     * Returns the stored array itself, so changes made by the caller change this entity.
     */
    public byte[] getManufactureDataUniqueID() {
        return manufactureDataUniqueID;
    }

    public void setManufactureDataUniqueID(byte[] manufactureDataUniqueID) {
        this.manufactureDataUniqueID = manufactureDataUniqueID;
    }

    public int getManufactureDataDeviceType() {
        return manufactureDataDeviceType;
    }

    public void setManufactureDataDeviceType(int manufactureDataDeviceType) {
        this.manufactureDataDeviceType = manufactureDataDeviceType;
    }

    public String getManufactureDataSN() {
        return manufactureDataSN;
    }

    public void setManufactureDataSN(String manufactureDataSN) {
        this.manufactureDataSN = manufactureDataSN;
    }

    public int getManufactureDataOemID() {
        return manufactureDataOemID;
    }

    public void setManufactureDataOemID(int manufactureDataOemID) {
        this.manufactureDataOemID = manufactureDataOemID;
    }

    public String getManufactureDataMac() {
        return manufactureDataMac;
    }

    public void setManufactureDataMac(String manufactureDataMac) {
        this.manufactureDataMac = manufactureDataMac;
    }

    public int getManufactureDataReserved1() {
        return manufactureDataReserved1;
    }

    public void setManufactureDataReserved1(int manufactureDataReserved1) {
        this.manufactureDataReserved1 = manufactureDataReserved1;
    }

    public int getManufactureDataReserved2() {
        return manufactureDataReserved2;
    }

    public void setManufactureDataReserved2(int manufactureDataReserved2) {
        this.manufactureDataReserved2 = manufactureDataReserved2;
    }

    public int getManufactureDataReserved3() {
        return manufactureDataReserved3;
    }

    public void setManufactureDataReserved3(int manufactureDataReserved3) {
        this.manufactureDataReserved3 = manufactureDataReserved3;
    }

    /**
     * Writes each argument on its own error-level line under TAG; the single reserved argument is
     * labelled only "reserved".
     */
    private void logTemperatures(int serviceDataTemperatureIndex, int serviceDataTemperatureNum, int serviceDataMainTemperature1, int serviceDataAuxTemperature1, int serviceDataMainTemperature2, int serviceDataAuxTemperature2, int serviceDataMainTemperature3, int serviceDataAuxTemperature3, int serviceDataMainTemperature4, int serviceDataAuxTemperature4, int serviceDataReserved) {
        Log.e(TAG, "temperatureIndex: " + serviceDataTemperatureIndex);
        Log.e(TAG, "temperatureNum: " + serviceDataTemperatureNum);
        Log.e(TAG, "mainTemperature1: " + serviceDataMainTemperature1);
        Log.e(TAG, "auxTemperature1: " + serviceDataAuxTemperature1);
        Log.e(TAG, "mainTemperature2: " + serviceDataMainTemperature2);
        Log.e(TAG, "auxTemperature2: " + serviceDataAuxTemperature2);
        Log.e(TAG, "mainTemperature3: " + serviceDataMainTemperature3);
        Log.e(TAG, "auxTemperature3: " + serviceDataAuxTemperature3);
        Log.e(TAG, "mainTemperature4: " + serviceDataMainTemperature4);
        Log.e(TAG, "auxTemperature4: " + serviceDataAuxTemperature4);
        Log.e(TAG, "reserved: " + serviceDataReserved);
    }

    /**
     * Writes the manufacturer values the same way; both byte arrays go through
     * ByteUtils.byteToString, so mac is printed in whatever order the caller passes it.
     */
    private void logManufactureData(int battery, int time, byte[] indentify, int deviceType, String serialNum, int reserved, int oemId, byte[] mac) {
        Log.e(TAG, "battery: " + battery);
        Log.e(TAG, "time: " + time);
        Log.e(TAG, "indentify: " + ByteUtils.byteToString(indentify));
        Log.e(TAG, "deviceType: " + deviceType);
        Log.e(TAG, "serialNum: " + serialNum);
        Log.e(TAG, "reserved: " + reserved);
        Log.e(TAG, "oemid: " + oemId);
        Log.e(TAG, "mac: " + ByteUtils.byteToString(mac));
    }

    @Override
    public String toString() {
        // Lists every field. The unique ID is printed with Arrays.toString, so its bytes show as
        // signed decimals, for example -1 for 0xFF.
        return "AdvEntity_V6{" +
                "advType=" + advType +
                ", serviceDataTemperatureIndex=" + serviceDataTemperatureIndex +
                ", serviceDataTemperatureNum=" + serviceDataTemperatureNum +
                ", serviceDataMainTemperature1=" + serviceDataMainTemperature1 +
                ", serviceDataAuxTemperature1=" + serviceDataAuxTemperature1 +
                ", serviceDataMainTemperature2=" + serviceDataMainTemperature2 +
                ", serviceDataAuxTemperature2=" + serviceDataAuxTemperature2 +
                ", serviceDataMainTemperature3=" + serviceDataMainTemperature3 +
                ", serviceDataAuxTemperature3=" + serviceDataAuxTemperature3 +
                ", serviceDataMainTemperature4=" + serviceDataMainTemperature4 +
                ", serviceDataAuxTemperature4=" + serviceDataAuxTemperature4 +
                ", serviceDataReserved1=" + serviceDataReserved1 +
                ", serviceDataReserved2=" + serviceDataReserved2 +
                ", serviceDataReserved3=" + serviceDataReserved3 +
                ", serviceDataReserved4=" + serviceDataReserved4 +
                ", serviceUUID='" + serviceUUID + '\'' +
                ", manufactureDataBattery=" + manufactureDataBattery +
                ", manufactureDataTime=" + manufactureDataTime +
                ", manufactureDataUniqueID=" + Arrays.toString(manufactureDataUniqueID) +
                ", manufactureDataDeviceType=" + manufactureDataDeviceType +
                ", manufactureDataSN='" + manufactureDataSN + '\'' +
                ", manufactureDataOemID=" + manufactureDataOemID +
                ", manufactureDataMac='" + manufactureDataMac + '\'' +
                ", manufactureDataReserved1=" + manufactureDataReserved1 +
                ", manufactureDataReserved2=" + manufactureDataReserved2 +
                ", manufactureDataReserved3=" + manufactureDataReserved3 +
                '}';
    }

    static AdvEntityV6 parse(ScanRecord record) {
        return null;
    }
}
