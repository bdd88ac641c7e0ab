/*
 * Turns one Bluetooth LE advertisement into a flat value object holding the advertise flags, a
 * 29-byte service-data block and a 26-byte manufacturer-data block. Two static factories do the
 * decoding: parseAdvRecord reads a ScanRecordOld, and parseScanRecord reads the platform
 * ScanRecord available from API 21. Both apply the same byte offsets and then fill the object
 * through its setters. Either factory logs and returns null as soon as a required part is missing
 * or too short, so callers get a fully populated entity or nothing. Integer fields start at -1 and
 * the two reference fields at null until a factory sets them.
 */
package com.wellatec.advert;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanRecord;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;
import com.wellatec.util.ByteUtils;

import java.util.Arrays;
import java.util.Map;

class AdvEntity {
    private static final String TAG = "AdvEntity_V4";
    /**
     * Holds the advertise flags as an int. parseAdvRecord stores the first flags byte
     * sign-extended, while parseScanRecord stores whatever ScanRecord.getAdvertiseFlags returns.
     */
    private int advType = -1; // Flag
    private static final int DEFAULT_ADV_TYPE = 0x7; // Flag
    /**
     * Equals the highest service-data index read (28) plus one, so every fixed offset below is in
     * range; longer arrays pass and their extra bytes are ignored.
     */
    private static final int SERVICE_DATA_LENGTH = 29; // 服务数据最小长度
    /**
     * Equals the highest manufacturer-data index read (25) plus one; a shorter array would
     * otherwise throw ArrayIndexOutOfBoundsException in the decoding steps.
     */
    private static final int MANUFACTURE_DATA_LENGTH = 26; // 制造商数据最小长度
    /**
     * Taken from service-data byte 0 and stored signed, so a byte of 0x80 to 0xFF arrives as -128
     * to -1.
     */
    private int serviceDataTemperatureIndex = - 1; // 当前温度播报数据在环中的位置
    private int serviceDataTemperatureNum = -1; // 播报的温度数目
    /**
     * Each main and auxiliary temperature field holds a 16-bit little-endian value from two
     * service-data bytes, so it ranges from 0 to 65535 once parsed. The six pairs sit at offsets 2
     * to 25, four bytes per pair.
     */
    private int serviceDataMainTemperature1 = -1; // 主温度1
    private int serviceDataAuxTemperature1 = -1; // 辅助温度1
    private int serviceDataMainTemperature2 = -1; // 主温度2
    private int serviceDataAuxTemperature2 = -1; // 辅助温度2
    private int serviceDataMainTemperature3 = -1; // 主温度3
    private int serviceDataAuxTemperature3 = -1; // 辅助温度3
    private int serviceDataMainTemperature4 = -1; // 主温度4
    private int serviceDataAuxTemperature4 = -1; // 辅助温度4
    private int serviceDataMainTemperature5 = -1; // 主温度5
    private int serviceDataAuxTemperature5 = -1; // 辅助温度5
    private int serviceDataMainTemperature6 = -1; // 主温度6
    private int serviceDataAuxTemperature6 = -1; // 辅助温度6
    /**
     * The three reserved service-data fields come from bytes 26, 27 and 28, each stored as a
     * signed byte.
     */
    private int serviceDataReserved1 = -1;
    private int serviceDataReserved2 = -1;
    private int serviceDataReserved3 = -1;
    /**
     * Decoded from manufacturer-data bytes 1 and 2 as an unsigned little-endian 16-bit value.
     */
    private int manufactureDataPackageFlag = -1; // 数据包标志位
    /**
     * Single signed byte from manufacturer-data offset 3.
     */
    private int manufactureDataAlgVersion = -1; // 温度算法版本
    /**
     * Eight bytes that the factories copy from manufacturer-data offsets 4 to 11 into a fresh
     * array; null until set.
     */
    private byte[] manufactureDataUniqueID;
    private int manufactureDataDeviceType = -1; // 设备类型
    /**
     * Built by ByteUtils.byteToAsciiString from the seven manufacturer-data bytes at offsets 13 to
     * 19; null until set.
     */
    private String manufactureDataSN; // 设备Serial Number
    /**
     * Little-endian 16-bit value from manufacturer-data bytes 20 and 21, so it is never negative
     * once parsed.
     */
    private int manufactureDataOemID = -1;
    /**
     * Read from manufacturer-data byte 22 without masking, so it is signed, from -128 to 127.
     */
    private int manufactureDataBattery = -1; // 电池电压
    private int manufactureDataReserved1 = -1;
    private int manufactureDataReserved2 = -1;
    private int manufactureDataReserved3 = -1;

    /**
     * Private so that instances come only from the two static factories below.
     */
    private AdvEntity() {
    }

    /**
     * Decodes a ScanRecordOld in three checked stages: flags, service data and manufacturer data.
     * Each decoded value is kept in a local, and the entity is built only at the end. Any null or
     * short stage logs an error and returns null, so no partly filled object is ever returned.
     */
    static AdvEntity parseAdvRecord(ScanRecordOld scanRecord) {
        if (scanRecord == null) {
            Log.e(TAG, "传入的广播参数信息为null");
            return null;
        }
        // 获取广播类型
        byte[] advTypeByteFlags = scanRecord.getAdTypeFlag();
        // Unlike parseScanRecord, this path rejects a record with no flags data instead of storing
        // a placeholder.
        if (advTypeByteFlags == null) {
            Log.e(TAG, "解析后的广播类型数据为null");
            return null;
        }
        if (advTypeByteFlags.length < 1) {
            Log.e(TAG, "解析后的广播类型数据长度不足");
            return null;
        }
        // Only the first flags byte is used, and the byte-to-int conversion sign-extends it, so
        // 0x06 gives 6 while 0x86 would give -122.
        int advTypeFlags = advTypeByteFlags[0];

        // 获取服务数据
        byte[] serviceDataByte = scanRecord.getServiceData();
        if (serviceDataByte == null) {
            Log.e(TAG, "解析后的服务数据为null");
            return null;
        }
        if (serviceDataByte.length < SERVICE_DATA_LENGTH) {
            Log.e(TAG, "解析后的服务数据长度不足");
            return null;
        }
        // Index and count are single signed bytes at offsets 0 and 1; the check above guarantees
        // the array is at least 29 bytes long.
        int serviceDataTemperatureIndex = serviceDataByte[0];
        int serviceDataTemperatureNum = serviceDataByte[1];
        // Low byte first. Masking the low byte with 0xFF drops its sign, and masking the shifted
        // high byte with 0xFF00 drops its sign extension. Bytes 0x34, 0x12 give 0x1234 = 4660, and
        // bytes 0x00, 0xF0 give 0xF000 = 61440 rather than a negative number.
        int serviceDataMainTemperature1 = (serviceDataByte[2] & 0xFF) | (serviceDataByte[3]
                << 8 & 0xFF00);
        int serviceDataAuxTemperature1 = (serviceDataByte[4] & 0xFF) | (serviceDataByte[5]
                << 8 & 0xFF00);
        int serviceDataMainTemperature2 = (serviceDataByte[6] & 0xFF) | (serviceDataByte[7]
                << 8 & 0xFF00);
        int serviceDataAuxTemperature2 = (serviceDataByte[8] & 0xFF) | (serviceDataByte[9]
                << 8 & 0xFF00);
        int serviceDataMainTemperature3 = (serviceDataByte[10] & 0xFF) | (serviceDataByte[11]
                << 8 & 0xFF00);
        int serviceDataAuxTemperature3 = (serviceDataByte[12] & 0xFF) | (serviceDataByte[13]
                << 8 & 0xFF00);
        int serviceDataMainTemperature4 = (serviceDataByte[14] & 0xFF) | (serviceDataByte[15]
                << 8 & 0xFF00);
        int serviceDataAuxTemperature4 = (serviceDataByte[16] & 0xFF) | (serviceDataByte[17]
                << 8 & 0xFF00);
        int serviceDataMainTemperature5 = (serviceDataByte[18] & 0xFF) | (serviceDataByte[19]
                << 8 & 0xFF00);
        int serviceDataAuxTemperature5 = (serviceDataByte[20] & 0xFF) | (serviceDataByte[21]
                << 8 & 0xFF00);
        int serviceDataMainTemperature6 = (serviceDataByte[22] & 0xFF) | (serviceDataByte[23]
                << 8 & 0xFF00);
        int serviceDataAuxTemperature6 = (serviceDataByte[24] & 0xFF) | (serviceDataByte[25]
                << 8 & 0xFF00);
        // Reserved bytes are kept as raw signed values and are not interpreted anywhere in this
        // class.
        int serviceDataReserved1 = serviceDataByte[26];
        int serviceDataReserved2 = serviceDataByte[27];
        int serviceDataReserved3 = serviceDataByte[28];

        // 获取制造商数据
        byte[] manufactureDataByte = scanRecord.getManufacturerSpecificData();
        if (manufactureDataByte == null) {
            Log.e(TAG, "解析后的服务数据为null");
            return null;
        }
        // Twenty-six bytes is the minimum because the highest index read below is 25; extra
        // trailing bytes are accepted and ignored.
        if (manufactureDataByte.length < MANUFACTURE_DATA_LENGTH) {
            Log.e(TAG, "解析后的制造商数据长度不足");
            return null;
        }
        // Decoding starts at index 1; index 0 is not stored in any field. Bytes 0x01, 0x00 give a
        // flag of 1, and 0x00, 0x01 give 256.
        int manufactureDataPackageFlag = (manufactureDataByte[1] & 0xFF) | (manufactureDataByte[2]
                << 8 & 0xFF00);
        // Algorithm version at 3 and device type at 12 are single bytes read without masking, so
        // they keep their sign.
        int manufactureDataAlgVersion = manufactureDataByte[3];
        // A new array keeps the unique ID independent of the scan buffer, so later changes to
        // manufactureDataByte do not alter the stored ID.
        byte[] manufactureDataUniqueID = new byte[8];
        System.arraycopy(manufactureDataByte, 4, manufactureDataUniqueID, 0, 8);
        int manufactureDataDeviceType = manufactureDataByte[12];
        // Offset 13 with length 7 covers bytes 13 through 19, ending just before the OEM ID at 20.
        String manufactureDataSN = ByteUtils.byteToAsciiString(manufactureDataByte, 13, 7);
        // Same little-endian mask pattern as the temperatures; bytes 0xFF, 0xFF give 65535, and
        // 0x10, 0x00 give 16.
        int manufactureDataOemID = (manufactureDataByte[20] & 0xff) | (manufactureDataByte[21] << 8
                & 0xff00);
        // Battery and the three reserved bytes at 22 to 25 are unmasked, so values above 0x7F come
        // out negative.
        int manufactureDataBattery = manufactureDataByte[22];
        int manufactureDataReserved1 = manufactureDataByte[23];
        int manufactureDataReserved2 = manufactureDataByte[24];
        int manufactureDataReserved3 = manufactureDataByte[25];

        // The entity is created only after every check has passed. The setter order has no effect
        // because each setter writes a separate field.
        AdvEntity advEntity = new AdvEntity();
        advEntity.setAdvType(advTypeFlags);
        advEntity.setServiceDataTemperatureIndex(serviceDataTemperatureIndex);
        advEntity.setServiceDataTemperatureNum(serviceDataTemperatureNum);
        advEntity.setServiceDataMainTemperature1(serviceDataMainTemperature1);
        advEntity.setServiceDataAuxTemperature1(serviceDataAuxTemperature1);
        advEntity.setServiceDataMainTemperature2(serviceDataMainTemperature2);
        advEntity.setServiceDataAuxTemperature2(serviceDataAuxTemperature2);
        advEntity.setServiceDataMainTemperature3(serviceDataMainTemperature3);
        advEntity.setServiceDataAuxTemperature3(serviceDataAuxTemperature3);
        advEntity.setServiceDataMainTemperature4(serviceDataMainTemperature4);
        advEntity.setServiceDataAuxTemperature4(serviceDataAuxTemperature4);
        advEntity.setServiceDataMainTemperature5(serviceDataMainTemperature5);
        advEntity.setServiceDataAuxTemperature5(serviceDataAuxTemperature5);
        advEntity.setServiceDataMainTemperature6(serviceDataMainTemperature6);
        advEntity.setServiceDataAuxTemperature6(serviceDataAuxTemperature6);
        advEntity.setServiceDataReserved1(serviceDataReserved1);
        advEntity.setServiceDataReserved2(serviceDataReserved2);
        advEntity.setServiceDataReserved3(serviceDataReserved3);
        advEntity.setManufactureDataPackageFlag(manufactureDataPackageFlag);
        advEntity.setManufactureDataAlgVersion(manufactureDataAlgVersion);
        advEntity.setManufactureDataBattery(manufactureDataBattery);
        advEntity.setManufactureDataDeviceType(manufactureDataDeviceType);
        advEntity.setManufactureDataOemID(manufactureDataOemID);
        advEntity.setManufactureDataSN(manufactureDataSN);
        advEntity.setManufactureDataUniqueID(manufactureDataUniqueID);
        advEntity.setManufactureDataReserved1(manufactureDataReserved1);
        advEntity.setManufactureDataReserved2(manufactureDataReserved2);
        advEntity.setManufactureDataReserved3(manufactureDataReserved3);
        return advEntity;
    }

    /**
     * Decodes the platform ScanRecord with the same offsets as parseAdvRecord, so any layout
     * change must be made in both places. The annotation only silences lint about ScanRecord,
     * which exists from API 21; callers must not invoke this method on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static AdvEntity parseScanRecord(ScanRecord scanRecord) {
        if (scanRecord == null) {
            Log.e(TAG, "传入的广播参数信息为null");
            return null;
        }
        // There is no flags check here. ScanRecord.getAdvertiseFlags returns -1 when the record
        // has no flags field, and that -1 is stored as is, matching the field's default.
        int advertiseFlags = scanRecord.getAdvertiseFlags();
        Map<ParcelUuid, byte[]> map = scanRecord.getServiceData();
        // The per-UUID map is handed to AdvUtils.getServiceData, which yields the single byte
        // array decoded below; a null result ends the parse.
        byte[] serviceDataByte = AdvUtils.getServiceData(map);
        if (serviceDataByte == null) {
            Log.e(TAG, "解析后的服务数据为null");
            return null;
        }
        if (serviceDataByte.length < SERVICE_DATA_LENGTH) {
            Log.e(TAG, "解析后的服务数据长度不足");
            return null;
        }
        // Same service-data layout as in parseAdvRecord: index and count at 0 and 1, six main and
        // auxiliary pairs from 2 to 25, and reserved bytes at 26 to 28.
        int serviceDataTemperatureIndex = serviceDataByte[0];
        int serviceDataTemperatureNum = serviceDataByte[1];
        int serviceDataMainTemperature1 = (serviceDataByte[2] & 0xFF) | (serviceDataByte[3]
                << 8 & 0xFF00);
        int serviceDataAuxTemperature1 = (serviceDataByte[4] & 0xFF) | (serviceDataByte[5]
                << 8 & 0xFF00);
        int serviceDataMainTemperature2 = (serviceDataByte[6] & 0xFF) | (serviceDataByte[7]
                << 8 & 0xFF00);
        int serviceDataAuxTemperature2 = (serviceDataByte[8] & 0xFF) | (serviceDataByte[9]
                << 8 & 0xFF00);
        int serviceDataMainTemperature3 = (serviceDataByte[10] & 0xFF) | (serviceDataByte[11]
                << 8 & 0xFF00);
        int serviceDataAuxTemperature3 = (serviceDataByte[12] & 0xFF) | (serviceDataByte[13]
                << 8 & 0xFF00);
        int serviceDataMainTemperature4 = (serviceDataByte[14] & 0xFF) | (serviceDataByte[15]
                << 8 & 0xFF00);
        int serviceDataAuxTemperature4 = (serviceDataByte[16] & 0xFF) | (serviceDataByte[17]
                << 8 & 0xFF00);
        int serviceDataMainTemperature5 = (serviceDataByte[18] & 0xFF) | (serviceDataByte[19]
                << 8 & 0xFF00);
        int serviceDataAuxTemperature5 = (serviceDataByte[20] & 0xFF) | (serviceDataByte[21]
                << 8 & 0xFF00);
        int serviceDataMainTemperature6 = (serviceDataByte[22] & 0xFF) | (serviceDataByte[23]
                << 8 & 0xFF00);
        int serviceDataAuxTemperature6 = (serviceDataByte[24] & 0xFF) | (serviceDataByte[25]
                << 8 & 0xFF00);
        int serviceDataReserved1 = serviceDataByte[26];
        int serviceDataReserved2 = serviceDataByte[27];
        int serviceDataReserved3 = serviceDataByte[28];

        //=====制造商数据定制
        byte[] manufactureDataByte = AdvUtils.getManufactureData(scanRecord
                .getManufacturerSpecificData());
        // ScanRecord.getManufacturerSpecificData returns a SparseArray keyed by manufacturer ID,
        // which AdvUtils.getManufactureData reduces to one byte array. A null or short result logs
        // and returns null.
        if (manufactureDataByte == null) {
            Log.e(TAG, "没有自定义的厂商数据类型");
            return null;
        }
        if (manufactureDataByte.length < MANUFACTURE_DATA_LENGTH) {
            Log.e(TAG, "自定义的厂商数据长度不足");
            return null;
        }
        // Manufacturer fields use the same offsets as parseAdvRecord: flag at 1-2, algorithm
        // version at 3, unique ID at 4-11, device type at 12, serial at 13-19, OEM at 20-21,
        // battery at 22 and reserved bytes at 23-25.
        int manufactureDataPackageFlag = (manufactureDataByte[1] & 0xFF) | (manufactureDataByte[2]
                << 8 & 0xFF00);
        int manufactureDataAlgVersion = manufactureDataByte[3];
        byte[] manufactureDataUniqueID = new byte[8];
        System.arraycopy(manufactureDataByte, 4, manufactureDataUniqueID, 0, 8);
        int manufactureDataDeviceType = manufactureDataByte[12];
        String manufactureDataSN = ByteUtils.byteToAsciiString(manufactureDataByte, 13, 7);
        int manufactureDataOemID = (manufactureDataByte[20] & 0xff) | (manufactureDataByte[21]
                << 8 & 0xff00);
        int manufactureDataBattery = manufactureDataByte[22];
        int manufactureDataReserved1 = manufactureDataByte[23];
        int manufactureDataReserved2 = manufactureDataByte[24];
        int manufactureDataReserved3 = manufactureDataByte[25];
        // As in parseAdvRecord, the object is built only after all checks have passed, and the
        // platform flags value, possibly -1, is stored as the advert type.
        AdvEntity advEntity = new AdvEntity();
        advEntity.setAdvType(advertiseFlags);
        advEntity.setServiceDataTemperatureIndex(serviceDataTemperatureIndex);
        advEntity.setServiceDataTemperatureNum(serviceDataTemperatureNum);
        advEntity.setServiceDataMainTemperature1(serviceDataMainTemperature1);
        advEntity.setServiceDataAuxTemperature1(serviceDataAuxTemperature1);
        advEntity.setServiceDataMainTemperature2(serviceDataMainTemperature2);
        advEntity.setServiceDataAuxTemperature2(serviceDataAuxTemperature2);
        advEntity.setServiceDataMainTemperature3(serviceDataMainTemperature3);
        advEntity.setServiceDataAuxTemperature3(serviceDataAuxTemperature3);
        advEntity.setServiceDataMainTemperature4(serviceDataMainTemperature4);
        advEntity.setServiceDataAuxTemperature4(serviceDataAuxTemperature4);
        advEntity.setServiceDataMainTemperature5(serviceDataMainTemperature5);
        advEntity.setServiceDataAuxTemperature5(serviceDataAuxTemperature5);
        advEntity.setServiceDataMainTemperature6(serviceDataMainTemperature6);
        advEntity.setServiceDataAuxTemperature6(serviceDataAuxTemperature6);
        advEntity.setServiceDataReserved1(serviceDataReserved1);
        advEntity.setServiceDataReserved2(serviceDataReserved2);
        advEntity.setServiceDataReserved3(serviceDataReserved3);
        advEntity.setManufactureDataPackageFlag(manufactureDataPackageFlag);
        advEntity.setManufactureDataAlgVersion(manufactureDataAlgVersion);
        advEntity.setManufactureDataBattery(manufactureDataBattery);
        advEntity.setManufactureDataDeviceType(manufactureDataDeviceType);
        advEntity.setManufactureDataOemID(manufactureDataOemID);
        advEntity.setManufactureDataSN(manufactureDataSN);
        advEntity.setManufactureDataUniqueID(manufactureDataUniqueID);
        advEntity.setManufactureDataReserved1(manufactureDataReserved1);
        advEntity.setManufactureDataReserved2(manufactureDataReserved2);
        advEntity.setManufactureDataReserved3(manufactureDataReserved3);

        return advEntity;
    }

    /**
     * The accessors are plain reads and writes with no validation; values set by a caller are not
     * range-checked against the byte layout.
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

    public int getServiceDataMainTemperature5() {
        return serviceDataMainTemperature5;
    }

    public void setServiceDataMainTemperature5(int serviceDataMainTemperature5) {
        this.serviceDataMainTemperature5 = serviceDataMainTemperature5;
    }

    public int getServiceDataAuxTemperature5() {
        return serviceDataAuxTemperature5;
    }

    public void setServiceDataAuxTemperature5(int serviceDataAuxTemperature5) {
        this.serviceDataAuxTemperature5 = serviceDataAuxTemperature5;
    }

    public int getServiceDataMainTemperature6() {
        return serviceDataMainTemperature6;
    }

    public void setServiceDataMainTemperature6(int serviceDataMainTemperature6) {
        this.serviceDataMainTemperature6 = serviceDataMainTemperature6;
    }

    public int getServiceDataAuxTemperature6() {
        return serviceDataAuxTemperature6;
    }

    public void setServiceDataAuxTemperature6(int serviceDataAuxTemperature6) {
        this.serviceDataAuxTemperature6 = serviceDataAuxTemperature6;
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

    public int getManufactureDataPackageFlag() {
        return manufactureDataPackageFlag;
    }

    public void setManufactureDataPackageFlag(int manufactureDataPackageFlag) {
        this.manufactureDataPackageFlag = manufactureDataPackageFlag;
    }

    public int getManufactureDataAlgVersion() {
        return manufactureDataAlgVersion;
    }

    public void setManufactureDataAlgVersion(int manufactureDataAlgVersion) {
        this.manufactureDataAlgVersion = manufactureDataAlgVersion;
    }

    /**
     * Returns the stored array itself, so a caller that modifies it changes this entity's unique
     * ID.
     */
    public byte[] getManufactureDataUniqueID() {
        return manufactureDataUniqueID;
    }

    /**
     * Keeps the passed reference rather than copying it; both factories always pass a freshly
     * allocated eight-byte array.
     */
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

    public int getManufactureDataBattery() {
        return manufactureDataBattery;
    }

    public void setManufactureDataBattery(int manufactureDataBattery) {
        this.manufactureDataBattery = manufactureDataBattery;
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
     * Lists every field. The unique ID is printed with Arrays.toString as signed byte values, or
     * as "null" if never set, and the serial is wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "AdvEntity_V4{" +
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
                ", serviceDataMainTemperature5=" + serviceDataMainTemperature5 +
                ", serviceDataAuxTemperature5=" + serviceDataAuxTemperature5 +
                ", serviceDataMainTemperature6=" + serviceDataMainTemperature6 +
                ", serviceDataAuxTemperature6=" + serviceDataAuxTemperature6 +
                ", serviceDataReserved1=" + serviceDataReserved1 +
                ", serviceDataReserved2=" + serviceDataReserved2 +
                ", serviceDataReserved3=" + serviceDataReserved3 +
                ", manufactureDataPackageFlag=" + manufactureDataPackageFlag +
                ", manufactureDataAlgVersion=" + manufactureDataAlgVersion +
                ", manufactureDataUniqueID=" + Arrays.toString(manufactureDataUniqueID) +
                ", manufactureDataDeviceType=" + manufactureDataDeviceType +
                ", manufactureDataSN='" + manufactureDataSN + '\'' +
                ", manufactureDataOemID=" + manufactureDataOemID +
                ", manufactureDataBattery=" + manufactureDataBattery +
                ", manufactureDataReserved1=" + manufactureDataReserved1 +
                ", manufactureDataReserved2=" + manufactureDataReserved2 +
                ", manufactureDataReserved3=" + manufactureDataReserved3 +
                '}';
    }
}
